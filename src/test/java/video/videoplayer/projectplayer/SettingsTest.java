/*
 * Robolectric tests that drive the settings, theme, privacy-policy and ad-banner screens through
 * real clicks, then check the result both in the stored Prefs and in screens opened afterwards.
 * Each screen is reached the way a user gets there: a click on the home menu or a settings row
 * comes first, and open then picks up the activity that click started, so the click must precede
 * the open. The ad test also subscribes to App.bus, so it can count the network-change events that
 * each Utils.setActiveAdNetwork call posts.
 */
package video.videoplayer.projectplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.videoplayer.projectplayer.StartApp.open;
import static video.videoplayer.projectplayer.StartApp.startHome;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import video.videoplayer.projectplayer.activity.MainActivity;
import video.videoplayer.projectplayer.activity.PrivacyPolicyActivity;
import video.videoplayer.projectplayer.activity.SettingsActivity;
import video.videoplayer.projectplayer.activity.ThemeActivity;
import video.videoplayer.projectplayer.activity.VideoPlayActivity;
import video.videoplayer.projectplayer.activity.WhatsappStatusActivity;
import video.videoplayer.projectplayer.helpers.Prefs;
import video.videoplayer.projectplayer.utils.Utils;

public class SettingsTest extends Phone {

    /**
     * Shared route into settings: the menu click makes home start SettingsActivity, and open
     * builds that activity from home; get() yields the activity itself.
     */
    private static SettingsActivity settings(MainActivity home) {
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        return open(home, SettingsActivity.class).get();
    }

    @Test
    public void orientationChoiceIsShownStoredAndUsedByThePlayer() throws IOException {
        // The second argument is a duration in milliseconds and the third a size, as the duration
        // and size assertions in the other tests show; one video is enough here because only the
        // first row is tapped.
        video("Movies/a.mp4", 1000, 10);
        MainActivity home = startHome().get();
        SettingsActivity settings = settings(home);
        TextView shown = settings.findViewById(R.id.so_text);
        // With nothing stored, the row reads Auto.
        assertEquals("Auto", shown.getText().toString());
        settings.findViewById(R.id.screen_orientation).performClick();
        // Index 2 is the third entry of the dialog list; the next assertions show it is Landscape.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        // Both checks come after idle(), so any work the dialog click queued has run before the
        // label and Prefs are read.
        idle();
        assertEquals("Landscape", shown.getText().toString());
        assertEquals("Landscape", new Prefs(home).getOrientation());

        // Plays the first row of the first home tab, which is the video added above; the player
        // must then request landscape, so the stored choice reaches playback and not only the
        // label.
        tap(list(tab(home, 0)), 0);
        VideoPlayActivity player = open(home, VideoPlayActivity.class).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void securityQuestionNeedsAPatternAndThemeOpensTheThemes() {
        SettingsActivity settings = settings(startHome().get());
        settings.findViewById(R.id.security_question).performClick();
        // A fresh install has no pattern, so the security question is refused with this toast
        // instead of opening a screen.
        assertEquals("Pattern not set yet!", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.set_theme).performClick();
        open(settings, ThemeActivity.class);
    }

    @Test
    public void eachThemeIsStoredAndTheScreensOpenedAfterUseIt() {
        MainActivity home = startHome().get();
        // ThemeActivity is built directly rather than through settings, because only the stored
        // values are checked here.
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // tiles, names and colors are parallel arrays: index i of each must describe the same
        // theme, so all three need the same length and order.
        int[] tiles = {R.id.theme_one, R.id.theme_two, R.id.theme_three, R.id.theme_four, R.id.theme_five,
                R.id.theme_six, R.id.theme_seven, R.id.theme_eight, R.id.theme_nine};
        String[] names = {"themeOne", "themeTwo", "themeThree", "themeFour", "themeFive", "themeSix", "themeSeven", "themeEight", "themeNine"};
        int[] colors = {R.color.theme_one_color, R.color.theme_two_color, R.color.theme_three_color, R.color.theme_four_color,
                R.color.theme_five_color, R.color.theme_six_color, R.color.theme_seven_color, R.color.theme_eight_color, R.color.theme_nine_color};
        Prefs prefs = new Prefs(home);
        for (int i = 0; i < tiles.length; i++) {
            themes.findViewById(tiles[i]).performClick();
            assertEquals(names[i], prefs.getThemeName());
            // Prefs keeps the resolved color int, not the resource id, so the expected value is
            // resolved through ContextCompat as well.
            assertEquals(ContextCompat.getColor(home, colors[i]), prefs.getThemeColor());
        }

        // One more click after the loop, so the intent read next comes from a known theme, the
        // third.
        themes.findViewById(R.id.theme_three).performClick();
        Intent restart = shadowOf(themes).getNextStartedActivity();
        // The flag is tested as a bit, since the intent may carry other flags besides CLEAR_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Building MainActivity from the captured intent stands in for the restart; both its
        // status bar and the settings color card must show theme three.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        int three = ContextCompat.getColor(home, R.color.theme_three_color);
        assertEquals(three, restarted.getWindow().getStatusBarColor());
        SettingsActivity settings = settings(restarted);
        assertEquals(three, ((CardView) settings.findViewById(R.id.theme_color)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void privacyPolicyLoadsTheShippedPage() throws IOException {
        MainActivity home = startHome().get();
        shadowOf(home).clickMenuItem(R.id.menu_privacy_policy);
        PrivacyPolicyActivity policy = open(home, PrivacyPolicyActivity.class).get();
        WebView webView = policy.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_policy.html", url);
        // The asset is read directly to prove the page the WebView points at really ships with the
        // app.
        try (InputStream html = policy.getAssets().open("privacy_policy.html")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("shows ads"));
        }
        // The shadow WebView records the URL but renders nothing, so the test fires the client's
        // start and finish callbacks itself to watch the progress bar appear and then hide.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, policy.findViewById(R.id.pb_privacy).getVisibility());
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, policy.findViewById(R.id.pb_privacy).getVisibility());
    }

    @Test
    public void adSetUpPicksTheBannersAndNoneFills() {
        MainActivity home = startHome().get();
        List<Object> changes = new ArrayList<>();
        // An anonymous Otto subscriber collects every AdNetworkChanged event, so the count after
        // the loop shows how many changes were posted.
        App.bus.register(new Object() {
            @Subscribe
            public void onChange(Events.AdNetworkChanged event) {
                changes.add(event);
            }
        });
        Utils.setAdmobBannerId(home, "banner-7");
        String[] networks = {"admob", "unity", "facebook"};
        Class<?>[] banners = {com.google.android.gms.ads.AdView.class, com.unity3d.services.banners.BannerView.class, com.facebook.ads.AdView.class};
        for (int i = 0; i < networks.length; i++) {
            Utils.setActiveAdNetwork(home, networks[i]);
            // A new ThemeActivity per network, since the banner type is chosen when the screen is
            // set up.
            ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
            // idle() lets the AdMob stub's posted onAdFailedToLoad run before visibility is read.
            idle();
            View banner = ((LinearLayout) themes.findViewById(R.id.ad_container)).getChildAt(0);
            assertEquals(banners[i], banner.getClass());
            // Only the first two banners are checked for GONE: the Facebook stub's loadAd does
            // nothing, so no failure callback ever arrives to hide it.
            if (i < 2) {
                assertEquals(View.GONE, banner.getVisibility());
            }
        }
        // Three setActiveAdNetwork calls so far, one event each.
        assertEquals(3, changes.size());
        Utils.setActiveAdNetwork(home, "admob");
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The id stored by setAdmobBannerId reaches the banner through setAdUnitId, which the
        // AdMob stub keeps and returns from getAdUnitId.
        assertEquals("banner-7", ((com.google.android.gms.ads.AdView) ((LinearLayout) themes.findViewById(R.id.ad_container)).getChildAt(0)).getAdUnitId());

        WhatsappStatusActivity statuses = Robolectric.buildActivity(WhatsappStatusActivity.class).setup().get();
        // The status screen shows the Facebook banner even while admob is the active network.
        assertEquals(com.facebook.ads.AdView.class, ((LinearLayout) statuses.findViewById(R.id.banner_container)).getChildAt(0).getClass());
    }
}
