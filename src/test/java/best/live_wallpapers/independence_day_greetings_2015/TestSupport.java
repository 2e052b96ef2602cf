package best.live_wallpapers.independence_day_greetings_2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import best.live_wallpapers.independence_day_greetings_2015.greetings.masking_class;
import best.live_wallpapers.independence_day_greetings_2015.unified.NativeAdsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/**
 * Shared steps of the screen tests: a fresh start of the app's shared state, time, taps and
 * screen changes.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Clears what the app keeps in static fields, then runs the splash as the app does, so the
     * interstitial, its timer and the native ads are as after a start.
     */
    public static SplashScreen startApp() {
        // FileProvider keeps the storage folders of the first test that shared a file; each test
        // has new ones.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // AsyncTask's background step runs at once, so its result waits only on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashScreen.adCount = 0;
        SplashScreen.timeCompleted = false;
        NativeAdsUtils.multipleNativeAds.clear();
        NativeAdsUtils.launchNativeAd = null;
        NativeAdsUtils.shareNativeAd = null;
        masking_class.bmp = null;
        ColorAdapter1.position = 0;
        ColorAdapter2.position = 0;
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /**
     * startApp, then the splash's time, taking the LaunchPage start it makes off the list of
     * started screens.
     */
    public static Intent startAppPastSplash() {
        SplashScreen splash = startApp();
        idle(SplashScreen.SPLASH_MS);
        return nextStarted(splash, LaunchPage.class);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Taps a view and lets its bounce animation end, which is where the screens act.
     */
    public static void tapAndBounce(View view) {
        view.performClick();
        idle(1000);
    }

    /**
     * A single tap on the item at position, as a finger gives it. It waits out the double-tap
     * time after, so a next tap is a single one too.
     */
    public static void tapItem(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        idle(100);
        View item = recyclerView.getLayoutManager().findViewByPosition(position);
        assertNotNull("item " + position + " is laid out", item);
        tap(recyclerView, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        idle(ViewConfiguration.getDoubleTapTimeout() + 100);
    }

    /**
     * A finger's tap at (x, y) of the view: down, then up 50 ms later.
     */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void grantPermissions(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static void grantAllPermissions() {
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * The screen that from started last, which must be of the given class.
     */
    public static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Lets image loads that run on other threads (Glide) finish and reach their views.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            idle(50);
            Thread.sleep(30);
        }
    }

    /**
     * The centre of a Glide-loaded tile once its placeholder is gone and the cross-fade that starts
     * at the next draw has ended.
     */
    public static int loadedCentre(View view) throws InterruptedException {
        int placeholder = centreColour(R.drawable.loading);
        for (int i = 0; i < 25; i++) {
            settle();
            if (draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2) != placeholder) {
                break;
            }
        }
        settle();
        return draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * The colour at the centre of a drawable's image.
     */
    public static int centreColour(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A PNG of one colour, as a photo or a saved card.
     */
    public static File writePng(File folder, String name, int width, int height, int color) throws IOException {
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Saves the screen as a PNG. It is drawn twice, so fades that start at the first draw (Glide's
     * cross-fade) have ended in the saved one.
     */
    public static void screenshot(Activity activity, String file) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        draw(root);
        idle(500);
        Bitmap bitmap = draw(root);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
