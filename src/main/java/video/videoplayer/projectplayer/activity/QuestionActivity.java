/*
 * Lets the user pick a security question from a fixed list and type an answer. In "recover" mode
 * it checks the answer against the stored one, and in any other mode it stores the pair. In
 * recover mode the spinner is locked to the saved question, and a correct answer sends the user to
 * PatternActivity to draw a new pattern; storing goes on to HiddenActivity. The chosen question
 * text lives in a field that the spinner listener writes and the submit button reads.
 */
package video.videoplayer.projectplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.helpers.Prefs;
import video.videoplayer.projectplayer.helpers.Session;
import video.videoplayer.projectplayer.utils.Utils;

public class QuestionActivity extends AppCompatActivity {

    Toolbar toolbar;
    Spinner spinner;
    EditText answer;
    /**
     * Set from Prefs in recover mode before the listener is attached, and otherwise only by the
     * spinner listener.
     */
    String question;
    String status;
    Button button;
    Session session;
    Prefs prefs;

    /**
     * The question text itself is stored and later looked up by equality. Rewording an entry would
     * stop a saved question from being found, because getPosition then returns -1.
     */
    String[] questionList = {"What is your father's name?","What is your mother's name?","What is your girl friend's name?","What is your license plate number?","What is your ID card number?","What is your favourite star?","What is your favourite actor?","What is your favourite athlete?"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils = new Utils(QuestionActivity.this);
        utils.setAppTheme();
        setContentView(R.layout.activity_question);

        init();

        status = getIntent().getStringExtra("question-status");

        ArrayAdapter<String> array = new ArrayAdapter<String>(QuestionActivity.this, R.layout.spinner_list, questionList);
        array.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(array);

        // In recover mode the saved question is shown and the spinner is disabled, so only the
        // answer can be entered.
        if (status.equals("recover")) {
            question = prefs.getQuestion();
            int spinnerPosition = array.getPosition(prefs.getQuestion());
            spinner.setSelection(spinnerPosition);
            spinner.setEnabled(false);
            spinner.setClickable(false);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                question = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        button.setOnClickListener(v -> {

            // Checks run in order: question first, then a non-empty answer, and only then the
            // status-specific action.
            if (question.isEmpty()) {
                Toast.makeText(QuestionActivity.this, "Select question", Toast.LENGTH_SHORT).show();
            } else if (answer.getText().toString().isEmpty()) {
                answer.setError("Enter answer");
            } else {

                if (status.equals("recover")) {
                    // Matching ignores case but not spaces: "Rex" matches a stored "rex", but "rex
                    // " does not.
                    if (answer.getText().toString().equalsIgnoreCase(prefs.getAnswer())) {
                        Intent intent = new Intent(QuestionActivity.this, PatternActivity.class);
                        intent.putExtra("pattern-status", "recover");
                        // Clears the lock flag before PatternActivity opens in "recover" mode,
                        // where a new pattern is saved and the flag is set again.
                        session.setPatternLock(false);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(QuestionActivity.this, "Enter correct answer", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Storing sets the lock flag and the question through Session and the answer
                    // through Prefs.
                    session.setPatternLock(true);
                    session.setQuestion(question);
                    prefs.setAnswer(answer.getText().toString());
                    Intent intent = new Intent(QuestionActivity.this, HiddenActivity.class);
                    intent.putExtra("video", false);
                    startActivity(intent);
                    finish();
                }

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils utils = new Utils(QuestionActivity.this);
        utils.setAppTheme();
    }

    public void init() {
        toolbar = findViewById(R.id.mytoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.security_question));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new Session(QuestionActivity.this);
        prefs = new Prefs(QuestionActivity.this);

        spinner = findViewById(R.id.question);
        answer = findViewById(R.id.answer);
        button = findViewById(R.id.submit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
