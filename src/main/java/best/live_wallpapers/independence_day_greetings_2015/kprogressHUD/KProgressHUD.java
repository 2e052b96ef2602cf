/*
 * Shows a blocking loading indicator in a Dialog. create() and the chained setters only record
 * options in fields, and nothing is built until show(), which makes a new Dialog from
 * kprogresshud_hud and applies the dim, panel colour, label and spinner animation. Setters called
 * after show() do not change the dialog on screen. dismiss() closes the dialog made by the latest
 * show().
 */
package best.live_wallpapers.independence_day_greetings_2015.kprogressHUD;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import best.live_wallpapers.independence_day_greetings_2015.R;

/**
 * A progress HUD: a spinner and a label on a rounded panel over a dimmed screen. Built with the
 * chained setters, then show() and dismiss().
 */
public class KProgressHUD {

    /**
     * SPIN_DETERMINATE is the only style, and show() starts the spinner only for it.
     */
    public enum Style {
        SPIN_DETERMINATE
    }

    private Context context;
    private Dialog dialog;
    private Style style = Style.SPIN_DETERMINATE;
    private String label;
    private boolean cancellable = true;
    private int backgroundColor = Color.parseColor("#B0000000");
    private int animationSpeed = 1;
    /**
     * The default is 0, so the screen behind is not darkened unless this is set, even though
     * show() turns on FLAG_DIM_BEHIND.
     */
    private float dimAmount;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    public KProgressHUD setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * Turns of the spinner per second.
     */
    public KProgressHUD setAnimationSpeed(int speed) {
        this.animationSpeed = speed;
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD show() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.kprogresshud_hud);
        // Decides whether the back key closes the HUD.
        dialog.setCancelable(cancellable);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the rounded panel visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);

        GradientDrawable panel = new GradientDrawable();
        panel.setColor(backgroundColor);
        // The corner radius is 10dp, converted to pixels for the screen's density.
        panel.setCornerRadius(10 * context.getResources().getDisplayMetrics().density);
        dialog.findViewById(R.id.hud_panel).setBackground(panel);

        TextView labelText = (TextView) dialog.findViewById(R.id.hud_label);
        labelText.setText(label);
        // A null label hides the text view. An empty string still leaves it visible.
        labelText.setVisibility(label == null ? View.GONE : View.VISIBLE);

        if (style == Style.SPIN_DETERMINATE) {
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // One turn lasts 1000 / speed ms with integer division: speed 2 gives 500 ms and speed
            // 3 gives 333 ms. Zero or negative speeds are raised to 1, so the divisor is never
            // zero.
            spin.setDuration(1000 / Math.max(1, animationSpeed));
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            dialog.findViewById(R.id.hud_spinner).startAnimation(spin);
        }
        dialog.show();
        return this;
    }

    /**
     * Does nothing if show() was never called or the dialog is no longer showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
