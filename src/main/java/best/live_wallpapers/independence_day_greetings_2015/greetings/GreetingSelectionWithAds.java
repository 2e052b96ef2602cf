/*
 * Shows the greeting images as a two-column grid and opens the chosen one in Grettings1, passing
 * its index as the "imagepos" extra. When the device has an active or connecting network and
 * NativeAdsUtils already holds native ads, onCreate mixes those ads into the list and shows it
 * with UnifiedRecyclerViewAdapter. A tapped grid position is then mapped back to a greeting index.
 * Otherwise OfflineAdapter shows the bare images and a tapped position is already the greeting
 * index. Every tap goes through displayInterstitial, which uses the interstitial, ad counter and
 * countdown timer kept as static fields of SplashScreen to decide whether a full-screen ad plays
 * before navigating.
 */
package best.live_wallpapers.independence_day_greetings_2015.greetings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import best.live_wallpapers.independence_day_greetings_2015.R;
import best.live_wallpapers.independence_day_greetings_2015.SplashScreen;
import best.live_wallpapers.independence_day_greetings_2015.appgallery.OfflineAdapter;
import best.live_wallpapers.independence_day_greetings_2015.unified.NativeAdsUtils;
import best.live_wallpapers.independence_day_greetings_2015.unified.RecyclerItemClickListener;
import best.live_wallpapers.independence_day_greetings_2015.unified.UnifiedRecyclerViewAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GreetingSelectionWithAds extends AppCompatActivity
{
    RecyclerView recyclerView;
    UnifiedRecyclerViewAdapter adapter;
    /**
     * The order of this array fixes each greeting's index: the index sent as "imagepos" is a
     * position in this array.
     */
    public int[] greetings = {R.drawable.greeting1, R.drawable.greeting2, R.drawable.greeting3, R.drawable.greeting4,
            R.drawable.greeting5, R.drawable.greeting6, R.drawable.greeting7, R.drawable.greeting8, R.drawable.greeting9,
            R.drawable.greeting10, R.drawable.greeting11, R.drawable.greeting12, R.drawable.greeting13, R.drawable.greeting14,
            R.drawable.greeting15,R.drawable.greeting16};
    /**
     * Built by insertUnifiedAds together with the list below: one entry per grid cell, either a
     * greeting index (Integer) or a native ad object taken from NativeAdsUtils.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Kept the same length and order as mRecyclerViewItems: a greeting cell holds its index, and
     * an inserted ad cell holds 0.
     */
    private List<Object> mRecyclerViewItems_positions = new ArrayList<>();
    /**
     * Set from the size of NativeAdsUtils.multipleNativeAds in onCreate; it is the bound for the
     * random ad pick, so insertUnifiedAds runs only when it is above zero.
     */
    int adCount = 0; //number of loaded native ads
    int adInterval = 7; //interval for ad insertion

    /**
     * The ad plays only in two states: the timer is still running and no ad has been shown yet, or
     * the timer has finished and at least one ad has been shown. In every other state, or with no
     * loaded ad, it goes straight to passActivity.
     */
    private void displayInterstitial(final int position)
    {
        // The listener is attached before the decision so that, once a shown ad is closed, the
        // counter and timer are updated, the next ad starts loading, and the user still reaches
        // the greeting.
        if (SplashScreen.interstitial != null) {
            SplashScreen.interstitial.setAdListener(new AdListener() {
                                                        @Override
                                                        public void onAdClosed() {
                                                            super.onAdClosed();
                                                            SplashScreen.adCount++;
                                                            SplashScreen.mCountDownTimer.start();
                                                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                                                            SplashScreen.interstitial.loadAd(adRequest);
                                                            passActivity(position);
                                                        }
                                                    }
            );
        }

        if((SplashScreen.timeCompleted == false) && (SplashScreen.adCount == 0))
        {
            if (SplashScreen.interstitial == null)
            {
                passActivity(position);
            } else if (SplashScreen.interstitial.isLoaded())
            {
                SplashScreen.interstitial.show();
            } else {
                passActivity(position);
            }
        }
        else if((SplashScreen.timeCompleted == true) && (SplashScreen.adCount > 0))
        {
            if (SplashScreen.interstitial == null)
            {
                passActivity(position);
            } else if (SplashScreen.interstitial.isLoaded())
            {
                SplashScreen.interstitial.show();
            } else {
                passActivity(position);
            }
        }
        else
        {
            passActivity(position);
        }
    }

    /**
     * With 16 greetings: pos is 16/6-2 = 0, an ad goes in at index 6 (size becomes 17), then at 13
     * (size 18), and i = 20 exceeds the size, so the loop stops with ads at 6 and 13.
     */
    private void insertUnifiedAds() {
        // Inserting native ads into the recycler view items;
        // ad slots are marked with position 0
        for (int i = 0; i < greetings.length; i++)
        {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }

        int pos = (greetings.length / 6) - 2;
        Random random = new Random();
        // The bound is read again on every pass, so each insertion lengthens the list and lets the
        // loop reach later slots.
        for (int i = 6; i <= mRecyclerViewItems.size(); i += adInterval) {
            if(i<=(greetings.length+pos) && greetings.length!=6) {
                // random.nextInt needs adCount > 0, which onCreate ensures before calling this
                // method; the same ad object can be chosen for more than one slot.
                mRecyclerViewItems.add(i, NativeAdsUtils.multipleNativeAds.get(random.nextInt(adCount)));
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
    }



    /**
     * Used when there is no network or no preloaded ad; grid positions match greeting indices one
     * to one, so the tapped position is passed on unchanged.
     */
    private void offLineData()
    {
        OfflineAdapter adapter = new OfflineAdapter(getApplicationContext(),false,greetings);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager1);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener()
        {
            public void onItemClick(View view, final int position)
            {
                displayInterstitial(position);
            }
        }));
    }
    /**
     * The target reads the greeting to show from the "imagepos" extra, and the pending transition
     * swaps in the custom slide animations.
     */
    private void passActivity(int position)
    {
        Intent intent = new Intent(getApplicationContext(), Grettings1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("imagepos", position);
        startActivity(intent);
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which comes afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.greetingselection);

        TextView textView = (TextView)findViewById(R.id.toolbarText1);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        //ads insertion
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; that case, like an empty ad
        // list, falls back to the offline grid.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            adCount = NativeAdsUtils.multipleNativeAds.size();

            if (adCount > 0)
            {
                insertUnifiedAds();
                adapter = new UnifiedRecyclerViewAdapter(getApplicationContext(),mRecyclerViewItems,mRecyclerViewItems_positions,greetings,false);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                // Greetings take one of the two columns, while an ad cell spans both, so each ad
                // fills a whole row.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        // 0: image item, 1: native ad item
                        switch (adapter.getItemViewType(position)) {
                            case 0:
                                return 1;
                            case 1:
                                return 2;
                            default:
                                return -1;
                        }
                    }
                });
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    public void onItemClick(View view, int position) {
                        // Converts a grid position to a greeting index by removing the ad cells
                        // before it, with one ad counted per 7 cells. Position 7 gives pos 8 and
                        // index 7-1 = 6. Position 14 gives index 14-2 = 12. Positions 6 and 13
                        // (pos 7 and 14) are ad cells and are ignored.
                        if(position!=6)
                        {
                            int pos = position + 1;
                            if (pos % adInterval != 0) {
                                int actualPosition = position - pos / adInterval;
                                displayInterstitial(actualPosition);
                            }
                        }
                    }
                }));
            }
            else {
                offLineData();
            }
        }
        else
        {
            offLineData();
        }
    }
}
