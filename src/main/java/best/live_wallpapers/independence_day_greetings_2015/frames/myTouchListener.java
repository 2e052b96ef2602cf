package best.live_wallpapers.independence_day_greetings_2015.frames;

import android.view.MotionEvent;
import android.view.View;

import best.live_wallpapers.independence_day_greetings_2015.new_sticker_view.StickerView;

/**
 * Drags the touched view with one finger and pinch-zooms it with two. A touch on it also clears
 * the selection of stickerView, which may be null.
 */
public class myTouchListener implements View.OnTouchListener {
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 5f;

    private StickerView stickerView;
    private float lastX, lastY;
    private float startDistance, startScale;
    private boolean zooming;

    public myTouchListener(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (stickerView != null) {
                    stickerView.disable();
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(view, event);
                startScale = view.getScaleX();
                zooming = startDistance > 10f;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a pinch has begun, a finger left on the view does not drag until the next
                // touch.
                if (zooming && event.getPointerCount() > 1) {
                    float scale = startScale * distance(view, event) / startDistance;
                    scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (!zooming) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    /** The fingers' distance on screen: the view's own coordinates shrink as it is zoomed. */
    private float distance(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
