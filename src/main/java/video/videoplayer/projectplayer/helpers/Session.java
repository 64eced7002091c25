/*
 * Adds setters to Prefs; each one puts a single key under the same constant as its getter and
 * calls apply. apply updates the in-memory values at once and writes to disk in the background, so
 * a following get sees the new value.
 */
package video.videoplayer.projectplayer.helpers;

import android.content.Context;

/**
 * Writes the user's settings, which Prefs reads.
 */
public class Session extends Prefs {

    public Session(Context context) {
        super(context);
    }

    public void setPattern(String pattern) {
        preferences.edit().putString(PATTERN, pattern).apply();
    }

    public void setPatternLock(boolean on) {
        preferences.edit().putBoolean(PATTERN_LOCK, on).apply();
    }

    public void setQuestion(String question) {
        preferences.edit().putString(QUESTION, question).apply();
    }

    public void setPlayerOrientation(String orientation) {
        preferences.edit().putString(ORIENTATION, orientation).apply();
    }

    public void setAppTheme(String themeName) {
        preferences.edit().putString(THEME_NAME, themeName).apply();
    }

    public void setThemeColor(int color) {
        preferences.edit().putInt(THEME_COLOR, color).apply();
    }
}
