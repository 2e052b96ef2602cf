/*
 * Binds square image cells for a two-column RecyclerView grid in one of two modes fixed at
 * construction. With ispaths true it loads image files from the given path list, sizing each cell
 * to half the screen width and center-cropping. With ispaths false it loads drawable resource ids
 * from thumbs at the layout's own size. getItemCount follows the same flag, so the flag must match
 * the source that was passed in.
 */
package best.live_wallpapers.independence_day_greetings_2015.appgallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import best.live_wallpapers.independence_day_greetings_2015.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class OfflineAdapter extends RecyclerView.Adapter<OfflineAdapter.MyViewHolder> {
    private Context context;
    DisplayMetrics displayMetrics;
    private ArrayList<String> paths;
    private int[] thumbs;
    private boolean ispaths;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_item;


        public MyViewHolder(View view) {
            super(view);
            image_item = (ImageView) view.findViewById(R.id.theme_img);

        }
    }

    public OfflineAdapter(Context applicationContext, ArrayList<String> paths, boolean ispaths) {
        // Stores the caller's list itself, so later changes to it show up on the next bind or
        // count.
        this.paths = paths;
        this.context = applicationContext;
        this.ispaths = ispaths;
    }

    /**
     * With this constructor paths stays null, so ispaths must be false.
     */
    public OfflineAdapter(Context applicationContext,boolean ispaths, int[] thumbs) {
        this.context = applicationContext;
        this.ispaths = ispaths;
        this.thumbs = thumbs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_frame_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        displayMetrics = context.getResources().getDisplayMetrics();
        // Half the screen width suits the two-column grid; a 1080-pixel-wide screen gives 540 by
        // 540 cells.
        int width = displayMetrics.widthPixels / 2;
        if (ispaths) {

            holder.image_item.getLayoutParams().width = width;
            holder.image_item.getLayoutParams().height = width;
            holder.image_item.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Glide shows the loading drawable first, then a half-resolution thumbnail, then the
            // full image.
            Glide.with(context).load(paths.get(position)) .thumbnail(0.5f).placeholder(R.drawable.loading).into(holder.image_item);
        } else {
            Glide.with(context).load(thumbs[position]) .thumbnail(0.5f).placeholder(R.drawable.loading).into(holder.image_item);
        }

    }

    @Override
    public int getItemCount() {
        if (ispaths) return paths.size();
        else return thumbs.length;
    }
}
