/*
 * Lets the user pick one of nine color themes and shows a single banner ad. Each theme tile writes
 * a theme key and its color through one shared Session, then themeSetting restarts into
 * MainActivity so the choice shows there. The ad network is chosen once per onCreate by
 * loadBannerAd from flags read through Utils, and every banner loader replaces whatever is in the
 * same ad_container layout.
 */
package video.videoplayer.projectplayer.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

import video.videoplayer.projectplayer.R
import video.videoplayer.projectplayer.helpers.Session
import video.videoplayer.projectplayer.utils.Utils

class ThemeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so any theme it applies takes effect when the layout below
        // is inflated; moving it after inflation would leave this screen in the old theme.
        Utils(this).setAppTheme()
        // Window.statusBarColor only exists from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Utils.getStatusBarColor(this)
        }
        setContentView(R.layout.activity_theme)
        setSupportActionBar(findViewById<Toolbar>(R.id.mytoolbar))
        // The non-null assertions hold because setSupportActionBar has just installed the toolbar
        // as the action bar.
        supportActionBar!!.title = getString(R.string.theme)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        loadBannerAd()
        // A single Session instance is captured by all nine click listeners below.
        val session = Session(this)

        // Every tile follows the same pattern: a theme key string paired with its own color
        // resource. Adding a theme means adding a layout tile, a key and a color together, keeping
        // the pair consistent.
        val themeOne = findViewById<RelativeLayout>(R.id.theme_one)
        themeOne.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                session.setAppTheme("themeOne")
                session.themeColor = (resources.getColor(R.color.theme_one_color))
                // Called only after both the key and the color are written, so the restart happens
                // after the new choice is stored.
                themeSetting()
            }
        })
        val themeTwo = findViewById<RelativeLayout>(R.id.theme_two)
        themeTwo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                session.setAppTheme("themeTwo")
                session.themeColor = (resources.getColor(R.color.theme_two_color))
                themeSetting()
            }
        })
        val themeThree = findViewById<RelativeLayout>(R.id.theme_three)
        themeThree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                session.setAppTheme("themeThree")
                session.themeColor = (resources.getColor(R.color.theme_three_color))
                themeSetting()
            }
        })
        val themeFour = findViewById<RelativeLayout>(R.id.theme_four)
        themeFour.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                session.setAppTheme("themeFour")
                session.themeColor = (resources.getColor(R.color.theme_four_color))
                themeSetting()
            }
        })
        val themeFive = findViewById<RelativeLayout>(R.id.theme_five)
        themeFive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                session.setAppTheme("themeFive")
                session.themeColor = (resources.getColor(R.color.theme_five_color))
                themeSetting()
            }
        })
        val themeSix = findViewById<RelativeLayout>(R.id.theme_six)
        themeSix.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                session.setAppTheme("themeSix")
                session.themeColor = (resources.getColor(R.color.theme_six_color))
                themeSetting()
            }
        })
        val themeSeven = findViewById<RelativeLayout>(R.id.theme_seven)
        themeSeven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                session.setAppTheme("themeSeven")
                session.themeColor = (resources.getColor(R.color.theme_seven_color))
                themeSetting()
            }
        })
        val themeEight = findViewById<RelativeLayout>(R.id.theme_eight)
        themeEight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                session.setAppTheme("themeEight")
                session.themeColor = (resources.getColor(R.color.theme_eight_color))
                themeSetting()
            }
        })
        val themeNine = findViewById<RelativeLayout>(R.id.theme_nine)
        themeNine.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                session.setAppTheme("themeNine")
                session.themeColor = (resources.getColor(R.color.theme_nine_color))
                themeSetting()
            }
        })
    }

    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and is treated like the back
     * button; the superclass result is returned in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reapplies the theme, then starts MainActivity with the clear flags and finishes this
     * activity, so the theme picker does not stay behind MainActivity in the back stack.
     */
    fun themeSetting() {
        Utils(this).setAppTheme()
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
        // Passing 0 for both animations, after startActivity and finish, makes the restart appear
        // as an instant swap.
        overridePendingTransition(0, 0)
    }

    /**
     * Exactly one network is tried, in priority order: AdMob first, then Unity, and the Facebook
     * banner as the fallback when neither flag is set.
     */
    private fun loadBannerAd() {
        Log.i("mytag", "load banner")
        if (Utils.isAdmobActive(this)) {
            loadAdmobBanner()
        } else if (Utils.isUnityActive(this)) {
            loadUnityBanner()
        } else {
            loadFbBanner()
        }
    }

    private fun loadUnityBanner() {
        // 320 by 50 is the same banner footprint as the AdMob BANNER and Facebook BANNER_HEIGHT_50
        // sizes used below, so the container height does not depend on the network.
        val view = BannerView(this,Utils.getUnityBannerId(this), UnityBannerSize(320, 50))
        view.listener = object : BannerView.IListener {
            override fun onBannerClick(bannerView: BannerView) {}
            override fun onBannerLeftApplication(bannerView: BannerView) {}
            override fun onBannerLoaded(bannerView: BannerView) {
                Log.i("mytag","unity banner loaded")
                // Visibility follows the load result, so a failed banner collapses to GONE and
                // takes no space in the layout.
                view.visibility = View.VISIBLE
            }

            override fun onBannerFailedToLoad(bannerView: BannerView, bannerErrorInfo: BannerErrorInfo) {
                Log.i("mytag","unity banner failed to load")
                view.visibility = View.GONE
            }
        }
        val container = findViewById<LinearLayout>(R.id.ad_container)
        // Clearing first keeps the container at one banner even if a loader runs more than once.
        container.removeAllViews()
        container.addView(view)
        view.load()
    }

    private fun loadAdmobBanner() {
        val adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = (Utils.getAdmobBannerId(this))
        val linearLayout = findViewById<LinearLayout>(R.id.ad_container)
        linearLayout.removeAllViews()
        linearLayout.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // As with the Unity banner, the view is shown on success and collapsed on failure; these
        // callbacks only change visibility and never retry.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorcode: Int) {
                super.onAdFailedToLoad(errorcode)
                adView.visibility = View.GONE
            }
        }
    }



     /**
      * Unlike the other two loaders, this one sets no listener, so the view stays in the container
      * whether or not an ad arrives.
      */
     fun loadFbBanner() {
        val linearLayout = findViewById<LinearLayout>(R.id.ad_container)
         val adView = com.facebook.ads.AdView(this, Utils.getFbBannerId(this), com.facebook.ads.AdSize.BANNER_HEIGHT_50)
        linearLayout.removeAllViews()
        linearLayout.addView(adView)
        adView.loadAd()
    }

}
