/*
 * Tests stickers and text on the frames editor and the greetings card. The sticker button opens
 * StickerActivity (request 333), and the tapped item comes back as "position" and is drawn on the
 * sticker view. Touches on the card select, drag, pinch-scale and rotate a sticker; a locked view
 * passes touches to the photo, and a constrained one keeps a sticker inside. Saving drops the
 * selection border, and AddText (request 304) returns text with its typeface, gradient and shadow.
 * setUp builds a fresh editor on a dark grey photo at frame 0. The checks find drawn things by
 * colour with extent, white standing for the selection border.
 */
package best.live_wallpapers.independence_day_greetings_2015.frames;

import static best.live_wallpapers.independence_day_greetings_2015.TestSupport.draw;
import static best.live_wallpapers.independence_day_greetings_2015.frames.FramesTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import best.live_wallpapers.independence_day_greetings_2015.AddText;
import best.live_wallpapers.independence_day_greetings_2015.R;
import best.live_wallpapers.independence_day_greetings_2015.SplashScreen;
import best.live_wallpapers.independence_day_greetings_2015.StickerActivity;
import best.live_wallpapers.independence_day_greetings_2015.TestSupport;
import best.live_wallpapers.independence_day_greetings_2015.greetings.Grettings1;
import best.live_wallpapers.independence_day_greetings_2015.new_sticker_view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    private Edit_Activity editor;
    private StickerView stickers;
    private View card;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        // A dark grey photo keeps white and the sticker colours apart from the background within
        // near's tolerance.
        editor = FramesTest.openEditor(FramesTest.writePhoto("photo.png", 600, 300, Color.DKGRAY), 0);
        stickers = (StickerView) editor.findViewById(R.id.sticker_view);
        card = editor.findViewById(R.id.capturelayout);
    }

    @Test
    public void stickerButtonListsTheStickersAndTheTappedOneComesOnTheCard() throws Exception {
        ShadowActivity.IntentForResult request = openStickers(editor, R.id.sticker_select);
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, request.intent).setup().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // The picker lists 23 stickers.
        assertEquals(23, grid.getAdapter().getItemCount());
        TestSupport.screenshot(picker, "target/stickers.png");
        TestSupport.tapItem(grid, 10);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result intent is handed to the editor, just as the platform would
        // deliver it.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestSupport.screenshot(editor, "target/editor_sticker.png");

        Bitmap drawn = draw(stickers);
        // A new sticker is drawn at the middle of the sticker view, so the centres match.
        assertEquals(TestSupport.centreColour(editor.stick[10]), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    @Test
    public void touchSelectsDragsScalesAndRotatesASticker() {
        int colour = addSticker(4);
        // The box of pixels near the sticker's colour is where the sticker is drawn.
        Rect start = extent(draw(stickers), colour);
        float x = start.exactCenterX();
        float y = start.exactCenterY();
        // A touch on the sticker selects it, which draws the white border.
        touch(card, MotionEvent.ACTION_DOWN, x, y);
        assertNotNull(extent(draw(card), Color.WHITE));
        touch(card, MotionEvent.ACTION_MOVE, x + 40, y + 20);
        touch(card, MotionEvent.ACTION_UP, x + 40, y + 20);
        Rect moved = extent(draw(stickers), colour);
        // A drag of (40, 20) moves the sticker's box by the same amount, within one pixel.
        assertEquals(start.left + 40, moved.left, 1);
        assertEquals(start.top + 20, moved.top, 1);
        // The touch went to the sticker, so the photo stays where it was.
        assertEquals(0, editor.findViewById(R.id.img_view).getTranslationX(), 0.01);

        // The next gestures start from the moved sticker's centre.
        x += 40;
        y += 20;
        // Two fingers 40 px apart, then spread to 80, double the sticker's size.
        touch(card, MotionEvent.ACTION_DOWN, x - 20, y);
        touch(card, FramesTest.SECOND_DOWN, x - 20, y, x + 20, y);
        touch(card, MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y);
        Rect scaled = extent(draw(stickers), colour);
        assertEquals(2 * start.width(), scaled.width(), 2);
        // the same spread turned by 45 degrees turns the diamond into an upright square
        touch(card, MotionEvent.ACTION_MOVE, x - 28.28f, y - 28.28f, x + 28.28f, y + 28.28f);
        Bitmap drawn = draw(stickers);
        Rect rotated = extent(drawn, colour);
        // The colour's box shrinks by the square root of 2: a start width of 100 is 200 after the
        // pinch and about 141 once turned.
        assertEquals(2 * start.width() / Math.sqrt(2), rotated.width(), 3);
        // Just inside the turned box's corner the colour is present, which holds for the upright
        // square.
        assertTrue(near(drawn.getPixel(rotated.left + 3, rotated.top + 3), colour));
    }

    @Test
    public void lockedStickersLetThePhotoMoveAndConstrainedOnesStayInside() {
        int colour = addSticker(0);
        Rect start = extent(draw(stickers), colour);
        float x = start.exactCenterX();
        float y = start.exactCenterY();
        // When the view is locked, touches pass to the photo: the sticker stays put, the photo
        // moves 30 px and nothing is selected.
        stickers.setLocked(true);
        drag(x, y, 30, 0);
        assertEquals(start, extent(draw(stickers), colour));
        assertEquals(30, editor.findViewById(R.id.img_view).getTranslationX(), 0.01);
        assertNull(extent(draw(card), Color.WHITE));

        stickers.setLocked(false);
        // When the view is constrained, a drag of 1000 px moves the sticker well down and right
        // but keeps its whole size on the view.
        stickers.setConstrained(true);
        drag(x, y, 1000, 1000);
        Rect inside = extent(draw(stickers), colour);
        assertEquals(start.width(), inside.width(), 1);
        assertEquals(start.height(), inside.height(), 1);
        assertTrue(inside.right > start.right + 50 && inside.bottom > start.bottom + 50);
    }

    @Test
    public void aSelectedStickerIsSavedWithoutItsBorder() throws Exception {
        int colour = addSticker(0);
        // The newly added sticker starts out selected, border showing.
        assertNotNull(extent(draw(card), Color.WHITE));
        TestSupport.grantAllPermissions();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSupport.tapAndBounce(editor.findViewById(R.id.save_select));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Birthday Greetings").listFiles();
        Bitmap capture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved card has the sticker but no white border pixels.
        assertNotNull(extent(capture, colour));
        assertNull(extent(capture, Color.WHITE));
    }

    @Test
    public void textTypedInAddTextComesOnTheCardWithItsTypefaceGradientAndShadow() throws Exception {
        TestSupport.tapAndBounce(editor.findViewById(R.id.text_select));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AddText.class.getName(), request.intent.getComponent().getClassName());
        // AddText is started for request 304.
        assertEquals(304, request.requestCode);
        AddText addText = Robolectric.buildActivity(AddText.class, request.intent).setup().get();
        ((EditText) addText.findViewById(R.id.changetext)).setText("Hi");
        // Styles the static mainText directly, as AddText's own controls would.
        AddText.mainText.setTypeface(Typeface.MONOSPACE);
        // A red-to-blue gradient over 40 px with CLAMP: the left of the text is red and the right
        // blue.
        AddText.mainText.getPaint().setShader(new LinearGradient(0, 0, 40, 0, Color.RED, Color.BLUE, Shader.TileMode.CLAMP));
        // A shadow 12 px below the text, with blur radius 1.
        AddText.mainText.setShadowLayer(1, 0, 12, Color.BLACK);
        addText.findViewById(R.id.next).performClick();
        assertTrue(addText.isFinishing());
        // Hands the editor the code and intent that AddText finished with.
        shadowOf(editor).receiveResult(request.intent, shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());
        TestSupport.screenshot(editor, "target/editor_text.png");

        Bitmap drawn = draw(stickers);
        Rect red = extent(drawn, Color.RED);
        Rect blue = extent(drawn, Color.BLUE);
        // Red lies wholly left of blue, so the gradient survived in its direction.
        assertTrue(red.right < blue.left);
        Rect text = new Rect(red);
        text.union(blue);
        Paint paint = new Paint();
        paint.setTypeface(Typeface.MONOSPACE);
        // The expected text is 60 dp, scaled by the screen density.
        paint.setTextSize(60 * editor.getResources().getDisplayMetrics().density);
        Rect ink = new Rect();
        paint.getTextBounds("Hi", 0, 2, ink);
        // The red and blue together span the measured ink width, within 2 px.
        assertEquals(ink.width(), text.width(), 2);
        // the shadow, 12 px lower, lengthens the text
        assertEquals(ink.height() + 12, text.height(), 2);
        Rect border = extent(drawn, Color.WHITE);
        // The border surrounds the text and stays under twice its width.
        assertTrue(border.contains(text) && border.width() < 2 * text.width());
    }

    @Test
    public void withNoInterstitialTheStickerButtonStillOpensTheStickers() {
        // The sticker button must work even when there is no interstitial ad.
        SplashScreen.interstitial = null;
        openStickers(editor, R.id.sticker_select);
    }

    @Test
    public void theGreetingsEditorTakesStickersToo() {
        Grettings1 greetings = Robolectric.buildActivity(Grettings1.class, new Intent().putExtra("imagepos", 0)).setup().get();
        // On the greetings card the sticker button is R.id.sticker, and its request code is the
        // same 333.
        ShadowActivity.IntentForResult request = openStickers(greetings, R.id.sticker);
        // The result is built by hand with "position" 4, as StickerActivity returns it.
        shadowOf(greetings).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("position", 4));
        Bitmap drawn = draw(greetings.findViewById(R.id.sticker_view));
        assertEquals(TestSupport.centreColour(greetings.stick[4]), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    private static ShadowActivity.IntentForResult openStickers(Activity screen, int buttonId) {
        // Taps the button, then checks that the screen asked StickerActivity for a result with
        // request 333.
        TestSupport.tapAndBounce(screen.findViewById(buttonId));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(333, request.requestCode);
        return request;
    }

    /** Adds the sticker at position as StickerActivity's result does, and returns its colour. */
    private int addSticker(int position) {
        ShadowActivity.IntentForResult request = openStickers(editor, R.id.sticker_select);
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("position", position));
        return TestSupport.centreColour(editor.stick[position]);
    }

    private void drag(float x, float y, float dx, float dy) {
        // A one-finger drag by (dx, dy): down, one move, up.
        touch(card, MotionEvent.ACTION_DOWN, x, y);
        touch(card, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(card, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static boolean near(int pixel, int colour) {
        // Matches a colour loosely: alpha above 200 and each channel within 59, so anti-aliased
        // edges and scaled pixels still count.
        return Color.alpha(pixel) > 200 && Math.abs(Color.red(pixel) - Color.red(colour)) < 60
                && Math.abs(Color.green(pixel) - Color.green(colour)) < 60
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 60;
    }

    /** The bounds of the pixels near the colour (white: the selection border), or null. */
    private static Rect extent(Bitmap bitmap, int colour) {
        // Scans row by row; the first match seeds a zero-size box. Rect.union(x, y) moves right
        // and bottom onto the pixel itself, so a one-pixel-wide match has width 0.
        Rect rect = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (near(bitmap.getPixel(x, y), colour)) {
                    if (rect == null) {
                        rect = new Rect(x, y, x, y);
                    }
                    rect.union(x, y);
                }
            }
        }
        return rect;
    }
}
