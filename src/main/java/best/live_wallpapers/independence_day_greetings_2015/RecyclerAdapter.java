package best.live_wallpapers.independence_day_greetings_2015;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import best.live_wallpapers.independence_day_greetings_2015.appgallery.OfflineAdapter;

/**
 * The editors' horizontal strip: OfflineAdapter's drawable thumbnails in strip-sized items.
 * fitCenter shows a thumbnail whole (frames and masks); otherwise it fills its item (cards).
 */
public class RecyclerAdapter extends OfflineAdapter {
    private boolean fitCenter;

    public RecyclerAdapter(Context context, boolean fitCenter, int[] thumbs) {
        super(context, false, thumbs);
        this.fitCenter = fitCenter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.strip_item, parent, false));
        holder.image_item.setScaleType(fitCenter ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        return holder;
    }
}
