/*
 * Tests the frames flow. The home screen's frames button opens a grid of 18 frames, and a tapped
 * frame asks the gallery for a photo (request 123) and opens Edit_Activity with that photo under
 * that frame. Further tests cover the editor's frame strip, gallery picks sampled down to the
 * screen, and the storage-permission request and rationale dialogs. Others cover dragging and
 * pinch-zooming the photo, saving and sharing the card through a FileProvider, and the order in
 * which back closes things. setUp resets shared state and writes a blue 600x300 photo to the files
 * folder. openEditor, writePhoto, shown, touch and SECOND_DOWN are package-visible so StickersTest
 * can use them.
 */
package best.live_wallpapers.independence_day_greetings_2015.frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import best.live_wallpapers.independence_day_greetings_2015.GalleryShare2;
import best.live_wallpapers.independence_day_greetings_2015.LaunchPage;
import best.live_wallpapers.independence_day_greetings_2015.R;
import best.live_wallpapers.independence_day_greetings_2015.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    /**
     * A second finger landing: ACTION_POINTER_DOWN (5) with pointer index 1 put in the index bits,
     * which start at bit 8, giving 5 | 256 = 261.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private File photo;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        photo = writePhoto("photo.png", 600, 300, Color.BLUE);
    }

    @Test
    public void framesPicksAPhotoAndOpensItUnderTheTappedFrame() throws Exception {
        // The gallery pick needs storage permission, so it is granted up front here.
        TestSupport.grantAllPermissions();
        LaunchPage home = Robolectric.buildActivity(LaunchPage.class).setup().get();
        TestSupport.tapAndBounce(home.findViewById(R.id.frames));
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class,
                TestSupport.nextStarted(home, FramesActivity.class)).setup().get();
        RecyclerView grid = (RecyclerView) frames.findViewById(R.id.recyclerView);
        assertEquals(18, grid.getAdapter().getItemCount());
        // Besides saving an image to look at, screenshot settles Glide's loads, so the first
        // tile's thumbnail is in place before it is read.
        TestSupport.screenshot(frames, "target/frames.png");
        Drawable thumb = ((ImageView) grid.getChildAt(0).findViewById(R.id.theme_img)).getDrawable();
        // Thumbnails keep a 3:4 width-to-height shape, within 0.02.
        assertEquals(0.75, thumb.getIntrinsicWidth() / (double) thumb.getIntrinsicHeight(), 0.02);

        TestSupport.tapItem(grid, 4);
        ShadowActivity.IntentForResult pick = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(123, pick.requestCode);
        // Answers the pick with the photo file's URI as if the gallery had returned it.
        shadowOf(frames).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent edit = TestSupport.nextStarted(frames, Edit_Activity.class);
        // The tapped grid position reaches the editor as "imagepos".
        assertEquals(4, edit.getIntExtra("imagepos", -1));
        Edit_Activity editor = Robolectric.buildActivity(Edit_Activity.class, edit).setup().get();
        TestSupport.screenshot(editor, "target/editor.png");
        // The small photo is shown unsampled, equal to the file decoded as is.
        assertTrue(shown(editor, R.id.img_view).sameAs(BitmapFactory.decodeFile(photo.getPath())));
        assertFrame(editor, 4);
        Bitmap card = TestSupport.draw(editor.findViewById(R.id.capturelayout));
        assertEquals(Color.BLUE, card.getPixel(card.getWidth() / 2, card.getHeight() / 2));
        // At the card's corner the frame image is drawn over the photo, so the card shows the
        // frame's own pixel there.
        assertEquals(shown(editor, R.id.frame_img).getPixel(5, 5), card.getPixel(5, 5));
    }

    @Test
    public void aCancelledOrUnreadablePickOpensNoEditor() {
        // No permission is granted in this test.
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
        TestSupport.tapItem((RecyclerView) frames.findViewById(R.id.recyclerView), 0);
        Intent pick = shadowOf(frames).getNextStartedActivity();
        // First a cancelled pick, which must start nothing; then an OK pointing to a file that
        // does not exist, which must only toast.
        shadowOf(frames).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(frames).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("missing.png"))));
        assertEquals("Could not open the photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(frames).getNextStartedActivity());
    }

    @Test
    public void framesButtonSlidesTheStripAndAStripTapChangesTheFrame() {
        Edit_Activity editor = openEditor(0);
        View framesButton = editor.findViewById(R.id.frame_select);
        TestSupport.tapAndBounce(framesButton);
        // The frames button shows the strip and starts its slide-up animation; a second tap hides
        // it with the slide-down.
        assertEquals(View.VISIBLE, editor.scrollLayout.getVisibility());
        assertTrue(editor.slideUpAnimation.hasStarted());
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.greeting_recycler);
        assertEquals(18, strip.getAdapter().getItemCount());
        // A tap in the strip swaps the frame in place, without leaving the editor.
        TestSupport.tapItem(strip, 7);
        assertFrame(editor, 7);
        TestSupport.tapAndBounce(framesButton);
        assertEquals(View.GONE, editor.scrollLayout.getVisibility());
        assertTrue(editor.slideDownAnimation.hasStarted());
    }

    @Test
    public void galleryPicksAPhotoAndShowsItSampledToTheScreen() throws Exception {
        TestSupport.grantAllPermissions();
        Edit_Activity editor = openEditor(0);
        TestSupport.tapAndBounce(editor.findViewById(R.id.image_select));
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(123, pick.requestCode);
        // Twice as wide as high so the sampled size is easy to check.
        File big = writePhoto("big.png", 1880, 940, Color.GREEN);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        Bitmap shown = shown(editor, R.id.img_view);
        // 1880 px over a screen 470 px high: sample size 4
        assertEquals(470, shown.getWidth());
        // Sample size 4 gives 1880 / 4 = 470 wide and 940 / 4 = 235 high.
        assertEquals(235, shown.getHeight());
        assertEquals(Color.GREEN, shown.getPixel(100, 100));
    }

    @Test
    public void withoutStoragePermissionGalleryAndSaveAskOrExplainFirst() {
        // Without storage permission, the first tap on the gallery button asks for read and write
        // together.
        Edit_Activity editor = openEditor(0);
        TestSupport.tapAndBounce(editor.findViewById(R.id.image_select));
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);

        // Once the platform says a rationale should be shown, the tap shows the explaining dialog
        // instead of asking.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        TestSupport.tapAndBounce(editor.findViewById(R.id.image_select));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.dialogtext).startsWith("To Get Photos"));
        // "Not now" closes the dialog and toasts that photos can't be reached.
        dialog.findViewById(R.id.notnow).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot access photos"));

        TestSupport.tapAndBounce(editor.findViewById(R.id.save_select));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.dialogtext).startsWith("To Save Image"));
        // Kept so the test can see that Continue makes a new permission request.
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        dialog.findViewById(R.id.continue1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(asked != shadowOf(editor).getLastRequestedPermission());
        // Save wrote nothing, since permission is still not granted.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Birthday Greetings").exists());
    }

    @Test
    public void touchingThePhotoDragsAndPinchZoomsIt() {
        Edit_Activity editor = openEditor(0);
        View card = editor.findViewById(R.id.capturelayout);
        View photoView = editor.findViewById(R.id.img_view);
        // A one-finger drag from (100, 100) to (130, 150) moves the photo by (30, 50).
        touch(card, MotionEvent.ACTION_DOWN, 100, 100);
        touch(card, MotionEvent.ACTION_MOVE, 130, 150);
        touch(card, MotionEvent.ACTION_UP, 130, 150);
        assertEquals(30, photoView.getTranslationX(), 0.01);
        assertEquals(50, photoView.getTranslationY(), 0.01);

        // A pinch starts with the fingers 100 px apart; the scale then follows the spread divided
        // by that start.
        touch(card, MotionEvent.ACTION_DOWN, 100, 100);
        touch(card, SECOND_DOWN, 100, 100, 200, 100);
        // Spread 200 gives scale 2, spread 300 gives 3, and spread 1000 would give 10 but is held
        // at 5.
        touch(card, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        assertEquals(2, photoView.getScaleX(), 0.01);
        touch(card, MotionEvent.ACTION_MOVE, 0, 100, 300, 100);
        assertEquals(3, photoView.getScaleX(), 0.01);
        touch(card, MotionEvent.ACTION_MOVE, 0, 100, 1000, 100);
        assertEquals(5, photoView.getScaleX(), 0.01);
        // Spread 5 would give 0.05 but is held at 0.3; the pinch leaves the earlier drag's
        // translation as it was.
        touch(card, MotionEvent.ACTION_MOVE, 100, 100, 105, 100);
        assertEquals(0.3, photoView.getScaleX(), 0.01);
        assertEquals(30, photoView.getTranslationX(), 0.01);
    }

    @Test
    public void saveWritesTheCardSharesItThroughTheFileProviderAndBackThenLeaves() throws Exception {
        TestSupport.grantAllPermissions();
        // Mounted external storage lets save write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Edit_Activity editor = openEditor(2);
        TestSupport.tapAndBounce(editor.findViewById(R.id.save_select));

        // The save folder holds exactly one file, and it decodes to the card as drawn now.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Birthday Greetings").listFiles();
        assertEquals(1, saved.length);
        Bitmap card = BitmapFactory.decodeFile(saved[0].getPath());
        assertTrue(card.sameAs(TestSupport.draw(editor.findViewById(R.id.capturelayout))));

        Intent share = TestSupport.nextStarted(editor, GalleryShare2.class);
        // The share screen gets the URI as a string extra, "uripath".
        Uri uri = Uri.parse(share.getStringExtra("uripath"));
        assertEquals("content", uri.getScheme());
        assertEquals("best.live_wallpapers.independence_day_greetings_2015.fileprovider", uri.getAuthority());
        // Reading through the content resolver proves the provider serves the saved file.
        InputStream in = editor.getContentResolver().openInputStream(uri);
        assertTrue(BitmapFactory.decodeStream(in).sameAs(card));
        in.close();
        // After a save, back leaves at once with no exit dialog.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backClosesTheStripThenAsksBeforeLeavingAnUnsavedCard() {
        Edit_Activity editor = openEditor(0);
        TestSupport.tapAndBounce(editor.findViewById(R.id.frame_select));
        // The first back only closes the open strip; the next one asks before leaving the unsaved
        // card.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.scrollLayout.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Exit this without Saving Image", text(dialog, R.id.txt_dia));
        // "No" closes the dialog and keeps the editor; "Yes" on the next ask finishes it.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(editor.isFinishing());
    }

    private Edit_Activity openEditor(int frame) {
        return openEditor(photo, frame);
    }

    /**
     * Builds the editor straight from its extras, "imagePath" and "imagepos", skipping the frames
     * grid.
     */
    static Edit_Activity openEditor(File photo, int frame) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Edit_Activity.class)
                .putExtra("imagePath", photo.getAbsolutePath()).putExtra("imagepos", frame);
        return Robolectric.buildActivity(Edit_Activity.class, intent).setup().get();
    }

    static File writePhoto(String name, int width, int height, int color) throws Exception {
        return TestSupport.writePng(RuntimeEnvironment.getApplication().getFilesDir(), name, width, height, color);
    }

    /**
     * The shown frame must equal the resource at that position in the editor's own frames table.
     */
    private static void assertFrame(Edit_Activity editor, int position) {
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), editor.frames[position]);
        assertTrue(shown(editor, R.id.frame_img).sameAs(frame));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Bitmap shown(Activity activity, int imageViewId) {
        // Expects a BitmapDrawable; any other drawable in the view makes the cast fail.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageViewId)).getDrawable()).getBitmap();
    }

    static void touch(View view, int action, float... xy) {
        // Takes x, y pairs, one per finger, with pointer ids 0, 1 and so on; an odd trailing value
        // is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; precision is 1, and meta state, buttons, device,
        // edge flags, source and flags are all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
