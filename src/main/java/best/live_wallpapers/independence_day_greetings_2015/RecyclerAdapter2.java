package best.live_wallpapers.independence_day_greetings_2015;

import android.content.Context;

/**
 * The mask strip of masking_class; the same strip as RecyclerAdapter.
 */
public class RecyclerAdapter2 extends RecyclerAdapter {

    public RecyclerAdapter2(Context context, boolean fitCenter, int[] thumbs) {
        super(context, fitCenter, thumbs);
    }
}
