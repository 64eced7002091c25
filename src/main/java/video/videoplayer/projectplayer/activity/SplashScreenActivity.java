/*
 * Splash screen that starts loading AdMob and Facebook interstitials, asks for storage
 * permissions, and opens MainActivity about a second after they are granted. The ad objects live
 * in static fields, so other screens can check readiness and show them through the static helpers
 * after this activity has finished. Navigation runs from onCreate when permission is already held,
 * or from onRequestPermissionsResult once the user grants it. A denial closes this screen.
 */
package video.videoplayer.projectplayer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.utils.Utils;

public class SplashScreenActivity extends AppCompatActivity {
    ImageView imageView;
    Animation animation;
    private static int SPLASH_TIME_OUT=1500;
    /**
     * Remembers the last listener given to UnityAds, so it can be removed before a new one is
     * added and stale listeners stop receiving events.
     */
    private static IUnityAdsListener unityAdsListener;
    private static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public static InterstitialAd fbInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils = new Utils(SplashScreenActivity.this);
        utils.setAppTheme();
        setContentView(R.layout.activity_splash_screen);
        loadAdmobInterstitial(getApplicationContext());
        loadFbInterstitial(getApplicationContext());

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        imageView = findViewById(R.id.imgLogo);


        // Runtime permissions exist from API 23. Both permissions are requested if either is
        // missing, with request code 1, which onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        int read = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int write = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // If permission is not yet held, navigation waits for the permission result callback
        // instead.
        if (read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED) {
            init();
        }
    }


    /**
     * With an empty ad unit id the method returns without touching mInterstitialAd, so a screen
     * that never loaded an ad sees isAdmobInterstitialReady return false.
     */
    public static void loadAdmobInterstitial(Context context) {
        String admobInterstitialId = Utils.getAdmobInterstitialId(context);
        if (admobInterstitialId.isEmpty()) {
            return;
        }
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(admobInterstitialId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Replaces any earlier Facebook ad object on each call, with no check on the id.
     */
    public static void loadFbInterstitial(Context mContext) {
        fbInterstitialAd = new InterstitialAd(mContext, Utils.getFbInterstitialId(mContext));
        fbInterstitialAd.loadAd();
    }

    /**
     * Starts the fade-in and waits 1000 ms on a background thread so the UI thread is not blocked.
     * It then switches back to the UI thread to open MainActivity and finish. If the sleep is
     * interrupted, no navigation happens.
     */
    void init(){
        imageView.setAnimation(animation);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent i=new Intent(SplashScreenActivity.this,MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result, which is READ_EXTERNAL_STORAGE in the request array, decides
            // whether the app continues.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                init();
            } else {
                Toast.makeText(this, "Please Allow Permission", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    public static boolean isAdmobInterstitialReady() {
        // False when no ad was created or it has not finished loading.
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }


    public static void showAdmobInterstitial(AdListener listener) {
        // Sets the caller's listener just before showing, so each show reports to the latest
        // caller.
        if (mInterstitialAd == null) return;
        mInterstitialAd.setAdListener(listener);
        mInterstitialAd.show();
    }

    public static boolean isUnityInterstitialReady(Context mContext) {
        // Readiness is asked for the placement id that Utils returns for this context.
        return UnityAds.isReady(Utils.getUnityInterstitialId(mContext));
    }

    public static void showUnityInterstitial(Activity mActivity, IUnityAdsListener listener) {
        // Removing the previous listener first keeps exactly one of these listeners registered
        // with UnityAds at a time.
        if (unityAdsListener != null) {
            UnityAds.removeListener(unityAdsListener);
        }
        unityAdsListener = listener;
        UnityAds.addListener(unityAdsListener);
        UnityAds.show(mActivity, "xvideoplayerinterstitial");
    }

}
