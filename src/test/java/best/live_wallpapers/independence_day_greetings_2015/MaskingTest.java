/*
 * Tests the masking screen that the greetings card opens for a picked photo. The tests check the
 * drawn masks pixel by pixel. OK composes the masked photo in the background behind a loading HUD
 * and hands it to the card through the static masking_class.bmp, which the card adds as a sticker.
 * Cancel and back return nothing and clear bmp. setUp starts the app fresh, builds the card at
 * position 0 and writes a blue 300x200 photo. openMasking drives the card's pick and keeps the
 * masking intent, so each test can send the card its result later.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import best.live_wallpapers.independence_day_greetings_2015.greetings.Grettings1;
import best.live_wallpapers.independence_day_greetings_2015.greetings.masking_class;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class MaskingTest {
    private Grettings1 card;
    private Uri photo;
    /**
     * Set by openMasking and reused as the request the card receives a result for, so that result
     * carries request code 80.
     */
    private Intent maskIntent;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        TestSupport.grantAllPermissions();
        card = Robolectric.buildActivity(Grettings1.class, new Intent().putExtra("imagepos", 0)).setup().get();
        // A one-colour photo lets the screen checks compare against Color.BLUE exactly, wherever
        // the photo shows through.
        photo = Uri.fromFile(TestSupport.writePng(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png", 300, 200, Color.BLUE));
    }

    /**
     * Taps the card's photo button, answers the gallery pick (request 222) with the photo, and
     * checks that the card then starts masking_class for request 80.
     */
    private masking_class openMasking() {
        TestSupport.tapAndBounce(card.findViewById(R.id.photo));
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(222, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Returning the pick's own intent makes the result carry code 222; the photo URI rides in
        // the data.
        shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult mask = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(80, mask.requestCode);
        assertEquals(masking_class.class.getName(), mask.intent.getComponent().getClassName());
        maskIntent = mask.intent;
        // The masking screen is built from the very intent the card started, so any extras the
        // card put there reach it.
        return Robolectric.buildActivity(masking_class.class, maskIntent).setup().get();
    }

    /**
     * Compares images by covered area instead of exact pixels: every pixel whose value is not 0
     * (Color.TRANSPARENT) counts.
     */
    private static int opaquePixels(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    count++;
                }
            }
        }
        return count;
    }

    private int stickers() {
        // Reads the sticker view's private "stickers" list by reflection; its size is how many
        // stickers the card holds.
        return ReflectionHelpers.<List<?>>getField(card.mystickerView, "stickers").size();
    }

    private static int pixel(int drawable, int x, int y) {
        // Decodes the drawable itself, so an expected frame colour comes from the image and not
        // from a copied constant.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(x, y);
    }

    // On the 320x470 screen the 200 px mask and frame are drawn 235 px wide at (43, 43): (79, 237)
    // lies on the photo inside the square mask 2 but outside the round mask 1, (160, 66) on the
    // top of ring 1 and (66, 66) on the corner of square 2.
    @Test
    public void photoShowsThroughTheFirstMaskAndAnIconSwitchesIt() {
        masking_class masking = openMasking();
        Bitmap screen = TestSupport.draw(masking.getWindow().getDecorView());
        assertEquals(Color.BLUE, screen.getPixel(160, 160));
        assertEquals(Color.WHITE, screen.getPixel(79, 237));
        // Scale is 200/235: (160 - 43) * 200 / 235 is about 100 and (66 - 43) * 200 / 235 is about
        // 20, so this screen point shows frame pixel (100, 20).
        assertEquals(pixel(R.drawable.mframe1, 100, 20), screen.getPixel(160, 66));
        assertEquals(Color.WHITE, screen.getPixel(66, 66));

        // Icon 1 is the second mask; tapItem waits out the double-tap time so the tap counts as a
        // single one.
        TestSupport.tapItem((RecyclerView) masking.findViewById(R.id.masks_recycler), 1);
        screen = TestSupport.draw(masking.getWindow().getDecorView());
        assertEquals(Color.BLUE, screen.getPixel(160, 160));
        assertEquals(Color.BLUE, screen.getPixel(79, 237));
        assertEquals(pixel(R.drawable.mframe2, 20, 20), screen.getPixel(66, 66));
    }

    @Test
    public void okComposesTheMaskedPhotoBehindAHudAndTheCardAddsIt() {
        // Background work is only queued here, overriding startApp's run-at-once executor, so the
        // test can look at the screen before composing runs.
        final List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable runnable) {
                background.add(runnable);
            }
        });
        masking_class masking = openMasking();
        TestSupport.tapAndBounce(masking.findViewById(R.id.ok_mask));
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        assertEquals("Loading...", ((TextView) hud.findViewById(R.id.hud_label)).getText().toString());
        // Nothing has run in the background yet, so no composed bitmap is there.
        assertNull(masking_class.bmp);
        assertFalse(masking.isFinishing());

        // Runs the queued compose by hand; the idle that follows lets its result reach the main
        // looper, which hides the HUD and finishes the screen.
        for (Runnable runnable : background) {
            runnable.run();
        }
        TestSupport.idle(100);
        assertFalse(hud.isShowing());
        assertTrue(masking.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(masking).getResultCode());
        Bitmap composed = masking_class.bmp;
        // A fresh createFinalImage must cover as many pixels as the bitmap handed over.
        assertEquals(opaquePixels(masking.createFinalImage()), opaquePixels(composed));

        // The card takes bmp as one new sticker and leaves bmp null.
        shadowOf(card).receiveResult(maskIntent, Activity.RESULT_OK, null);
        assertEquals(1, stickers());
        assertNull(masking_class.bmp);
    }

    @Test
    public void withNoInterstitialOkStillReturnsThePhoto() {
        // OK must return the photo even with no interstitial ad.
        SplashScreen.interstitial = null;
        masking_class masking = openMasking();
        // startApp's run-at-once executor is in force here, so composing and its result finish
        // within tapAndBounce's one-second idle.
        TestSupport.tapAndBounce(masking.findViewById(R.id.ok_mask));
        assertTrue(masking.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(masking).getResultCode());
    }

    @Test
    public void cancelAndBackReturnNoPhoto() {
        masking_class masking = openMasking();
        // A bitmap is placed in bmp so the test can see cancel clear it.
        masking_class.bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        TestSupport.tapAndBounce(masking.findViewById(R.id.cancel_mask));
        assertTrue(masking.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(masking).getResultCode());
        assertNull(masking_class.bmp);
        // A cancelled result adds no sticker to the card.
        shadowOf(card).receiveResult(maskIntent, Activity.RESULT_CANCELED, null);
        assertEquals(0, stickers());

        // A second masking screen from the same intent checks the back button the same way.
        masking = Robolectric.buildActivity(masking_class.class, maskIntent).setup().get();
        masking_class.bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        masking.onBackPressed();
        assertTrue(masking.isFinishing());
        assertNull(masking_class.bmp);
    }
}
