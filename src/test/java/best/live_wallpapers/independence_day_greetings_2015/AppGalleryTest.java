/*
 * Robolectric tests of AppGallery over PNG files written to a folder on mounted external storage.
 * They check the empty-state view and toast, one tile per image plus a native-ad slot, no ads when
 * offline, and that a tap opens GalleryShare2 with that tile's file. They also check that a delete
 * comes back as result 101 and reloads the grid. Each tile check compares a pixel of the decoded
 * file with the tile's loaded image, which proves a tap opens the image the tile shows.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import best.live_wallpapers.independence_day_greetings_2015.appgallery.AppGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppGalleryTest {
    private File folder;
    private ActivityController<AppGallery> controller;
    private AppGallery gallery;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.startAppPastSplash();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The gallery lists the PNGs written under this folder.
        folder = new File(Environment.getExternalStorageDirectory(), "Birthday Greetings");
    }

    @Test
    public void noSavedImages() throws Exception {
        openGallery();

        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_images).getVisibility());
        assertEquals("No Saved Images", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void oneTilePerImageWithAnAdAndATapOpensThatImage() throws Exception {
        saveImages(8);
        openGallery();
        TestSupport.screenshot(gallery, "target/gallery.png");
        grid.scrollToPosition(8);
        TestSupport.screenshot(gallery, "target/gallery_ad.png");

        assertEquals(View.GONE, gallery.findViewById(R.id.no_images).getVisibility());
        // Eight images plus one ad make 9 slots, and the ad sits at slot 6 (view type 1).
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(6));
        Set<String> opened = new HashSet<>();
        // Each non-ad slot must open a different file, giving 8 distinct paths.
        for (int i = 0; i < 9; i++) {
            if (i != 6) {
                opened.add(tapOpensThatTile(i));
            }
        }
        assertEquals(8, opened.size());
        TestSupport.tapItem(grid, 6);
        // Tapping the ad slot starts no activity.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void offlineGridHasNoAds() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isOnline is false, so no ad is mixed in: 8 slots, and slot 6 is
        // an image.
        shadowOf(cm).setActiveNetworkInfo(null);
        saveImages(8);
        openGallery();

        assertEquals(8, grid.getAdapter().getItemCount());
        tapOpensThatTile(6);
    }

    @Test
    public void withNoInterstitialATapStillOpensTheImage() throws Exception {
        saveImages(1);
        openGallery();
        SplashScreen.interstitial = null;
        TestSupport.tapItem(grid, 0);
        TestSupport.nextStarted(gallery, GalleryShare2.class);
    }

    @Test
    public void deleteReloadsTheGridWithOneTileFewer() throws Exception {
        saveImages(8);
        openGallery();
        TestSupport.tapItem(grid, 0);
        Intent shareIntent = TestSupport.nextStarted(gallery, GalleryShare2.class);
        // The gallery is paused and stopped as it would be under the share screen, and later
        // restarted after the result is delivered.
        controller.pause().stop();
        GalleryShare2 share = Robolectric.buildActivity(GalleryShare2.class, shareIntent).setup().get();
        share.findViewById(R.id.ic_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        assertFalse(new File(shareIntent.getStringExtra("filepath")).exists());
        // A delete confirmed with yes removes the file and finishes with result 101.
        assertEquals(101, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
        shadowOf(gallery).receiveResult(shareIntent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        controller.restart().resume();
        TestSupport.settle();

        // After the reload, the 7 remaining images plus the ad make 8 slots.
        assertEquals(8, grid.getAdapter().getItemCount());
        TestSupport.tapItem(grid, 0);
        assertNotNull(shadowOf(gallery).getNextStartedActivity());
        // One tap starts exactly one activity.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    private void openGallery() throws Exception {
        controller = Robolectric.buildActivity(AppGallery.class).setup();
        gallery = controller.get();
        TestSupport.settle();
        grid = (RecyclerView) gallery.findViewById(R.id.recyclerView);
    }

    private String tapOpensThatTile(int slot) throws Exception {
        TestSupport.tapItem(grid, slot);
        Intent share = TestSupport.nextStarted(gallery, GalleryShare2.class);
        assertTrue(share.getBooleanExtra("delete", false));
        View tile = grid.getLayoutManager().findViewByPosition(slot);
        String path = share.getStringExtra("filepath");
        // Pixel (30, 20) is the centre of each 60×40 image, so it is compared with the centre of
        // the tile's loaded image.
        assertEquals(BitmapFactory.decodeFile(path).getPixel(30, 20), TestSupport.loadedCentre(tile));
        return path;
    }

    private void saveImages(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Hues 40 degrees apart give each of up to 9 images its own colour, so tiles can be
            // told apart by their pixels.
            TestSupport.writePng(folder, "card" + i + ".png", 60, 40, Color.HSVToColor(new float[]{i * 40, 1, 1}));
        }
    }
}
