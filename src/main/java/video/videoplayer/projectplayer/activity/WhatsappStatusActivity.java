/*
 * Hosts a two-page screen whose ViewPager shows a recent-status fragment on page 0 and a
 * saved-status fragment on page 1, with a banner ad at the bottom. The pager and a segmented pair
 * of buttons are kept in step both ways: tapping a button moves the pager, and the page-change
 * listener checks the matching button when the user swipes. The theme from Utils is applied before
 * the layout is set and again on every resume. Back always goes to MainActivity and finishes this
 * screen instead of popping the stack.
 */
package video.videoplayer.projectplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import info.hoang8f.android.segmented.SegmentedGroup;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.fragment.SavedStatusFragment;
import video.videoplayer.projectplayer.fragment.WhatsappFragment;
import video.videoplayer.projectplayer.utils.Utils;

public class WhatsappStatusActivity extends AppCompatActivity {

    /**
     * Created in loadFbBanner and released in onDestroy, which checks for null in case creation
     * never happened.
     */
    private AdView fbAdView;

    ViewPager viewPager;
    ImageView imgBack;
    SegmentedGroup segmented;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils=new Utils(this);
        // Runs before setContentView so whatever Utils sets is already in place when the layout
        // inflates.
        utils.setAppTheme();

        setContentView(R.layout.activity_whatsapp_status);
        // Must come after setContentView because loadFbBanner looks up banner_container in the
        // inflated layout.
        loadFbBanner();


        viewPager=findViewById(R.id.viewPager);
        imgBack=findViewById(R.id.imgBack);

        segmented = findViewById(R.id.segmented2);

        // button21 drives page 0 and button22 drives page 1; onPageSelected checks these same ids,
        // so the two mappings must stay aligned.
        Button RECENT = findViewById(R.id.button21);
        Button SAVED = findViewById(R.id.button22);


        MyPagerAdapter adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapterViewPager);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RECENT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0, true);
            }
        });
        SAVED.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, true);
            }
        });

        // Handles swipes, which would otherwise leave the segmented control showing the previous
        // page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only 0 and 1 can occur because MyPagerAdapter reports exactly two pages.
                if (i==0){
                    segmented.check(R.id.button21);
                }else if (i==1){
                    segmented.check(R.id.button22);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
     * getItem can build a new instance each time.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return 2;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new WhatsappFragment();
            } else {
                return new SavedStatusFragment();
            }

        }


        @Override
        public CharSequence getPageTitle(int position) {

            if (position == 0) {
                return "RECENT";
            } else {
                return "SAVED";
            }

        }
    }

    private void loadFbBanner() {
         // The placement id comes from Utils and the banner is fixed at 50dp high.
         fbAdView = new AdView(WhatsappStatusActivity.this, Utils.getFbBannerId(WhatsappStatusActivity.this), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Clears the container first so it holds only this one banner.
        adContainer.removeAllViews();
        adContainer.addView(fbAdView);
        fbAdView.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen instead of returning to whatever
        // lay below it in the stack.
        startActivity(new Intent(WhatsappStatusActivity.this, MainActivity.class));
        finish();
        // Called right after finish so these animations replace the default transition.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onDestroy() {
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume, not only at creation.
        Utils utils=new Utils(this);
        utils.setAppTheme();
    }
}
