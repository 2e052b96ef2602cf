package best.live_wallpapers.independence_day_greetings_2015.interfaces;

import android.view.View;

/**
 * Tap on a shade of ColorAdapter2.
 */
public interface ColorAdapterInterface2 {
    void colorChanged(View view, int position);
}
