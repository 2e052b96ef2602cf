/*
 * Shows a palette of colors as a RecyclerView list, painting each item with its color and marking
 * the selected one. The selected index is a static field shared by every instance, so the mark
 * carries over when the adapter is recreated. A tap stores the new index, rebinds every item so
 * only one mark is visible, and reports the index to the Color_fragment given at construction.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import best.live_wallpapers.independence_day_greetings_2015.Fragements.Color_fragment;
import best.live_wallpapers.independence_day_greetings_2015.interfaces.ColorAdapterInterface;
import best.live_wallpapers.independence_day_greetings_2015.interfaces.ItemClickListener;

public class ColorAdapter1 extends RecyclerView.Adapter<ColorAdapter1.Myholder> {

    public final Animation bounce;
    public final int[] colors;
    public ItemClickListener clickListener;
    ColorAdapterInterface colorListener;
    public Context mcontext;
    /**
     * Selected index, 0 by Java default, so the first color is marked before any tap.
     */
    public static int position;

    public ColorAdapter1(Color_fragment colorFragment, Context context, int[] colors) {
        mcontext = context;
        this.colors = colors;
        // The fragment is stored as the callback, so Color_fragment must implement
        // ColorAdapterInterface for this to compile.
        colorListener = colorFragment;
        bounce = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);

    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final Myholder holder, final int index) {
        holder.backgroundView.setBackgroundColor(colors[index]);

        // Holders are reused, so on each bind the mark is hidden and its animation cleared, then
        // it is shown again only for the selected index.
        holder.upView.setVisibility(View.INVISIBLE);
        holder.upView.clearAnimation();
        if (index == position) {
            holder.upView.setVisibility(View.VISIBLE);
        }
        System.out.println("qqqqqqqqqqqqqqqqqq    11111111111      " + index);

        holder.backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = index;
                System.out.println("qqqqqqqqqqqqqqqqqq    22222222222      " + index);
                // notifyDataSetChanged rebinds every visible item so the old selection loses its
                // mark; the listener is then called with the tapped view and index.
                notifyDataSetChanged();
                colorListener.colorClick(holder.backgroundView, index);
            }
        });
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_view_layout, parent, false);
        Myholder viewHolder = new Myholder(itemView);

        return viewHolder;
    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public class Myholder extends RecyclerView.ViewHolder {
        LinearLayout backgroundView, upView;

        public Myholder(View itemView) {
            super(itemView);
            backgroundView = (LinearLayout) itemView.findViewById(R.id.background);
            upView = (LinearLayout) itemView.findViewById(R.id.upview);
        }
    }


}
