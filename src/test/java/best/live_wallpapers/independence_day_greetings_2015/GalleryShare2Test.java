/*
 * Drives the share screen that the gallery opens for a saved card, under Robolectric, and checks
 * the image it shows, the intent each share button sends, the delete prompt and the back-press ad
 * gate. setUp writes one PNG into the gallery folder, opens the gallery, taps its first item and
 * builds the share screen from the very intent the gallery started, so every test sees the uri
 * extra the app itself passes. The shadow registered on the class sends MediaStore image loads to
 * the framework method, so the screen decodes the real file behind the uri.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import best.live_wallpapers.independence_day_greetings_2015.appgallery.AppGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.util.ArrayList;

/**
 * Robolectric's own MediaStore shadow hands out a blank 100x100 bitmap for any uri; the screen
 * needs the framework's getBitmap, which reads the uri through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryShare2Test.FrameworkGetBitmap.class)
public class GalleryShare2Test {
    @Implements(MediaStore.Images.Media.class)
    public static class FrameworkGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) {
            // The reflector call goes through the @Direct method below, which runs the unshadowed
            // framework body; calling Media.getBitmap plainly here would land back in this shadow
            // and call itself again.
            return reflector(Media.class).getBitmap(cr, url);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface Media {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver cr, Uri url);
    }

    private File image;
    /**
     * Kept whole so a test can copy it and drop extras to build the intent another caller would
     * send.
     */
    private Intent fromGallery;
    /**
     * Parsed from the uripath string extra; every send intent below must carry this exact uri as
     * EXTRA_STREAM.
     */
    private Uri photoUri;
    private GalleryShare2 share;

    @Before
    public void setUp() throws Exception {
        TestSupport.startAppPastSplash();
        // Storage must read as mounted before the file is written and before the gallery lists its
        // folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A solid 60x40 red image: showsTheImage checks width 60 and the pixel at its centre,
        // (30,20).
        image = TestSupport.writePng(new File(Environment.getExternalStorageDirectory(), "Birthday Greetings"), "card.png", 60, 40, Color.RED);

        AppGallery gallery = Robolectric.buildActivity(AppGallery.class).setup().get();
        TestSupport.settle();
        // Position 0 is the one image written above, so its tap starts the share screen for that
        // file.
        TestSupport.tapItem((RecyclerView) gallery.findViewById(R.id.recyclerView), 0);
        fromGallery = TestSupport.nextStarted(gallery, GalleryShare2.class);
        photoUri = Uri.parse(fromGallery.getStringExtra("uripath"));
        // Built from the gallery's own intent, which still carries the delete extra that the
        // delete test later removes.
        share = Robolectric.buildActivity(GalleryShare2.class, fromGallery).setup().get();
    }

    @Test
    public void showsTheImage() throws Exception {
        // Writes a picture of the screen to the target folder; the assertions below do not read
        // it.
        TestSupport.screenshot(share, "target/share.png");
        // A width of 60 shows the file was decoded at its own size, and red at (30,20) shows its
        // pixels came through.
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.pager)).getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(30, 20));
    }

    @Test
    public void appsGetTheImageWhenInstalledAndAToastOtherwise() {
        // Each row pairs a package name with the name the toast uses; buttons holds the matching
        // view ids in the same order.
        String[][] apps = {
                {"com.twitter.android", "Twitter"}, {"com.instagram.android", "Instagram"},
                {"com.whatsapp", "WhatsApp"}, {"com.facebook.katana", "Facebook"}};
        int[] buttons = {R.id.twitter_layout, R.id.instagram_layout, R.id.whatsapp_layout, R.id.facebook_layout};
        for (int i = 0; i < apps.length; i++) {
            // Before the package is installed, a click must only toast and start nothing.
            share.findViewById(buttons[i]).performClick();
            assertEquals(apps[i][1] + " is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(share).getNextStartedActivity());

            PackageInfo info = new PackageInfo();
            info.packageName = apps[i][0];
            // Installing the package in the shadow package manager makes the next click take the
            // send path.
            shadowOf(share.getPackageManager()).installPackage(info);
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            // The screen may wrap the send intent in a chooser; unwrapping lets both forms pass
            // the same checks.
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // The send intent must be aimed at that app's package.
            assertEquals(apps[i][0], sent.getPackage());
            assertEquals(photoUri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void emailAndMoreOpenChoosersWithTheImage() {
        // Neither button names a package, so each must open a chooser whose inner intent is a send
        // carrying the image.
        for (int button : new int[]{R.id.mail_layout, R.id.more_layout}) {
            share.findViewById(button).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(photoUri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void deleteIsOfferedFromTheGalleryOnlyAndNoKeepsTheFile() {
        // Copying the gallery intent and dropping only the delete extra gives the intent a
        // non-gallery caller would send.
        Intent fromEditor = new Intent(fromGallery);
        fromEditor.removeExtra("delete");
        GalleryShare2 notFromGallery = Robolectric.buildActivity(GalleryShare2.class, fromEditor).setup().get();
        // isShown needs the view and all its parents visible, so a hidden delete icon fails it.
        assertFalse(notFromGallery.findViewById(R.id.ic_delete).isShown());
        assertEquals(0, shownDeleteWords(notFromGallery));
        assertTrue(share.findViewById(R.id.ic_delete).isShown());
        assertEquals(1, shownDeleteWords(share));

        share.findViewById(R.id.ic_delete).performClick();
        // No on the confirm dialog must close it, keep the file on disk and leave the screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();

        assertTrue(image.exists());
        assertFalse(share.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The "Delete" words on the screen; a hidden one's frame is not searched. */
    private static int shownDeleteWords(Activity screen) {
        ArrayList<View> words = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(words, "Delete", View.FIND_VIEWS_WITH_TEXT);
        // Every matching view under the decor counts, so two visible labels would give 2.
        return words.size();
    }

    @Test
    public void backPassesTheAdGateAndCloses() {
        // Once the ad interval has passed, the back press goes through the gate; the counter must
        // read 2 afterwards.
        TestSupport.idle(SplashScreen.AD_INTERVAL_MS);
        share.onBackPressed();

        assertEquals(2, SplashScreen.adCount);
        assertTrue(share.isFinishing());
    }

    @Test
    public void withNoInterstitialBackStillCloses() {
        // With the interstitial cleared, back must skip the ad step and still finish.
        SplashScreen.interstitial = null;
        TestSupport.idle(SplashScreen.AD_INTERVAL_MS);
        share.onBackPressed();
        assertTrue(share.isFinishing());
    }
}
