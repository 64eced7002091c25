/*
 * Wraps the app's default shared preferences with typed getters, each returning a fixed default
 * when its key was never written. The key constants are package-private so that Session, which
 * extends this class, writes under the same names.
 */
package video.videoplayer.projectplayer.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import video.videoplayer.projectplayer.R;

/**
 * Reads the user's settings; Session writes them under the same keys.
 */
public class Prefs {
    static final String PATTERN = "pattern";
    static final String PATTERN_LOCK = "patternLock";
    static final String QUESTION = "question";
    static final String ANSWER = "answer";
    static final String ORIENTATION = "orientation";
    static final String THEME_NAME = "themeName";
    static final String THEME_COLOR = "themeColor";

    /**
     * Protected so that Session's setters use the same context and preferences.
     */
    protected final Context context;
    protected final SharedPreferences preferences;

    public Prefs(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getPattern() {
        return preferences.getString(PATTERN, "");
    }

    /** Whether the pattern lock is on. */
    public boolean getPatternSet() {
        return preferences.getBoolean(PATTERN_LOCK, false);
    }

    public String getQuestion() {
        return preferences.getString(QUESTION, "");
    }

    public String getAnswer() {
        return preferences.getString(ANSWER, "");
    }

    public void setAnswer(String answer) {
        preferences.edit().putString(ANSWER, answer).apply();
    }

    public String getOrientation() {
        // The player follows the sensor for any value other than Portrait or Landscape, this
        // default included.
        return preferences.getString(ORIENTATION, "Auto");
    }

    public String getThemeName() {
        return preferences.getString(THEME_NAME, "themeOne");
    }

    public int getThemeColor() {
        // Without a stored color, the default comes from the theme_one_color resource, read
        // through the context on each call.
        return preferences.getInt(THEME_COLOR, ContextCompat.getColor(context, R.color.theme_one_color));
    }
}
