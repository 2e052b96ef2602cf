package best.live_wallpapers.independence_day_greetings_2015.unified;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.live_wallpapers.independence_day_greetings_2015.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads and places them in ad slots. launchNativeAd is the home screen's ad,
 * shareNativeAd the one for the share screen and the exit dialogs, and multipleNativeAds the pool
 * that the grids mix in between their images.
 */
public class NativeAdsUtils {

    private static NativeAdsUtils instance;
    public static UnifiedNativeAppAd launchNativeAd;
    public static UnifiedNativeAppAd shareNativeAd;
    public static List<UnifiedNativeAd> multipleNativeAds = new ArrayList<>();
    /**
     * How many ads loadMultipleNativeAds asks for.
     */
    static final int POOL_SIZE = 3;

    public static NativeAdsUtils getInstance() {
        if (instance == null) {
            instance = new NativeAdsUtils();
        }
        return instance;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private AdLoader.Builder adLoaderBuilder(Context context) {
        return new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id));
    }

    private AdRequest adRequest(Context context) {
        return new AdRequest.Builder().addTestDevice(context.getString(R.string.device_id)).build();
    }

    /**
     * Fills the pool; each ad joins it as it arrives.
     */
    public void loadMultipleNativeAds(Context context) {
        AdLoader adLoader = adLoaderBuilder(context).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                multipleNativeAds.add(unifiedNativeAd);
            }
        }).build();
        adLoader.loadAds(adRequest(context), POOL_SIZE);
    }

    /**
     * Starts loading one ad; the returned holder reports it loaded once it has arrived.
     */
    public UnifiedNativeAppAd loadSingleNativeAd(Context context) {
        final UnifiedNativeAppAd nativeAppAd = new UnifiedNativeAppAd();
        AdLoader adLoader = adLoaderBuilder(context).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeAppAd.unifiedNativeAd = unifiedNativeAd;
            }
        }).build();
        adLoader.loadAd(adRequest(context));
        return nativeAppAd;
    }

    /**
     * Loads a new ad and shows it in adLayout once it arrives; adload stays up meanwhile.
     */
    public void refreshAd(final Context context, final FrameLayout adLayout, final TextView adload) {
        AdLoader adLoader = adLoaderBuilder(context).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                showUnifiedNativeAd(context, adLayout, adload, unifiedNativeAd);
            }
        }).build();
        adLoader.loadAd(adRequest(context));
    }

    /**
     * Puts an ad view for unifiedNativeAd into adLayout, in place of what it held, and hides the
     * loading text.
     */
    public void showUnifiedNativeAd(Context context, FrameLayout adLayout, TextView adload, UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.unified_ad, adLayout, false);
        adView.setNativeAd(unifiedNativeAd);
        adLayout.removeAllViews();
        adLayout.addView(adView);
        adload.setVisibility(View.GONE);
    }

    /**
     * One preloaded native ad, empty until its load completes.
     */
    public static class UnifiedNativeAppAd {
        private UnifiedNativeAd unifiedNativeAd;

        public boolean isUnifiedNativeAppAdLoaded() {
            return unifiedNativeAd != null;
        }

        public UnifiedNativeAd getUnifiedNativeAppAd() {
            return unifiedNativeAd;
        }
    }
}
