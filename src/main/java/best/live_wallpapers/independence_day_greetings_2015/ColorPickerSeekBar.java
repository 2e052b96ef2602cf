/*
 * Turns SeekBar progress into a colour from a fixed left-to-right spectrum. The constructor gives
 * the bar one 256-step segment for each pair of neighbouring COLORS entries and paints those same
 * colours as a GradientDrawable track, so the thumb sits over the colour that getColor computes.
 * setOnColorSeekbarChangeListener wraps a caller's listener and converts each progress value into
 * a blended ARGB colour before passing it on.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar whose track is a colour spectrum. Its listener gets the colour under the thumb.
 */
public class ColorPickerSeekBar extends SeekBar {
    /**
     * The spectrum from left to right, evenly spaced.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    /**
     * Each segment between two neighbouring colours spans this many progress values.
     */
    private static final int STEPS_PER_COLOR = 256;

    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Seven segments of 256 steps give a max of 1792, so progress 0 is black and 1792 is
        // white.
        setMax((COLORS.length - 1) * STEPS_PER_COLOR);
        GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS);
        track.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setProgressDrawable(track);
    }

    /**
     * This goes through setOnSeekBarChangeListener, so it replaces any listener set before. The
     * listener must not be null, or every callback throws.
     */
    public void setOnColorSeekbarChangeListener(final OnColorSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onColorChanged(seekBar, getColor(progress), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    /**
     * The colour of the track at progress, blended between its two neighbouring colours.
     */
    private int getColor(int progress) {
        // The clamp keeps index + 1 inside COLORS at the far end: progress 1792 gives 7, clamped
        // to 6, and a fraction of (1792 - 1536) / 256 = 1.0, which is pure white. Progress 300
        // gives index 1 and a fraction of 44 / 256 ≈ 0.17, a red with a little yellow.
        int index = Math.min(progress / STEPS_PER_COLOR, COLORS.length - 2);
        float fraction = (progress - index * STEPS_PER_COLOR) / (float) STEPS_PER_COLOR;
        return ColorUtils.blendARGB(COLORS[index], COLORS[index + 1], fraction);
    }
}
