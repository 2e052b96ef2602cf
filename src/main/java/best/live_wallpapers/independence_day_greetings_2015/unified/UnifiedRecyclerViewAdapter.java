/*
 * Adapter for a grid that mixes image tiles with native ads. The view type of each slot depends
 * only on whether items holds a UnifiedNativeAd there. Ad slots inflate native_ad_slot and are
 * filled by NativeAdsUtils.showUnifiedNativeAd. Image slots are created and bound by a wrapped
 * OfflineAdapter, which is given the Integer found in positions at the same slot. So positions
 * must hold an Integer at every slot where items holds no ad.
 */
package best.live_wallpapers.independence_day_greetings_2015.unified;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.live_wallpapers.independence_day_greetings_2015.R;
import best.live_wallpapers.independence_day_greetings_2015.appgallery.OfflineAdapter;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of image tiles with native ads mixed in. items holds an image's index or a
 * UnifiedNativeAd per slot, and positions the index into the paths or drawable ids for each image
 * slot. The tiles are the ones OfflineAdapter draws.
 */
public class UnifiedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Image slots pass this same type on to OfflineAdapter.onCreateViewHolder.
     */
    private static final int IMAGE_VIEW_TYPE = 0;
    private static final int NATIVE_AD_VIEW_TYPE = 1;

    private Context context;
    private List<Object> items;
    private List<Object> positions;
    private OfflineAdapter imageAdapter;

    public UnifiedRecyclerViewAdapter(Context context, List<Object> items, List<Object> positions, ArrayList<String> paths, boolean ispaths) {
        // The two public constructors differ only in which OfflineAdapter they build: one over
        // file paths, one over drawable ids. The two take their arguments in different orders.
        this(context, items, positions, new OfflineAdapter(context, paths, ispaths));
    }

    public UnifiedRecyclerViewAdapter(Context context, List<Object> items, List<Object> positions, int[] thumbs, boolean ispaths) {
        this(context, items, positions, new OfflineAdapter(context, ispaths, thumbs));
    }

    private UnifiedRecyclerViewAdapter(Context context, List<Object> items, List<Object> positions, OfflineAdapter imageAdapter) {
        this.context = context;
        this.items = items;
        this.positions = positions;
        this.imageAdapter = imageAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. items [0, 1, ad, 2] give types 0, 0, 1, 0.
        return items.get(position) instanceof UnifiedNativeAd ? NATIVE_AD_VIEW_TYPE : IMAGE_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NATIVE_AD_VIEW_TYPE) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_slot, parent, false));
        }
        // The holder returned here must be an OfflineAdapter.MyViewHolder, since onBindViewHolder
        // casts it to that.
        return imageAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // Each bind inflates a fresh ad view that replaces whatever the recycled slot held, so
            // a reused holder never shows an earlier slot's ad.
            NativeAdsUtils.getInstance().showUnifiedNativeAd(context, adHolder.adLayout, adHolder.adload, (UnifiedNativeAd) items.get(position));
        } else {
            // OfflineAdapter gets the image's own index rather than the grid slot, so the ads
            // placed between images don't change which image a tile shows.
            imageAdapter.onBindViewHolder((OfflineAdapter.MyViewHolder) holder, (Integer) positions.get(position));
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adLayout;
        TextView adload;

        AdViewHolder(View itemView) {
            super(itemView);
            // Both views come from native_ad_slot: the frame receives the ad view and the text is
            // hidden once it does.
            adLayout = (FrameLayout) itemView.findViewById(R.id.frameLayout);
            adload = (TextView) itemView.findViewById(R.id.adload);
        }
    }
}
