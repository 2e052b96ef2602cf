/*
 * Robolectric tests that drive the AddText activity through its views. They type into change_text
 * and read the mirrored preview mainText, press Next and back and check the result set, and use
 * the font, colour, gradient and shadow tabs, checking the preview's typeface, colour, shader and
 * shadow after each step. Both fields are static on AddText, as are SplashScreen.adCount and
 * interstitial, and setUp calls TestSupport.startApp before building each activity. The helpers
 * select a tab and let the pager settle, find colour swatches, and check colours in bitmaps drawn
 * from the views.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddTextTest {
    private AddText addText;

    @Before
    public void setUp() {
        TestSupport.startApp();
        // The activity is built from an explicit intent and taken through setup, then queued work
        // is let run.
        addText = Robolectric.buildActivity(AddText.class, new Intent(RuntimeEnvironment.getApplication(), AddText.class)).setup().get();
        TestSupport.idle(100);
    }

    @Test
    public void typingMirrorsAndNextReturnsOk() {
        // Next with no text is refused with a toast and the activity stays open.
        addText.findViewById(R.id.next).performClick();
        assertEquals("Please Enter Something", ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());
        // Whether refused or accepted, Next leaves adCount at 1.
        assertEquals(1, SplashScreen.adCount);

        AddText.change_text.setText("Happy Independence Day");
        // The preview keeps only the first 15 characters: "Happy Independence Day" shows as "Happy
        // Independe".
        assertEquals("Happy Independe", AddText.mainText.getText().toString());
        addText.findViewById(R.id.next).performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        // An accepted Next finishes with RESULT_OK and a boolean extra "text" set to true.
        assertTrue(shadowOf(addText).getResultIntent().getBooleanExtra("text", false));
        assertEquals(1, SplashScreen.adCount);
    }

    @Test
    public void backFinishesWithoutResult() {
        AddText.change_text.setText("Jai Hind");
        addText.onBackPressed();
        // Back also leaves adCount at 1, and finishes as cancelled with no result intent.
        assertEquals(1, SplashScreen.adCount);
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(addText).getResultCode());
        assertNull(shadowOf(addText).getResultIntent());
    }

    @Test
    public void withNoInterstitialBackStillLeaves() {
        // With no interstitial, back must still finish.
        SplashScreen.interstitial = null;
        addText.onBackPressed();
        assertTrue(addText.isFinishing());
    }

    @Test
    public void fontRowSetsItsFontAndChecksOnlyItself() {
        ListView list = (ListView) addText.findViewById(R.id.font_listview);
        // The font list has 32 rows.
        assertEquals(32, list.getCount());
        Typeface before = AddText.mainText.getTypeface();
        list.setSelection(5);
        TestSupport.idle(100);
        // ListView keeps only its visible rows as children, so row 5 is found by subtracting the
        // first visible position after scrolling it into view.
        TextView row = (TextView) list.getChildAt(5 - list.getFirstVisiblePosition()).findViewById(R.id.text_font1);
        row.performClick();
        TestSupport.idle(100);
        // The preview takes the very Typeface instance the row displays.
        assertSame(row.getTypeface(), AddText.mainText.getTypeface());
        assertNotSame(before, AddText.mainText.getTypeface());
        assertOnlyChecked(list, R.id.checkbox1, 5);
    }

    @Test
    public void colorAndShadeTapsColourThePreview() {
        // Tab 1 holds the colour swatches: colour 5 is red, and shade 4 repeats the chosen colour.
        selectTab(1);
        RecyclerView colors = (RecyclerView) addText.findViewById(R.id.colors_recycler);
        RecyclerView shades = (RecyclerView) addText.findViewById(R.id.shades_recycler);
        swatch(colors, 5).performClick();
        TestSupport.idle(100);
        assertEquals(Color.RED, AddText.mainText.getCurrentTextColor());
        assertEquals(Color.RED, colorOf(swatch(shades, 4)));
        int darker = colorOf(swatch(shades, 1));
        // Shade 1 is a darker red: its red is below 255 and its green is 0.
        assertTrue(Color.red(darker) < 255 && Color.green(darker) == 0);

        swatch(shades, 1).performClick();
        assertEquals(darker, AddText.mainText.getCurrentTextColor());
    }

    @Test
    public void gradientRowAndRandomButtonShadeThePreviewUntilAColourTap() {
        selectTab(2);
        ListView list = (ListView) addText.findViewById(R.id.gradient_listview);
        // Gradient row 1 paints the preview between #DD5E89 and #F7BB97 and becomes the only
        // checked row.
        list.getChildAt(1).findViewById(R.id.gradient_font1).performClick();
        TestSupport.idle(100);
        Shader preset = AddText.mainText.getPaint().getShader();
        assertTrue(preset instanceof LinearGradient);
        assertPaintedBetween(Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97"));
        assertOnlyChecked(list, R.id.gradient_checkbox1, 1);

        // The random button builds a new LinearGradient instance each time.
        addText.findViewById(R.id.autochange).performClick();
        Shader random = AddText.mainText.getPaint().getShader();
        assertTrue(random instanceof LinearGradient);
        assertNotSame(preset, random);

        selectTab(1);
        swatch((RecyclerView) addText.findViewById(R.id.colors_recycler), 3).performClick();
        // A plain colour tap removes the shader and sets that colour; swatch 3 gives #138808.
        assertNull(AddText.mainText.getPaint().getShader());
        assertEquals(Color.parseColor("#138808"), AddText.mainText.getCurrentTextColor());
    }

    @Test
    public void gradientRowsShowTheTypedNameWithOneWatcher() {
        selectTab(2);
        ListView list = (ListView) addText.findViewById(R.id.gradient_listview);
        // The watcher count is taken before typing; if it stays the same, the rows show the typed
        // name without adding a watcher each time they bind.
        int watchers = shadowOf(AddText.change_text).getWatchers().size();
        AddText.change_text.setText("Ravi");
        TestSupport.idle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("Ravi", ((TextView) list.getChildAt(i).findViewById(R.id.gradient_font1)).getText().toString());
        }
        assertEquals(watchers, shadowOf(AddText.change_text).getWatchers().size());
    }

    @Test
    public void shadowBarsAndPickerSetTheShadow() {
        // Tab 3 holds the shadow controls: radius 5, x offset 15.
        selectTab(3);
        ((SeekBar) addText.findViewById(R.id.radius)).setProgress(5);
        ((SeekBar) addText.findViewById(R.id.x)).setProgress(15);
        // the page is shorter than the tab's column: it scrolls each control whole into view
        for (int id : new int[]{R.id.picker2, R.id.sc, R.id.radius, R.id.x, R.id.y}) {
            View control = addText.findViewById(id);
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            Rect shown = new Rect();
            assertTrue(control.getGlobalVisibleRect(shown));
            assertEquals(control.getHeight(), shown.height());
            assertEquals(control.getWidth(), shown.width());
        }
        SeekBar y = addText.findViewById(R.id.y);
        Rect bar = new Rect();
        y.getGlobalVisibleRect(bar);
        // The offset bars run to 20, so progress 15 lies three quarters along the track between
        // the paddings.
        float at15 = bar.left + y.getPaddingLeft() + (y.getWidth() - y.getPaddingLeft() - y.getPaddingRight()) * 0.75f;
        // The tap goes through the decor view, so the real touch path moves the bar. Progress 15
        // means an offset of 15 - 10 = 5, as does x.
        TestSupport.tap(addText.getWindow().getDecorView(), at15, bar.centerY());
        assertEquals(15, y.getProgress());
        assertEquals(5f, AddText.mainText.getShadowRadius(), 0f);
        assertEquals(5f, AddText.mainText.getShadowDx(), 0f);
        assertEquals(5f, AddText.mainText.getShadowDy(), 0f);

        SeekBar colorBar = (SeekBar) addText.findViewById(R.id.sc);
        // At 30% along the bar, the shadow colour must match the track's pixel under the thumb
        // within 10 per channel; at the end of the bar it is white.
        colorBar.setProgress(colorBar.getMax() * 3 / 10);
        TestSupport.idle(100);
        assertClose(trackColorUnderThumb(colorBar), AddText.mainText.getShadowColor(), 10);
        colorBar.setProgress(colorBar.getMax());
        assertEquals(Color.WHITE, AddText.mainText.getShadowColor());

        // The picker opens a colour dialog. A tap at the top-right of its saturation/brightness
        // square, then OK, is expected to give a red shadow.
        TestSupport.tapAndBounce(addText.findViewById(R.id.picker2));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        TestSupport.tap(square, square.getWidth(), 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        assertEquals(Color.RED, AddText.mainText.getShadowColor());
    }

    @Test
    public void offsetBarsRunFromMinusTenToTenAndTheColourBarKeepsThem() {
        selectTab(3);
        SeekBar x = addText.findViewById(R.id.x);
        SeekBar y = addText.findViewById(R.id.y);
        x.setProgress(0);
        y.setProgress(2);
        // An offset is progress minus 10: 0 gives -10, 2 gives -8, 20 gives 10.
        assertEquals(-10f, AddText.mainText.getShadowDx(), 0f);
        assertEquals(-8f, AddText.mainText.getShadowDy(), 0f);
        x.setProgress(20);
        assertEquals(10f, AddText.mainText.getShadowDx(), 0f);

        x.setProgress(10);
        SeekBar colorBar = addText.findViewById(R.id.sc);
        // Moving the colour bar leaves both offsets as they were: dx 0 from progress 10, dy -8.
        colorBar.setProgress(colorBar.getMax());
        assertEquals(Color.WHITE, AddText.mainText.getShadowColor());
        assertEquals(0f, AddText.mainText.getShadowDx(), 0f);
        assertEquals(-8f, AddText.mainText.getShadowDy(), 0f);
    }

    private void selectTab(int index) {
        ((TabLayout) addText.findViewById(R.id.tabLayout1)).getTabAt(index).select();
        // Queued work runs first, then the decor view is drawn, so the pager's scroll to the tab
        // can advance.
        TestSupport.idle(1000);
        // the pager's scroll to the tab moves on as the screen is drawn
        TestSupport.draw(addText.getWindow().getDecorView());
    }

    private static View swatch(RecyclerView list, int position) {
        // A swatch is the item's background view, whose ColorDrawable colorOf reads.
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.background);
    }

    private static int colorOf(View swatch) {
        return ((ColorDrawable) swatch.getBackground()).getColor();
    }

    private static void assertOnlyChecked(ListView list, int checkBoxId, int checked) {
        for (int i = 0; i < list.getCount(); i++) {
            // getView with no convertView builds a fresh row for each position, so rows scrolled
            // off screen are checked too.
            CheckBox box = (CheckBox) list.getAdapter().getView(i, null, list).findViewById(checkBoxId);
            assertEquals("row " + i, i == checked, box.isChecked());
        }
    }

    /** Every fully painted pixel of the preview lies between the gradient's two colours. */
    private static void assertPaintedBetween(int from, int to) {
        TextView text = AddText.mainText;
        Bitmap bitmap = TestSupport.draw(text);
        int painted = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // Only fully opaque pixels count, so antialiased edges blended with the background
                // are skipped.
                if (Color.alpha(pixel) == 255) {
                    painted++;
                    assertBetween(Color.red(pixel), Color.red(from), Color.red(to));
                    assertBetween(Color.green(pixel), Color.green(from), Color.green(to));
                    assertBetween(Color.blue(pixel), Color.blue(from), Color.blue(to));
                }
            }
        }
        // Requiring over 100 painted pixels stops the check passing on a blank drawing.
        assertTrue(painted > 100);
    }

    private static void assertBetween(int value, int a, int b) {
        // Each channel may go 2 past either end.
        assertTrue(value + " between " + a + " and " + b, value >= Math.min(a, b) - 2 && value <= Math.max(a, b) + 2);
    }

    private static void assertClose(int expected, int actual, int tolerance) {
        assertEquals(Color.red(expected), Color.red(actual), tolerance);
        assertEquals(Color.green(expected), Color.green(actual), tolerance);
        assertEquals(Color.blue(expected), Color.blue(actual), tolerance);
    }

    private static int trackColorUnderThumb(SeekBar bar) {
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(bar.getPaddingLeft(), bar.getPaddingTop());
        bar.getProgressDrawable().draw(canvas);
        // Moves the thumb's centre into bitmap coordinates, matching the padding translate above,
        // and samples the middle row there.
        int x = bar.getPaddingLeft() - bar.getThumbOffset() + bar.getThumb().getBounds().centerX();
        return bitmap.getPixel(x, bar.getHeight() / 2);
    }
}
