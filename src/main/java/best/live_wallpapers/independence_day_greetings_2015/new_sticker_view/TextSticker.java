/*
 * Draws text on a canvas through the sticker's matrix, using one TextPaint and a StaticLayout
 * measured with it. Setters that change the text's size on screen (text, shadow, typeface) drop
 * the layout. draw, getWidth and getHeight rebuild it through resizeText when it is missing, so
 * the reported size and the drawing come from the same measurement. Shader and alpha only change
 * how the glyphs are filled, so they keep the layout.
 */
package best.live_wallpapers.independence_day_greetings_2015.new_sticker_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** A sticker showing (possibly multi-line) text, sized to fit the text by resizeText(). */
public class TextSticker extends Sticker {

    /**
     * Given in dp and scaled by the screen density in the constructor; at density 2 the text is
     * 120 px.
     */
    private static final float DEFAULT_TEXT_SIZE_DP = 60f;
    private static final float BASE_PADDING_DP = 4f;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private CharSequence text = "";
    private StaticLayout layout;
    private float padding;
    private float shadowPadding;
    private int width;
    private int height;

    public TextSticker(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(DEFAULT_TEXT_SIZE_DP * density);
        paint.setColor(Color.BLACK);
    }

    public void setText(CharSequence text) {
        // Null becomes empty text so measuring never sees null; empty text measures 0 wide and
        // still gets a layout.
        this.text = text == null ? "" : text;
        layout = null;
    }

    public void setLinearShader(Shader shader) {
        paint.setShader(shader);
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        // Paint's shadow getters need API 29, so keep the room the shadow needs here
        shadowPadding = radius > 0f ? radius + Math.max(Math.abs(dx), Math.abs(dy)) : 0f;
        layout = null;
    }

    public void setAlpha(float alpha) {
        // Maps 0..1 onto the paint's 0..255; 0.5 rounds to 128.
        paint.setAlpha(Math.round(alpha * 255));
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
    }

    /** Measures the text with the current paint and sets the sticker size to fit it. */
    @SuppressWarnings("deprecation")
    public void resizeText() {
        // Padding for each side: at density 2 with 13 px of shadow room, 8 + 13 = 21 px.
        padding = BASE_PADDING_DP * density + shadowPadding;
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        // The layout is as wide as the widest line, so nothing wraps and ALIGN_CENTER centres the
        // shorter lines. The max keeps the width at 1 for empty text.
        layout = new StaticLayout(text, paint, Math.max(textWidth, 1),
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        // Text 200 px wide with 21 px padding gives 242.
        width = (int) Math.ceil(textWidth + 2 * padding);
        height = (int) Math.ceil(layout.getHeight() + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) {
            resizeText();
        }
        // save and restore keep the matrix and the padding shift from leaking into whatever the
        // canvas draws next.
        canvas.save();
        canvas.concat(matrix);
        // Shifts the text inside the padded box that width and height report.
        canvas.translate(padding, padding);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        if (layout == null) {
            resizeText();
        }
        return width;
    }

    @Override
    public int getHeight() {
        if (layout == null) {
            resizeText();
        }
        return height;
    }
}
