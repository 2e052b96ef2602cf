/*
 * Draws a list of stickers after the child views, the last added on top, and outlines the selected
 * one. Stickers added before the view has a size wait in pending until onSizeChanged centres them.
 * A touch picks the topmost sticker under the finger. One pointer drags it, a second switches to
 * scaling and rotating about the fingers' starting midpoint, and lifting one finger goes back to
 * dragging with the other. Each move rebuilds the matrix from a snapshot taken when the gesture
 * phase began, and constrained mode then pushes the sticker back inside.
 */
package best.live_wallpapers.independence_day_greetings_2015.new_sticker_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows stickers over whatever lies below it. One finger drags the selected sticker,
 * two fingers scale and rotate it. Touches on empty area are not consumed.
 */
public class StickerView extends FrameLayout {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    /**
     * List order is drawing order, and findSticker walks it backwards so hits match what is seen
     * on top.
     */
    private final List<Sticker> stickers = new ArrayList<Sticker>();
    /**
     * Stickers added while the view was still 0×0, since centring them then would use a zero size.
     */
    private final List<Sticker> pending = new ArrayList<Sticker>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The selected sticker's matrix at the start of the current drag or pinch. Moves apply their
     * total change to it instead of adding small steps.
     */
    private final Matrix startMatrix = new Matrix();
    /**
     * A scratch matrix reused on every move, so no new matrix is allocated per event.
     */
    private final Matrix moveMatrix = new Matrix();

    /**
     * The selected sticker: it gets the border and is the target of all gestures. Null means
     * nothing is selected.
     */
    private Sticker current;
    private boolean locked;
    private boolean constrained;

    private int mode = MODE_NONE;
    /**
     * Tracked by pointer id rather than index, because indexes shift when other fingers lift.
     */
    private int dragPointerId;
    private float downX;
    private float downY;
    private float startDistance;
    private float startAngle;
    /**
     * The pivot for scaling and rotation. It is fixed when the pinch starts, not updated as the
     * fingers move.
     */
    private float midX;
    private float midY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        // Mostly opaque white, 2dp wide.
        borderPaint.setColor(0xDDFFFFFF);
    }

    /**
     * A null sticker is ignored. A new sticker goes on top and becomes the selection.
     */
    public void addSticker(Sticker sticker) {
        if (sticker == null) {
            return;
        }
        stickers.add(sticker);
        if (getWidth() > 0 && getHeight() > 0) {
            placeSticker(sticker);
        } else {
            pending.add(sticker);
        }
        current = sticker;
        invalidate();
    }

    /**
     * Locking cancels the gesture in progress but keeps the selection and its border.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            mode = MODE_NONE;
        }
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Clears the selection so no border is drawn (e.g. before a screen capture). */
    public void disable() {
        current = null;
        mode = MODE_NONE;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pending stickers are placed once, when a real size first arrives. Later size changes do
        // not re-centre any sticker.
        if (w > 0 && h > 0 && !pending.isEmpty()) {
            for (int i = 0; i < pending.size(); i++) {
                placeSticker(pending.get(i));
            }
            pending.clear();
            invalidate();
        }
    }

    /** Centres the sticker, scaled down to fit if it is larger than the view. */
    private void placeSticker(Sticker sticker) {
        Matrix matrix = sticker.getMatrix();
        // Any earlier transform is dropped.
        matrix.reset();
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        // A sticker with no size keeps an identity matrix.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Stickers are shrunk, never enlarged. A 2000×1000 sticker in a 1000×800 view gets min(1,
        // 0.5, 0.8) = 0.5, so it becomes 1000×500 and is translated by (0, 150).
        float scale = Math.min(1f, Math.min(getWidth() / w, getHeight() / h));
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children draw first, so the stickers appear over them.
        super.dispatchDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            stickers.get(i).draw(canvas);
        }
        if (current != null) {
            // The border is drawn as four lines between the mapped corners, not as a rectangle, so
            // it follows rotation.
            float[] p = current.getMappedPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[2], p[3], p[4], p[5], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            canvas.drawLine(p[6], p[7], p[0], p[1], borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false lets touches reach whatever is below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on empty area clears the selection and returns false. Android then sends
                // the rest of that gesture elsewhere.
                current = findSticker(event.getX(), event.getY());
                invalidate();
                if (current == null) {
                    mode = MODE_NONE;
                    return false;
                }
                startDrag(event, 0);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch baseline uses pointers 0 and 1 only. Snapshotting the matrix lets the
                // pinch build on any earlier drag.
                if (current != null && event.getPointerCount() >= 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    startMatrix.set(current.getMatrix());
                    mode = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    break;
                }
                if (mode == MODE_DRAG) {
                    int index = event.findPointerIndex(dragPointerId);
                    // The dragging pointer is no longer in the event, so this move is skipped.
                    if (index < 0) {
                        break;
                    }
                    moveMatrix.set(startMatrix);
                    // The total offset from the down point is applied to the snapshot, so the
                    // sticker stays under the finger.
                    moveMatrix.postTranslate(event.getX(index) - downX, event.getY(index) - downY);
                } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2 && startDistance > 0f) {
                    // Fingers 100px apart at the start and 150px now give a scale of 1.5. A 30°
                    // turn of the line between them rotates the sticker 30°, both about the fixed
                    // midpoint.
                    float scale = distance(event) / startDistance;
                    moveMatrix.set(startMatrix);
                    moveMatrix.postScale(scale, scale, midX, midY);
                    moveMatrix.postRotate(angle(event) - startAngle, midX, midY);
                } else {
                    break;
                }
                current.getMatrix().set(moveMatrix);
                // The constraint is applied after the move, so it corrects the result of the move.
                if (constrained) {
                    keepInside(current);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Keep dragging with a finger that stays down
                if (current != null && event.getPointerCount() - 1 >= 1) {
                    int up = event.getActionIndex();
                    startDrag(event, up == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the gesture ends; the selection and its border stay.
                mode = MODE_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Resets the drag baseline for the given pointer index, so later moves measure from this
     * point.
     */
    private void startDrag(MotionEvent event, int index) {
        dragPointerId = event.getPointerId(index);
        downX = event.getX(index);
        downY = event.getY(index);
        startMatrix.set(current.getMatrix());
        mode = MODE_DRAG;
    }

    /** Topmost sticker under the point, or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).containsPoint(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Moves the sticker back inside the view; one larger than the view is kept covering it. */
    private void keepInside(Sticker sticker) {
        // For a rotated sticker these are the axis-aligned bounds of its corners.
        RectF bounds = sticker.getMappedBounds();
        float dx = shift(bounds.left, bounds.right, getWidth());
        float dy = shift(bounds.top, bounds.bottom, getHeight());
        if (dx != 0f || dy != 0f) {
            sticker.getMatrix().postTranslate(dx, dy);
        }
    }

    /**
     * Returns the offset along one axis. A sticker that fits is moved fully inside: in a 1000px
     * view, a span of -50..400 moves by +50. A larger sticker is moved so it covers the view: a
     * span of 100..1300 moves by -100.
     */
    private static float shift(float start, float end, float size) {
        if (size <= 0f) {
            return 0f;
        }
        if (end - start <= size) {
            if (start < 0f) {
                return -start;
            }
            if (end > size) {
                return size - end;
            }
        } else {
            if (start > 0f) {
                return -start;
            }
            if (end < size) {
                return size - end;
            }
        }
        return 0f;
    }

    /**
     * The distance in view pixels between the first two pointers.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * The angle in degrees, between -180 and 180, of the line from pointer 0 to pointer 1.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                event.getX(1) - event.getX(0)));
    }
}
