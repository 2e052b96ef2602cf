/*
 * Shows the entries saved in the external-storage folder "Birthday Greetings" as a two-column grid
 * and opens a tapped image in GalleryShare2. getData rescans the folder and then picks a layout.
 * When a network is active and NativeAdsUtils holds native ads, insertUnifiedAds mixes ads into
 * the item list for UnifiedRecyclerViewAdapter; otherwise OfflineAdapter shows only the images. A
 * tap goes through displayInterstitial, which may show the shared SplashScreen interstitial first,
 * then passActivity starts GalleryShare2 with request code 101. A reported delete sets send, and
 * onResume runs getData again.
 */
package best.live_wallpapers.independence_day_greetings_2015.appgallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.independence_day_greetings_2015.GalleryShare2;
import best.live_wallpapers.independence_day_greetings_2015.R;
import best.live_wallpapers.independence_day_greetings_2015.SplashScreen;
import best.live_wallpapers.independence_day_greetings_2015.unified.NativeAdsUtils;
import best.live_wallpapers.independence_day_greetings_2015.unified.RecyclerItemClickListener;
import best.live_wallpapers.independence_day_greetings_2015.unified.UnifiedRecyclerViewAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppGallery extends AppCompatActivity {

    /**
     * Absolute paths of the folder's entries in listing order; image index n in either adapter and
     * in passActivity means paths.get(n).
     */
    private ArrayList<String> paths = new ArrayList<>();

    private TextView loading_text;
    private ProgressBar progress;
    private boolean send;
    /**
     * Items for the ad layout: Integer image indices, with native ad objects inserted at slots 6,
     * 13, 20 and so on.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<Object>();

    UnifiedRecyclerViewAdapter unifiedAdapter;
    RecyclerView recyclerView;
    /**
     * Runs parallel to mRecyclerViewItems, holding each image slot's index and 0 for each ad slot.
     */
    private List<Object> mRecyclerViewItems_positions =
            new ArrayList<Object>();
    int nativeAdCount = 0;
    /**
     * Spacing between ad slots; the click handler's divide-by-7 mapping relies on this being 7.
     */
    int adInterval = 7;
    OfflineAdapter offlineAdapter;
    /**
     * The grid's tap listener, replaced on each reload so one tap opens one screen.
     */
    private RecyclerItemClickListener itemClickListener;
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.appgallery);

        // Refills the static NativeAdsUtils.shareNativeAd each time the gallery opens.
        NativeAdsUtils.shareNativeAd = NativeAdsUtils.getInstance().loadSingleNativeAd(getApplicationContext());

        progress = (ProgressBar) findViewById(R.id.progress);
        loading_text = (TextView) findViewById(R.id.loading_text);
        //set title font
        ((TextView) findViewById(R.id.toolbarText1)).setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The first load; later loads happen only from onResume after a delete.
        new getData().execute();


    }

    /**
     * GalleryShare2 answers 101 with deleted after a delete; onResume then reloads the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        send = requestCode == 101 && resultCode == 101 && data != null && data.getBooleanExtra("deleted", false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing send after the reload keeps later resumes, such as coming back from the home
        // screen, from rescanning the folder.
        if (send) {
            new getData().execute();
            send = false;
        }
    }

    public void getFromSdcard() {
        paths.removeAll(paths);
        paths.clear();
        setTitle("Images");
        // mkdirs creates the folder if it is missing, so a first visit finds an empty directory
        // and shows the no-images view and toast.
        File file = new File(Environment.getExternalStorageDirectory(), "/Birthday Greetings");

        file.mkdirs();
        // listFiles() returns null when the path is not a readable directory; that case shows no
        // images, like an empty folder.
        if (file.listFiles() == null || file.listFiles().length == 0) {
            ((ImageView) findViewById(R.id.no_images)).setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "No Saved Images", Toast.LENGTH_SHORT).show();
        } else {
            if (file.isDirectory()) {
                // Every entry is added, subdirectories included, in whatever order listFiles
                // returns, which File does not promise to be sorted.
                for (File listFile : file.listFiles()) {
                    paths.add(listFile.getAbsolutePath());
                }
            }
        }
    }


    private void displayInterstitial(final int id) {

        // The listener is replaced on every tap so that closing the ad opens the image tapped this
        // time; it also counts the shown ad, restarts the shared timer and loads the next
        // interstitial.
        if (SplashScreen.interstitial != null) {
            SplashScreen.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashScreen.adCount++;
                    SplashScreen.mCountDownTimer.start();

                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id)).build();
                    SplashScreen.interstitial.loadAd(adRequest);

                    passActivity(id);

                }
            });
        }

        // The ad is shown only while the timer has not completed and no ad has been shown yet, or
        // after it has completed and at least one ad has been shown; in the other cases, or when
        // no ad is loaded, the image opens at once.
        if (!SplashScreen.timeCompleted && SplashScreen.adCount == 0
                || SplashScreen.timeCompleted && SplashScreen.adCount > 0) {
            if (SplashScreen.interstitial == null) {
                passActivity(id);
                return;
            }
            if (SplashScreen.interstitial.isLoaded()) {
                SplashScreen.interstitial.show();
                return;
            }
        }

        // Reached when the ad is skipped or not loaded, so the tap still opens the image without
        // waiting for an ad.
        passActivity(id);


    }


    /**
     * The background step does nothing; the folder scan and adapter setup run in onPostExecute on
     * the main thread, after onPreExecute has shown the loading views.
     */
    private class getData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            loading_text.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Drops the previous load's listener so a reload does not leave two listeners each
            // opening the image on one tap.
            recyclerView.removeOnItemTouchListener(itemClickListener);
            paths.clear();
            getFromSdcard();
            progress.setVisibility(View.INVISIBLE);
            loading_text.setVisibility(View.INVISIBLE);

            ConnectivityManager cm = (ConnectivityManager) AppGallery.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                nativeAdCount = NativeAdsUtils.multipleNativeAds.size();
                if (nativeAdCount > 0) {
                    insertUnifiedAds();

                    unifiedAdapter = new UnifiedRecyclerViewAdapter(getApplicationContext(), mRecyclerViewItems, mRecyclerViewItems_positions, paths, true);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            // Image cells (view type 0) take one of the two columns; ad cells
                            // (type 1) span the whole row.
                            switch (unifiedAdapter.getItemViewType(i)) {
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

                    recyclerView.setAdapter(unifiedAdapter);

                    recyclerView.addOnItemTouchListener(
                            itemClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int id) {

                                    // Ad slots sit at 6, 13, 20, where (id + 1) % 7 is 0, and taps
                                    // there are ignored. For an image, (id + 1) / 7 counts the ad
                                    // slots before it, so id 8 gives 8 - 1 = 7 and id 14 gives 14
                                    // - 2 = 12, the image's index in paths.
                                    if (id != 6) {
                                        if ((id + 1) % 7 != 0) {
                                            int value = id - (id + 1) / 7;

                                            displayInterstitial(value);


                                        }
                                    }
                                }
                            }));

                } else 
                    offLineData();

            } else 
                offLineData();

            super.onPostExecute(result);
        }


    }


    private void offLineData() {
        // The adapter holds this same paths list, so it shows whatever getFromSdcard last loaded.
        offlineAdapter = new OfflineAdapter(this, paths, true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(offlineAdapter);

        recyclerView.addOnItemTouchListener(
                itemClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // With no ads, a grid position is already the index into paths.
                        displayInterstitial(position);

                    }
                }));


    }

    private void insertUnifiedAds() {
        // Both lists are rebuilt on each load, first with one entry per image in order.
        mRecyclerViewItems.clear();
        mRecyclerViewItems_positions.clear();
        for (int i = 0; i < paths.size(); i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);

        }
        // Each insert grows the list and with it the loop bound, so the cap paths.size() +
        // nativeFrequency limits ad placement. For 20 images nativeFrequency is 20 / 6 - 2 = 1:
        // ads go in at 6, 13 and 20 (each at most 21), and i = 27 exceeds the size of 23, ending
        // the loop. With exactly 6 images no ad is added.
        int nativeFrequency = paths.size() / 6 - 2;
        Random random = new Random();
        for (int i = 6; i <= mRecyclerViewItems.size(); i += adInterval)
        {
            if (i <= paths.size() + nativeFrequency && paths.size() != 6) {
                // Each slot takes a random ad from the pool, so one ad can appear in several
                // slots.
                final Object nativeAd = NativeAdsUtils.multipleNativeAds.get(random.nextInt(nativeAdCount));
                mRecyclerViewItems.add(i, nativeAd);
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
    }

    private void passActivity( int id) {
        Intent intent = new Intent(getApplicationContext(), GalleryShare2.class);

        File imageFileToShare = new File(paths.get(id));
        Uri photoURI = null;
        // Above API 22 the file is passed as a content URI from the app's FileProvider authority;
        // older versions get a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            photoURI = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.independence_day_greetings_2015.fileprovider", imageFileToShare);
        } else {
            photoURI = Uri.fromFile(imageFileToShare);
        }

        // Grants read and write access on the URI to each activity that resolves this explicit
        // intent to GalleryShare2.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("uripath", photoURI.toString());
        // Together with request code 101, this lets GalleryShare2 report a delete back to
        // onActivityResult.
        intent.putExtra("delete", true);

        intent.putExtra("filepath", paths.get(id));
        startActivityForResult(intent, 101);
    }
}
