/*
 * Draws a bitmap through the matrix inherited from Sticker and reports the bitmap's pixel size as
 * the sticker's size, which StickerView uses for placement and hit tests.
 */
package best.live_wallpapers.independence_day_greetings_2015.new_sticker_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A sticker showing a bitmap. */
public class DrawableSticker extends Sticker {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public DrawableSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap is skipped because drawing it would throw.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public int getWidth() {
        // A null bitmap reports size 0, so StickerView's placement leaves it unplaced.
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
