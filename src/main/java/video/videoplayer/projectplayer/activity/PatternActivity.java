/*
 * Shows a pattern-lock grid that either saves the drawn pattern as a new one or checks it against
 * the stored pattern, then moves on to HiddenActivity or QuestionActivity. The "pattern-status"
 * extra picks the route: "recover" and "change" get their own handling, and any other value is
 * treated as a normal unlock or first setup. Whether a pattern exists and what it is are read from
 * Prefs, while new values are written through Session. init has to run before the listeners are
 * attached, because it finds the views and creates the helpers that the listeners use.
 */
package video.videoplayer.projectplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.itsxtt.patternlock.PatternLockView;

import java.util.ArrayList;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.helpers.Prefs;
import video.videoplayer.projectplayer.helpers.Session;
import video.videoplayer.projectplayer.utils.Utils;

public class PatternActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Holds the "pattern-status" extra. The setup branch compares it case-sensitively, while the
     * check branch compares it ignoring case.
     */
    private String status;
    private PatternLockView patternLockView;
    private Button forgotPassword;
    private Session session;
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils = new Utils(PatternActivity.this);
        utils.setAppTheme();
        setContentView(R.layout.activity_pattern);

        init();

        status = getIntent().getStringExtra("pattern-status");

        patternLockView.setOnPatternListener(new PatternLockView.OnPatternListener() {
            @Override
            public void onStarted() {}

            @Override
            public void onProgress(ArrayList<Integer> ids) {}

            @Override
            public boolean onComplete(ArrayList<Integer> ids) {

                // Computed before the branch. In the setup branch the result is ignored, because
                // that branch always returns true.
                boolean state = TextUtils.equals(prefs.getPattern(), getPatternString(ids));

                // With no pattern stored yet, whatever the user draws becomes the new pattern and
                // is not compared with anything.
                if (!prefs.getPatternSet()) {

                    // To save password
                    session.setPattern(getPatternString(ids));

                    // QuestionActivity sends "recover" after a correct answer, having called
                    // setPatternLock(false). Here the new pattern is saved and the lock flag is
                    // set again, skipping the question step.
                    if (status.equals("recover")) {
                        session.setPatternLock(true);
                        Intent intent = new Intent(PatternActivity.this, HiddenActivity.class);
                        intent.putExtra("video", false);
                        startActivity(intent);
                        finish();
                    } else {
                        // Redirect to next activity
                        Intent intent = new Intent(PatternActivity.this, QuestionActivity.class);
                        intent.putExtra("question-status", "fresh");
                        startActivity(intent);
                        finish();
                    }

                    // The boolean goes back to PatternLockView as its verdict on the drawn
                    // pattern.
                    return true;

                }  else {

                    // Check the entered pattern against the saved one
                    if (state) {

                        // SettingsActivity sends "change". Once the current pattern is confirmed,
                        // QuestionActivity opens in "fresh" mode so a new question and answer can
                        // be stored.
                        if (status.equalsIgnoreCase("change")) {
                            Intent intent = new Intent(PatternActivity.this, QuestionActivity.class);
                            intent.putExtra("question-status", "fresh");
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(PatternActivity.this, HiddenActivity.class);
                            intent.putExtra("video", false);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        // On a mismatch the activity stays open and the user can draw again.
                        Toast.makeText(PatternActivity.this, "Incorrect password", Toast.LENGTH_LONG).show();
                    }
                }

                return state;
            }
        });


        // Forgot password
        forgotPassword.setOnClickListener(v -> {

            // Recovery only makes sense once a pattern exists. This activity is not finished, so
            // backing out of QuestionActivity returns here.
            if (prefs.getPatternSet()) {
                Intent intent = new Intent(PatternActivity.this, QuestionActivity.class);
                intent.putExtra("question-status", "recover");
                startActivity(intent);
            } else {
                Toast.makeText(PatternActivity.this, "Pattern not set yet!", Toast.LENGTH_SHORT).show();
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils utils = new Utils(PatternActivity.this);
        utils.setAppTheme();
    }

    public void init() {

        toolbar = findViewById(R.id.mytoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.menu_privacy));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new Session(PatternActivity.this);
        prefs = new Prefs(PatternActivity.this);
        patternLockView = findViewById(R.id.patternLockView);
        forgotPassword = findViewById(R.id.forgot_password);

    }

    /**
     * Joins the cell ids with no separator, so [0, 4, 8] gives "048" and an empty list gives "".
     * The stored pattern must have been built the same way for TextUtils.equals to match.
     */
    public String getPatternString(ArrayList<Integer> ids) {
        String string = "";
        for (Integer id : ids)
            string += id.toString();
        return string;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Makes the toolbar's up arrow behave like the back button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
