package best.live_wallpapers.independence_day_greetings_2015.new_sticker_view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Base type for everything the StickerView can show. The matrix maps the sticker's own
 * coordinates (0..getWidth(), 0..getHeight()) to view coordinates.
 */
public abstract class Sticker {

    protected final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix() {
        return matrix;
    }

    /** The four corners in view coordinates: left-top, right-top, right-bottom, left-bottom. */
    public float[] getMappedPoints() {
        float w = getWidth();
        float h = getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    public RectF getMappedBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    /** True if the view point (x, y) falls on the sticker. */
    public boolean containsPoint(float x, float y) {
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
