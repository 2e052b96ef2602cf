/*
 * Shows a second, replaceable palette as a RecyclerView list with the same select-and-mark
 * behavior, reporting taps to the Color_fragment through colorChanged. Its static selection index
 * is separate from the other palette adapter's. changeColor swaps in a whole new palette and moves
 * the selection back to the first item.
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
import best.live_wallpapers.independence_day_greetings_2015.interfaces.ColorAdapterInterface2;
import best.live_wallpapers.independence_day_greetings_2015.interfaces.ItemClickListener;

public class ColorAdapter2 extends RecyclerView.Adapter<ColorAdapter2.Myholder> {

    public final Animation bounce;
    public int[] colors;
    public ItemClickListener clickListener;
    ColorAdapterInterface2 colorListener;
    public Context mcontext;
    public static int position;

    public ColorAdapter2(Color_fragment colorFragment, Context context, int[] colors) {
        mcontext = context;
        this.colors = colors;
        colorListener = colorFragment;
        bounce = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
    }

    /**
     * The array is replaced and position reset to 0 before notifyDataSetChanged, so the rebind
     * marks the first entry of the new palette. An older index could be past the end of a shorter
     * array.
     */
    public void changeColor(int[] color) {
        this.colors = color;
        this.position=0;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final Myholder holder, final int index) {
        holder.backgroundView.setBackgroundColor(colors[index]);

        // The mark is reset on each bind and shown only where index equals the static position.
        holder.upView.setVisibility(View.INVISIBLE);
        holder.upView.clearAnimation();
        if (index == position) {
            holder.upView.setVisibility(View.VISIBLE);
        }
        System.out.println("qqqqqqqqqqqqqqqqqq    11111111111      " + index);

        holder.backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the tapped index is stored, all items are rebound so only the tapped one
                // is marked; colorChanged then receives the tapped view and index.
                position = index;
                System.out.println("qqqqqqqqqqqqqqqqqq    22222222222      " + index);
                notifyDataSetChanged();
                colorListener.colorChanged(holder.backgroundView, index);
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
            // Non-recyclable holders are not handed to other positions, so views scrolled back
            // into view are inflated anew instead of reused.
            this.setIsRecyclable(false);
            backgroundView = (LinearLayout) itemView.findViewById(R.id.background);
            upView = (LinearLayout) itemView.findViewById(R.id.upview);
        }

    }


}
