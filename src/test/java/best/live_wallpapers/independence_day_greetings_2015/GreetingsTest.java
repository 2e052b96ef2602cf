/*
 * Exercises the greeting-card flow under Robolectric: the selection grid with native ad rows, the
 * card editor opened from it, its frame strip, the sticker picker, the save-and-share path, the
 * storage permission prompts and the exit dialog. setUp puts the app past its splash, keeps the
 * connectivity manager and its shadow so a test can drop the network, and marks storage mounted so
 * saves can write. The helpers build a card for an index, read which drawable a card shows,
 * compare colours within a tolerance, and list the files saved to the greetings folder. Across the
 * tests, card index n shows drawable greeting(n+1).
 */
package best.live_wallpapers.independence_day_greetings_2015;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import best.live_wallpapers.independence_day_greetings_2015.greetings.GreetingSelectionWithAds;
import best.live_wallpapers.independence_day_greetings_2015.greetings.Grettings1;
import best.live_wallpapers.independence_day_greetings_2015.unified.NativeAdsUtils;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {
    /**
     * The pair the card screen must request, in this order; assertArrayEquals checks the order
     * too.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Context context;
    private ConnectivityManager connectivity;
    /**
     * Shadow of the same manager; setting its active network to null makes the app see no
     * connection.
     */
    private ShadowConnectivityManager network;

    @Before
    public void setUp() throws Exception {
        TestSupport.startAppPastSplash();
        context = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = shadowOf(connectivity);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private Grettings1 card(int imagepos) {
        // imagepos is the card index; card(3) shows greeting4 and card(2) greeting3, so index n
        // maps to drawable n+1.
        return Robolectric.buildActivity(Grettings1.class, new Intent().putExtra("imagepos", imagepos)).setup().get();
    }

    private RecyclerView grid(GreetingSelectionWithAds screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    private static void assertNear(int expected, int actual) {
        // Sum of absolute channel differences, alpha ignored, and a pass needs under 24:
        // 0xFF102030 against 0xFF182838 gives 8+8+8=24 and fails, while a drift of 7 per channel
        // gives 21 and passes. This absorbs small shifts such as JPEG encoding makes.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual), diff < 24);
    }

    private static void assertAdShown(View slot) {
        // A slot counts as filled only when its frame holds exactly one native ad view and its
        // loading view is gone.
        ViewGroup frame = (ViewGroup) slot.findViewById(R.id.frameLayout);
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals(View.GONE, slot.findViewById(R.id.adload).getVisibility());
    }

    private static int shownResource(Activity activity) {
        // Robolectric records the resource a drawable was created from, so the card's image is
        // checked by id rather than by pixels.
        return shadowOf(((ImageView) activity.findViewById(R.id.gretting)).getDrawable()).getCreatedFromResId();
    }

    private static File[] savedFiles() {
        // listFiles gives null when the folder does not exist, so the callers here run only after
        // a save.
        return new File(Environment.getExternalStorageDirectory(), "Birthday Greetings").listFiles();
    }

    @Test
    public void onlineGridHasAdsAtSixAndThirteenAndATapOpensThatCard() throws Exception {
        GreetingSelectionWithAds screen = Robolectric.buildActivity(GreetingSelectionWithAds.class).setup().get();
        RecyclerView grid = grid(screen);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // 18 items are the 16 cards plus ad rows at 6 and 13; ad rows have view type 1 and span 2,
        // cards type 0 and span 1.
        assertEquals(18, grid.getAdapter().getItemCount());
        for (int p = 0; p < 18; p++) {
            boolean ad = p == 6 || p == 13;
            assertEquals(ad ? 1 : 0, grid.getAdapter().getItemViewType(p));
            assertEquals(ad ? 2 : 1, layout.getSpanSizeLookup().getSpanSize(p));
        }

        // Tapping an ad row starts nothing; it only fills that row's slot with an ad.
        TestSupport.tapItem(grid, 13);
        assertAdShown(layout.findViewByPosition(13));
        assertNull(shadowOf(screen).getNextStartedActivity());
        TestSupport.idle(300);
        TestSupport.tapItem(grid, 14);
        // Position 14 lies after both ad rows, so its card index is 14-2=12, and the tile shows
        // greeting13 by the n+1 rule.
        assertEquals(12, TestSupport.nextStarted(screen, Grettings1.class).getIntExtra("imagepos", -1));
        assertNear(TestSupport.centreColour(R.drawable.greeting13), TestSupport.loadedCentre(layout.findViewByPosition(14)));
    }

    @Test
    public void withoutNetworkOrAdsTheGridIsPlainAndATapOpensItsIndex() {
        // The current network is saved so it can be restored for the second half of the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        GreetingSelectionWithAds screen = Robolectric.buildActivity(GreetingSelectionWithAds.class).setup().get();
        // Offline the grid holds only the 16 cards, so position 9 opens index 9 with no offset.
        assertEquals(16, grid(screen).getAdapter().getItemCount());
        TestSupport.tapItem(grid(screen), 9);
        assertEquals(9, TestSupport.nextStarted(screen, Grettings1.class).getIntExtra("imagepos", -1));

        network.setActiveNetworkInfo(online);
        // Back online but with the preloaded native ad list emptied, the grid again has no ad
        // rows.
        NativeAdsUtils.multipleNativeAds.clear();
        assertEquals(16, grid(Robolectric.buildActivity(GreetingSelectionWithAds.class).setup().get()).getAdapter().getItemCount());
    }

    @Test
    public void withNoInterstitialTheCardAndItsStickersStillOpen() {
        // With no interstitial, both the grid tap and the sticker button must still start their
        // screens.
        SplashScreen.interstitial = null;
        GreetingSelectionWithAds screen = Robolectric.buildActivity(GreetingSelectionWithAds.class).setup().get();
        TestSupport.tapItem(grid(screen), 0);
        TestSupport.nextStarted(screen, Grettings1.class);
        Grettings1 card = card(0);
        TestSupport.tapAndBounce(card.findViewById(R.id.sticker));
        // The sticker button starts the picker for a result with request code 333.
        assertEquals(333, shadowOf(card).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void framesButtonTogglesTheStripAndAStripTapChangesTheCard() {
        Grettings1 card = card(3);
        View strip = card.findViewById(R.id.scroll);
        // Index 3 starts on greeting4, and the frame strip starts hidden.
        assertEquals(R.drawable.greeting4, shownResource(card));
        assertEquals(View.GONE, strip.getVisibility());
        TestSupport.tapAndBounce(card.findViewById(R.id.changebg));
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Strip position 5 selects greeting6, the same n+1 mapping the grid uses.
        TestSupport.tapItem((RecyclerView) card.findViewById(R.id.greeting_recycler), 5);
        assertEquals(R.drawable.greeting6, shownResource(card));
        TestSupport.tapAndBounce(card.findViewById(R.id.changebg));
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void saveWritesTheCaptureAsJpegAndSharesItsContentUri() {
        // Permissions are granted first so save writes straight away with no prompt.
        TestSupport.grantAllPermissions();
        Grettings1 card = card(2);
        TestSupport.tapAndBounce(card.findViewById(R.id.sticker));
        // Returning position 0 from the picker puts sticker1 on the card, which the centre-pixel
        // check below expects.
        shadowOf(card).receiveResult(TestSupport.nextStarted(card, StickerActivity.class), Activity.RESULT_OK, new Intent().putExtra("position", 0));
        TestSupport.tapAndBounce(card.findViewById(R.id.save));

        File[] saved = savedFiles();
        assertEquals(1, saved.length);
        // Exactly one file, named .jpg, and its decoded mime type must be JPEG too, not just its
        // name.
        assertTrue(saved[0].getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        View capture = card.findViewById(R.id.ralaitve1);
        // The saved image has the same size as the captured view.
        assertEquals(capture.getWidth(), image.getWidth());
        assertEquals(capture.getHeight(), image.getHeight());
        View space = card.findViewById(R.id.mainlayout);
        int[] at = new int[2];
        int[] around = new int[2];
        capture.getLocationInWindow(at);
        space.getLocationInWindow(around);
        // Offsets of the capture inside mainlayout; the checks demand equal left and right margins
        // and equal top and bottom margins within 1 pixel. For example, width 720 with capture 600
        // and left 60 gives right 720-60-600=60.
        int left = at[0] - around[0];
        int top = at[1] - around[1];
        assertEquals(left, space.getWidth() - left - capture.getWidth(), 1);
        assertEquals(top, space.getHeight() - top - capture.getHeight(), 1);
        // A pixel near the corner must show the card's background, the centre pixel the sticker.
        assertNear(TestSupport.centreColour(R.drawable.greeting3), image.getPixel(4, 4));
        assertNear(TestSupport.centreColour(R.drawable.sticker1), image.getPixel(image.getWidth() / 2, image.getHeight() / 2));

        Intent share = TestSupport.nextStarted(card, GalleryShare2.class);
        // The authority must match the app's FileProvider; the share screen receives the content
        // uri as a string.
        String uri = FileProvider.getUriForFile(context, "best.live_wallpapers.independence_day_greetings_2015.fileprovider", saved[0]).toString();
        assertTrue(uri.startsWith("content://"));
        assertEquals(uri, share.getStringExtra("uripath"));
        // After a save, back finishes at once with no exit dialog.
        card.onBackPressed();
        assertTrue(card.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storageIsAskedForBeforeAPhotoOrASave() {
        Grettings1 card = card(0);
        // Without storage granted, the photo button asks for both storage permissions with request
        // code 0.
        TestSupport.tapAndBounce(card.findViewById(R.id.photo));
        ShadowActivity.PermissionsRequest request = shadowOf(card).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Denying both gives a toast starting "Cannot access photos".
        card.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot access photos"));

        // With a rationale required for write storage, save shows the explanation dialog before
        // any request.
        shadowOf(card.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        TestSupport.tapAndBounce(card.findViewById(R.id.save));
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rationale.findViewById(R.id.dialogtext)).getText().toString().startsWith("To Save Image"));
        // Continue closes the dialog and then requests the same pair.
        rationale.findViewById(R.id.continue1).performClick();
        assertFalse(rationale.isShowing());
        assertArrayEquals(STORAGE, shadowOf(card).getLastRequestedPermission().requestedPermissions);
        TestSupport.grantAllPermissions();
        // Granting in the callback finishes the pending save: one file is written and the share
        // screen opens.
        card.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, savedFiles().length);
        TestSupport.nextStarted(card, GalleryShare2.class);
    }

    @Test
    public void backWithoutSavingAsksWithAnAdAndYesLeavesNoStays() {
        Grettings1 card = card(0);
        // With the frame strip open, the first back only hides the strip and shows no dialog.
        TestSupport.tapAndBounce(card.findViewById(R.id.changebg));
        card.onBackPressed();
        assertEquals(View.GONE, card.findViewById(R.id.scroll).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // The second back, with nothing saved, opens the exit dialog with a native ad in its
        // half_ad slot.
        card.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertAdShown(dialog.findViewById(R.id.half_ad));
        // No dismisses the dialog and stays; yes on a new dialog finishes the card.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(card.isFinishing());

        card.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(card.isFinishing());
    }

    @Test
    public void nativeAdsArePreloadedAndTheExitSlotLoadsOneOrHidesOffline() {
        // Launch leaves three native ads in the shared list and the launch ad loaded.
        assertEquals(3, NativeAdsUtils.multipleNativeAds.size());
        assertTrue(NativeAdsUtils.launchNativeAd.isUnifiedNativeAppAdLoaded());
        Grettings1 card = card(0);
        // Opening a card leaves the share ad loaded.
        assertTrue(NativeAdsUtils.shareNativeAd.isUnifiedNativeAppAdLoaded());

        // A fresh, unloaded share ad checks that the exit dialog still fills its slot while
        // online.
        NativeAdsUtils.shareNativeAd = new NativeAdsUtils.UnifiedNativeAppAd();
        card.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertAdShown(dialog.findViewById(R.id.half_ad));
        dialog.findViewById(R.id.btn_no).performClick();

        // Offline, the exit dialog hides its ad slot instead.
        network.setActiveNetworkInfo(null);
        card.onBackPressed();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.half_ad).getVisibility());
    }
}
