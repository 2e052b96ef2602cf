package best.live_wallpapers.independence_day_greetings_2015.interfaces;

import android.view.View;

/**
 * Tap on a base colour of ColorAdapter1.
 */
public interface ColorAdapterInterface {
    void colorClick(View view, int position);
}
