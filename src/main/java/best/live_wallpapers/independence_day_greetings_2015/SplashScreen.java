package best.live_wallpapers.independence_day_greetings_2015;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import best.live_wallpapers.independence_day_greetings_2015.unified.NativeAdsUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher. It loads the interstitial that every screen's displayInterstitial shares, starts
 * the ad timer and preloads the native ads, then opens LaunchPage and finishes.
 */
public class SplashScreen extends Activity {

    public static InterstitialAd interstitial;
    /**
     * Interstitials closed so far. Together with timeCompleted it decides whether the next
     * screen change shows an ad.
     */
    public static int adCount;
    /**
     * False while mCountDownTimer runs, true once it has finished. Each closed ad starts the
     * timer again.
     */
    public static boolean timeCompleted;
    public static CountDownTimer mCountDownTimer;

    static final long AD_INTERVAL_MS = 30000;
    static final long SPLASH_MS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitial.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build());

        mCountDownTimer = new CountDownTimer(AD_INTERVAL_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }

            @Override
            public void onFinish() {
                timeCompleted = true;
            }
        };
        mCountDownTimer.start();

        NativeAdsUtils.launchNativeAd = NativeAdsUtils.getInstance().loadSingleNativeAd(getApplicationContext());
        if (NativeAdsUtils.multipleNativeAds.size() == 0) {
            NativeAdsUtils.getInstance().loadMultipleNativeAds(getApplicationContext());
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), LaunchPage.class));
                finish();
            }
        }, SPLASH_MS);
    }
}
