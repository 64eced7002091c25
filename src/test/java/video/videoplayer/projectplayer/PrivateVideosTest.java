/*
 * Robolectric tests of the private area: first setup of a pattern and security question,
 * unlocking, and the forgotten-pattern path. They also cover changing the question from settings,
 * and playing and unhiding hidden videos. Patterns are drawn with Phone.draw on the 3x3
 * PatternLockView and stored as the digits of the cells in drawing order, so cells 0, 4, 8, 5
 * become "0485". lock writes a ready pattern, question and answer through Session to skip setup,
 * and the checks read stored values back through Prefs.
 */
package video.videoplayer.projectplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.videoplayer.projectplayer.StartApp.open;
import static video.videoplayer.projectplayer.StartApp.startHome;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import video.videoplayer.projectplayer.activity.HiddenActivity;
import video.videoplayer.projectplayer.activity.MainActivity;
import video.videoplayer.projectplayer.activity.PatternActivity;
import video.videoplayer.projectplayer.activity.QuestionActivity;
import video.videoplayer.projectplayer.activity.SettingsActivity;
import video.videoplayer.projectplayer.activity.VideoPlayActivity;
import video.videoplayer.projectplayer.helpers.Prefs;
import video.videoplayer.projectplayer.helpers.Session;

public class PrivateVideosTest extends Phone {

    /**
     * The question at spinner position 5, as the first setup test shows.
     */
    private static final String QUESTION = "What is your favourite star?";

    private static PatternActivity privacy(MainActivity home) {
        // The privacy item in the home menu leads to the pattern screen for both setup and unlock.
        shadowOf(home).clickMenuItem(R.id.menu_privacy);
        return open(home, PatternActivity.class).get();
    }

    private static void lock(MainActivity home) {
        Session session = new Session(home);
        // "0125" is the stroke through cells 0, 1 and 2 across the top row, then down to 5 at the
        // middle right.
        session.setPattern("0125");
        session.setQuestion(QUESTION);
        session.setAnswer("Rex");
        // With the lock on, the pattern screen checks strokes against "0125" instead of taking a
        // new one.
        session.setPatternLock(true);
    }

    private static void answer(QuestionActivity screen, String answer) {
        ((EditText) screen.findViewById(R.id.answer)).setText(answer);
        screen.findViewById(R.id.submit).performClick();
    }

    @Test
    public void firstSetupTakesAPatternAndAQuestionThenShowsTheHiddenVideos() {
        MainActivity home = startHome().get();
        PatternActivity pattern = privacy(home);
        // With no pattern set, the first stroke is taken as the new pattern and leads to the
        // question screen.
        draw(pattern.findViewById(R.id.patternLockView), 0, 4, 8, 5);
        QuestionActivity question = open(pattern, QuestionActivity.class).get();
        ((Spinner) question.findViewById(R.id.question)).setSelection(5);
        // Idling lets the spinner deliver its selection before the answer is submitted.
        idle();
        answer(question, "Rex");
        // Submitting the answer finishes setup and opens the hidden videos.
        open(question, HiddenActivity.class);

        Prefs prefs = new Prefs(home);
        assertTrue(prefs.getPatternSet());
        // The stored pattern keeps the drawing order 0, 4, 8, 5 and is not sorted.
        assertEquals("0485", prefs.getPattern());
        assertEquals(QUESTION, prefs.getQuestion());
        assertEquals("Rex", prefs.getAnswer());
    }

    @Test
    public void onlyTheRightPatternOpensTheHiddenVideos() {
        MainActivity home = startHome().get();
        lock(home);
        PatternActivity pattern = privacy(home);
        // A prefix of the stored pattern is wrong: it shows a toast and starts nothing.
        draw(pattern.findViewById(R.id.patternLockView), 0, 1, 2);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pattern).getNextStartedActivity());
        draw(pattern.findViewById(R.id.patternLockView), 0, 1, 2, 5);
        open(pattern, HiddenActivity.class);
    }

    @Test
    public void forgotPatternAsksTheQuestionThenTakesANewPattern() {
        MainActivity home = startHome().get();
        // Before any pattern is set, forgot-pattern only shows a toast.
        privacy(home).findViewById(R.id.forgot_password).performClick();
        assertEquals("Pattern not set yet!", ShadowToast.getTextOfLatestToast());

        lock(home);
        PatternActivity pattern = privacy(home);
        pattern.findViewById(R.id.forgot_password).performClick();
        QuestionActivity question = open(pattern, QuestionActivity.class).get();
        Spinner questions = question.findViewById(R.id.question);
        // The question screen shows the stored question and disables the spinner, so only the
        // answer can be entered.
        assertEquals(QUESTION, questions.getSelectedItem());
        assertFalse(questions.isEnabled());
        answer(question, "Max");
        assertEquals("Enter correct answer", ShadowToast.getTextOfLatestToast());
        // "REX" is accepted for the stored "Rex", so the answer comparison ignores case.
        answer(question, "REX");
        // A right answer leads to a pattern screen that takes a new stroke, here cells 6, 7 and 8.
        PatternActivity newPattern = open(question, PatternActivity.class).get();
        draw(newPattern.findViewById(R.id.patternLockView), 6, 7, 8);
        open(newPattern, HiddenActivity.class);

        // The new pattern unlocks the next time, and it replaces "0125" in storage.
        draw(privacy(home).findViewById(R.id.patternLockView), 6, 7, 8);
        assertTrue(new Prefs(home).getPatternSet());
        assertEquals("678", new Prefs(home).getPattern());
    }

    @Test
    public void settingsChangeTheQuestionBehindThePattern() {
        MainActivity home = startHome().get();
        lock(home);
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = open(home, SettingsActivity.class).get();
        // Changing the question first asks for the current pattern.
        settings.findViewById(R.id.security_question).performClick();
        PatternActivity pattern = open(settings, PatternActivity.class).get();
        draw(pattern.findViewById(R.id.patternLockView), 0, 1, 2, 5);
        QuestionActivity question = open(pattern, QuestionActivity.class).get();
        ((Spinner) question.findViewById(R.id.question)).setSelection(0);
        // Position 0 is the father's-name question, as the check below shows.
        idle();
        answer(question, "Tom");
        open(question, HiddenActivity.class);
        // Both the question and the answer are replaced.
        assertEquals("What is your father's name?", new Prefs(home).getQuestion());
        assertEquals("Tom", new Prefs(home).getAnswer());
    }

    @Test
    public void hiddenVideosPlayOnTapAndComeBackWhenUnhidden() throws IOException {
        File secret = video("Movies/a.mp4", 1000, 10);
        video("Movies/b.mp4", 1000, 10);
        ActivityController<MainActivity> controller = startHome();
        MainActivity home = controller.get();
        RecyclerView videos = list(tab(home, 0));
        // a.mp4 is hidden from the Videos tab before the lock is set.
        longPress(videos, 0);
        tab(home, 0).getView().findViewById(R.id.imgHide).performClick();
        lock(home);
        PatternActivity pattern = privacy(home);
        draw(pattern.findViewById(R.id.patternLockView), 0, 1, 2, 5);
        HiddenActivity hidden = open(pattern, HiddenActivity.class).get();
        RecyclerView hiddenList = hidden.findViewById(R.id.recycle);
        // Only the hidden video is listed behind the pattern.
        assertEquals(asList("a.mp4"), rowTexts(hiddenList, R.id.foldername));

        tap(hiddenList, 0);
        VideoPlayActivity player = open(hidden, VideoPlayActivity.class).get();
        assertEquals(secret.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());

        // A long press in the hidden list asks to unhide; confirming empties the list and shows
        // the empty-state text.
        longPress(hiddenList, 0);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.txtNoVideo).getVisibility());
        // Pausing and resuming home gives it the lifecycle pass it gets when the user comes back;
        // after that, a.mp4 is listed again beside b.mp4.
        controller.pause().resume();
        assertEquals(asList("a.mp4", "b.mp4"), rowTexts(videos, R.id.foldername));
    }
}
