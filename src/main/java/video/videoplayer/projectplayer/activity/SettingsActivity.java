/*
 * Settings screen with three entries. Player orientation is chosen in a dialog, the theme is
 * picked in ThemeActivity, and the security question can be changed after PatternActivity confirms
 * the current pattern in "change" mode. The orientation is written through Session, while the
 * label shown at start comes from Prefs. The theme swatch is refreshed in onResume so it shows a
 * colour chosen in ThemeActivity on return.
 */
package video.videoplayer.projectplayer.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.helpers.Prefs;
import video.videoplayer.projectplayer.helpers.Session;
import video.videoplayer.projectplayer.utils.Utils;

public class SettingsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView screenOrientationText;
    private RelativeLayout screenOrientation, securityQuestion, themeSetting;
    private CardView themeColor;
    private Session session;
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils = new Utils(SettingsActivity.this);
        utils.setAppTheme();

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Utils.getStatusBarColor(this));
        }

        setContentView(R.layout.activity_settings);

        // init must come first because it finds the toolbar used just below and creates prefs,
        // which is read right after.
        init();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.menu_settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        screenOrientationText.setText(prefs.getOrientation());
        screenOrientation.setOnClickListener(v -> orientationDialog());

        themeSetting.setOnClickListener(v -> {
            Intent intent = new Intent(SettingsActivity.this, ThemeActivity.class);
            startActivity(intent);
        });

        securityQuestion.setOnClickListener(v -> {
            // Changing the question requires an existing pattern, which PatternActivity checks
            // before QuestionActivity opens.
            if (prefs.getPatternSet()) {
                Intent intent = new Intent(SettingsActivity.this, PatternActivity.class);
                intent.putExtra("pattern-status", "change");
                startActivity(intent);
            } else {
                Toast.makeText(SettingsActivity.this, "Pattern not set yet!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void init() {
        screenOrientation = findViewById(R.id.screen_orientation);
        screenOrientationText = findViewById(R.id.so_text);
        securityQuestion = findViewById(R.id.security_question);
        themeSetting = findViewById(R.id.set_theme);
        themeColor = findViewById(R.id.theme_color);
        toolbar = findViewById(R.id.mytoolbar);
        session = new Session(SettingsActivity.this);
        prefs = new Prefs(SettingsActivity.this);

        themeColor.setCardBackgroundColor(prefs.getThemeColor());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void orientationDialog() {

        // Each label is also the value passed to setPlayerOrientation. The switch matches on the
        // text, so a label and its case must change together.
        String items[] = {"Auto", "Portrait", "Landscape"};
        AlertDialog.Builder mAlert = new AlertDialog.Builder(this);
        mAlert.setTitle("Screen Orientation");
        mAlert.setItems(items, (dialog, which) -> {
            switch (items[which]) {
                case "Auto":
                    screenOrientationText.setText("Auto");
                    session.setPlayerOrientation("Auto");
                    break;
                case "Portrait":
                    screenOrientationText.setText("Portrait");
                    session.setPlayerOrientation("Portrait");
                    break;
                case "Landscape":
                    screenOrientationText.setText("Landscape");
                    session.setPlayerOrientation("Landscape");
                    break;
            }
        });
        mAlert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils utils = new Utils(SettingsActivity.this);
        utils.setAppTheme();
        // Re-reads the theme colour so the swatch updates after returning from ThemeActivity.
        themeColor.setCardBackgroundColor(prefs.getThemeColor());
    }
}
