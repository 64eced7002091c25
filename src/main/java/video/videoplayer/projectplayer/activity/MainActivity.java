/*
 * Loads the folders and videos in the background with DataLoader, then gives the ViewPager an
 * adapter with a count of 3 and rebuilds the options menu so the search box can offer suggestions
 * from the loaded lists. Text typed in the search box is posted as a Search event on App.bus. The
 * search view and the selection flag are statics that other screens read and write. Back goes to
 * the current tab first and leaves the screen only when the tab does not use it; before loading
 * ends there is no adapter, and Back acts normally.
 */
package video.videoplayer.projectplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import video.videoplayer.projectplayer.App;
import video.videoplayer.projectplayer.Events;
import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.adapter.CustomSearchAdapter;
import video.videoplayer.projectplayer.adapter.PagerAdapter;
import video.videoplayer.projectplayer.helpers.OnBackPressed;
import video.videoplayer.projectplayer.models.AlbumModel;
import video.videoplayer.projectplayer.models.VideoModel;
import video.videoplayer.projectplayer.utils.DataLoader;
import video.videoplayer.projectplayer.utils.Utils;

/**
 * The home screen: the Videos, Folders and Whatsapp tabs, shown once the media data is loaded,
 * under a toolbar with the search box and the menu.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set each time the menu is created, so it points at the latest menu's view.
     */
    public static SearchView searchView;
    /**
     * Cleared by the tabs when selection starts, and set again when Back leaves the selection.
     */
    public static boolean status = true;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils = new Utils(MainActivity.this);
        utils.setAppTheme();
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.mytoolbar));
        viewPager = findViewById(R.id.viewPager);

        // Mode 4 is not 1, so DataLoader reloads both the folders and the videos; the tabs are
        // created only afterwards, in onPostExecute on the main thread.
        new DataLoader(this, new DataLoader.OnExecuteListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                pagerAdapter = new PagerAdapter(getSupportFragmentManager(), 3);
                viewPager.setAdapter(pagerAdapter);
                // The search suggestions need the loaded lists.
                invalidateOptionsMenu();
            }
        }, 4).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change, including clearing the box or picking a suggestion below, reaches
                // subscribers as a Search event; returning true marks the change as handled.
                App.bus.post(new Events.Search(newText));
                return true;
            }
        });

        // Suggestions are attached only when Utils.albumList is set; the invalidateOptionsMenu
        // call after loading runs this again so the check can pass.
        if (Utils.albumList != null) {
            SearchView.SearchAutoComplete searchBox = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            // A threshold of 1 shows suggestions from the first typed character.
            searchBox.setThreshold(1);
            searchBox.setAdapter(new CustomSearchAdapter(this, Utils.search("")));
            // A suggestion is either a video or a folder; its title or name fills the box without
            // submitting, and that change in turn posts a Search.
            searchBox.setOnItemClickListener((parent, view, position, id) -> {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof VideoModel) {
                    searchView.setQuery(((VideoModel) item).getTitle(), false);
                } else {
                    searchView.setQuery(((AlbumModel) item).getName(), false);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_privacy) {
            Intent intent = new Intent(MainActivity.this, PatternActivity.class);
            intent.putExtra("pattern-status", "unlock");
            startActivity(intent);
        } else if (id == R.id.menu_whatsapp) {
            startActivity(new Intent(MainActivity.this, WhatsappStatusActivity.class));
        } else if (id == R.id.menu_settings) {
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        } else if (id == R.id.menu_privacy_policy) {
            startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The current tab gets the press first; when it leaves a selection, the screen stays.
     */
    @Override
    public void onBackPressed() {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof OnBackPressed && ((OnBackPressed) fragment).onBackPressed()) {
                // The tab used the press to leave its selection, so the selection flag is set
                // again.
                status = true;
                return;
            }
        }
        super.onBackPressed();
    }
}
