/*
 * Lets the user frame a photo inside one of fourteen mask shapes with a matching decorative frame,
 * then crops the composed picture into the static bmp for the calling screen. onCreate decodes the
 * image named by the "imagepathval" extra at a sample size based on screen height and stacks three
 * screen-sized views: the photo, the mask bitmap, and a white cover with a mask-shaped hole plus
 * the frame. Picking an icon rebuilds the mask and frame for that index. The OK and cancel buttons
 * only record pendingAction and play a bounce. onAnimationEnd then either clears bmp and closes,
 * or runs my_asynctask, which snapshots, masks, frames and trims the picture and finishes with
 * RESULT_OK through displayInterstitial.
 */
package best.live_wallpapers.independence_day_greetings_2015.greetings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.independence_day_greetings_2015.R;
import best.live_wallpapers.independence_day_greetings_2015.RecyclerAdapter2;
import best.live_wallpapers.independence_day_greetings_2015.SplashScreen;
import best.live_wallpapers.independence_day_greetings_2015.frames.myTouchListener;
import best.live_wallpapers.independence_day_greetings_2015.kprogressHUD.KProgressHUD;
import best.live_wallpapers.independence_day_greetings_2015.new_sticker_view.StickerView;
import best.live_wallpapers.independence_day_greetings_2015.unified.RecyclerItemClickListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.InputStream;

public class masking_class extends Activity implements Animation.AnimationListener {


    /**
     * Output of this screen: set by my_asynctask to the trimmed composed image, and set to null on
     * cancel or back, so the caller reads it after a RESULT_OK.
     */
    public static Bitmap bmp;
    //masking
    ProgressDialog progressDialog;
    Animation bounceAnimation;
    int screenHeight, screenWidth;
    ImageView mainImage, maskImage, frameImage;
    Bitmap sourceBitmap,frameBitmap,maskBitmap;
    public Matrix matrix = new Matrix();
    private StickerView newsticker;
    LinearLayout cancelLayout,okLayout;
    private TextView cancel, ok;
    private RecyclerView cards_recycler;
    private RecyclerAdapter2 adpter;

    /**
     * The icon, mask and frame arrays are parallel, 14 entries each: the tapped icon's position
     * picks the mask and frame at the same index.
     */
    int[] iconIds = {R.drawable.micon1, R.drawable.micon2, R.drawable.micon3, R.drawable.micon4, R.drawable.micon5, R.drawable.micon6, R.drawable.micon7,
            R.drawable.micon8, R.drawable.micon9, R.drawable.micon10, R.drawable.micon11, R.drawable.micon12, R.drawable.micon13, R.drawable.micon14};
    int[] maskIds = {R.drawable.mmask1, R.drawable.mmask2, R.drawable.mmask3, R.drawable.mmask4, R.drawable.mmask5, R.drawable.mmask6, R.drawable.mmask7,
            R.drawable.mmask8, R.drawable.mmask9, R.drawable.mmask10, R.drawable.mmask11, R.drawable.mmask12, R.drawable.mmask13, R.drawable.mmask14};
    int[] frameIds = {R.drawable.mframe1, R.drawable.mframe2, R.drawable.mframe3, R.drawable.mframe4, R.drawable.mframe5, R.drawable.mframe6, R.drawable.mframe7,
            R.drawable.mframe8, R.drawable.mframe9, R.drawable.mframe10, R.drawable.mframe11, R.drawable.mframe12, R.drawable.mframe13, R.drawable.mframe14};
    /**
     * 0 means no button tapped yet, 1 means cancel and 3 means OK. Both buttons share one bounce
     * animation, so this tells onAnimationEnd which action to run.
     */
    int pendingAction = 0;
    KProgressHUD progressHud;

    /**
     * Gives the sample size as the longer side divided by reqSize, rounded. For a 4000x3000 photo
     * and reqSize 1920: 4000/1920 = 2.08, so 2. An 800-pixel photo gives 0, which BitmapFactory
     * treats like 1.
     */
    private int calculateImageSize(BitmapFactory.Options options, int reqSize) {
        int height = options.outHeight;
        int width = options.outWidth;
        float longerSide = 0;
        if (width >= height)
            longerSide = width;
        else
            longerSide = height;
        return Math.round(longerSide / reqSize);
    }

    /**
     * Crops the bitmap to the smallest rectangle that holds every pixel whose value differs from
     * Color.TRANSPARENT. It checks each pixel once with getPixel, so the cost grows with width
     * times height; that is why my_asynctask runs it off the main thread.
     */
    public static Bitmap createTrimmedBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        // smallest offsets of non-transparent pixels from each edge
        int top = imgHeight;
        int bottom = top;
        int left = imgWidth;
        int right = left;

        for (int x = 0; x < imgWidth; ++x) {
            for (int y = 0; y < imgHeight; ++y) {
                // Only a pixel whose whole ARGB value is 0 counts as empty; a pixel with zero
                // alpha but nonzero color bits is kept as content.
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    if (x < left) {
                        left = x;
                    }
                    // right and bottom are counted from the far edge and take in the pixel itself
                    // (hence the + 1 below), so a larger x or y gives a smaller offset.
                    if (imgWidth - x < right) {
                        right = imgWidth - x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (imgHeight - y < bottom) {
                        bottom = imgHeight - y;
                    }
                }
            }
        }

        // Worked width: imgWidth 10 with content in columns 2 to 7 gives left 2 and right 10-7 =
        // 3, so the width is 10-2-3+1 = 6, which covers columns 2 through 7. Height is worked out
        // the same way from top and bottom.
        return Bitmap.createBitmap(bmp, left, top, imgWidth - left - right + 1, imgHeight - top - bottom + 1);
    }


    /**
     * Uses the same show-or-skip rule on the static SplashScreen state as the grid screen. Here
     * the follow-up is passActivity, so a closed ad or a skipped ad both end with this screen
     * returning its result.
     */
    private void displayInterstitial()
    {
        if (SplashScreen.interstitial != null) {
            SplashScreen.interstitial.setAdListener(new AdListener() {
                                                        @Override
                                                        public void onAdClosed() {
                                                            super.onAdClosed();
                                                            SplashScreen.adCount++;
                                                            SplashScreen.mCountDownTimer.start();
                                                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                                                            SplashScreen.interstitial.loadAd(adRequest);
                                                            passActivity();
                                                        }
                                                    }
            );
        }

        if((SplashScreen.timeCompleted == false) && (SplashScreen.adCount == 0))
        {
            if (SplashScreen.interstitial == null)
            {
                passActivity();
            } else if (SplashScreen.interstitial.isLoaded())
            {
                SplashScreen.interstitial.show();
            } else {
                passActivity();
            }
        }
        else if((SplashScreen.timeCompleted == true) && (SplashScreen.adCount > 0))
        {
            if (SplashScreen.interstitial == null)
            {
                passActivity();
            } else if (SplashScreen.interstitial.isLoaded())
            {
                SplashScreen.interstitial.show();
            } else {
                passActivity();
            }
        }
        else
        {
            passActivity();
        }
    }


    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes with
     * inSampleSize so the bitmap is about screen height on its longer side. Any failure is
     * printed, and null is returned.
     */
    private Bitmap getBitmap(Uri imageUri) {
        BitmapFactory.Options options;
        Bitmap myBitmap = null;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Each pass opens a fresh stream, because the bounds pass has already consumed the
            // first one.
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // screenHeight must already be set from the display metrics, which onCreate does
            // before calling this method.
            options.inSampleSize = calculateImageSize(options, screenHeight);

            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                myBitmap = BitmapFactory.decodeStream(in, null, options);
            }

        } catch (Exception e) {
            System.out.println("LL.." + e);
        }
        return myBitmap;
    }
    /**
     * The image itself is handed over through the static bmp, which my_asynctask fills before this
     * runs; only the result code is set here.
     */
    private void passActivity()
    {
        setResult(RESULT_OK);
        finish();
        System.gc();
        Runtime.getRuntime().gc();
    }



    /**
     * Finishes without setResult, so the caller receives the default RESULT_CANCELED, with bmp
     * cleared.
     */
    @Override
    public void onBackPressed() {
        bmp = null;
        finish();
        System.gc();
        Runtime.getRuntime().gc();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.masking_layout);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Every layer bitmap and all three image views use these screen dimensions, so the mask
        // and frame bitmaps line up pixel for pixel with the snapshot taken in createFinalImage.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        cancel = (TextView) findViewById(R.id.cancelllll);
        ok = (TextView) findViewById(R.id.okkkkkkk);
        cards_recycler = (RecyclerView) findViewById(R.id.masks_recycler);
        cancel.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        ok.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Loading...");
        bounceAnimation = AnimationUtils.loadAnimation(masking_class.this, R.anim.bounce);
        bounceAnimation.setAnimationListener(this);
        String imagepathval = getIntent().getStringExtra("imagepathval");
        System.out.println("rfrfr..............." + imagepathval);
        sourceBitmap = getBitmap(Uri.parse(imagepathval));
        mainImage = (ImageView) findViewById(R.id.main_image);
        maskImage = (ImageView) findViewById(R.id.mask_image);
        frameImage = (ImageView) findViewById(R.id.frame_image);

        // One set of layout params is shared by all three views, so they overlap exactly, each
        // centered at full screen size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainImage.setLayoutParams(params);
        maskImage.setLayoutParams(params);
        frameImage.setLayoutParams(params);

        cancelLayout = (LinearLayout) findViewById(R.id.cancel_mask);
        okLayout = (LinearLayout) findViewById(R.id.ok_mask);


        adpter = new RecyclerAdapter2(getApplicationContext(), true, iconIds);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        cards_recycler.setLayoutManager(mLayoutManager1);
        cards_recycler.setItemAnimator(new DefaultItemAnimator());
        cards_recycler.setAdapter(adpter);
        cards_recycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position)
            {
                    // The mask has to be rebuilt first, because createfr cuts its hole using the
                    // current maskBitmap.
                    maskBitmap = createmaskfr(BitmapFactory.decodeResource(getResources(), maskIds[position]));
                    frameBitmap = BitmapFactory.decodeResource(getResources(), frameIds[position]);
                    frameImage.setImageBitmap(createfr(frameBitmap));
                    maskImage.setImageBitmap(maskBitmap);
            }
        }));
        // Starts with the first mask and frame, in the same mask-then-frame order as a tap.
        maskBitmap = createmaskfr(BitmapFactory.decodeResource(getResources(), R.drawable.mmask1));
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mframe1);
        frameImage.setImageBitmap(createfr(frameBitmap));
        maskImage.setImageBitmap(maskBitmap);
        mainImage.setOnTouchListener(new myTouchListener(newsticker));
        mainImage.setImageBitmap(sourceBitmap);
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action only runs when the bounce ends (see onAnimationEnd); stopping the
                // other button's animation leaves only this bounce running.
                pendingAction = 3;
                cancelLayout.clearAnimation();
                okLayout.startAnimation(bounceAnimation);
            }
        });


        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 1;
                okLayout.clearAnimation();
                cancelLayout.startAnimation(bounceAnimation);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
     * thread, so view access and trimming are split between them.
     */
    private class my_asynctask extends AsyncTask<Void, Void, Void> {
        /**
         * The masked snapshot of the views, taken on the main thread; null if composing failed.
         */
        private Bitmap composed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHud = KProgressHUD.create(masking_class.this)
                    .setStyle(KProgressHUD.Style.SPIN_DETERMINATE)
                    .setLabel("Loading...")
                    .setCancellable(false)
                    .setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dialogColor))
                    .setAnimationSpeed(1)
                    .setDimAmount(0.8f);
            progressHud.show();
            // Taken on the main thread because createFinalImage reads the live view hierarchy's
            // drawing cache.
            composed = createFinalImage();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the per-pixel trim runs in the background; a null snapshot makes bmp null
            // instead of reaching createTrimmedBitmap.
            bmp = composed == null ? null : createTrimmedBitmap(composed); //trims the composed masked image.
            return null;
        }

        @Override
        protected void onPostExecute(Void resualt) {
            super.onPostExecute(resualt);
            progressHud.dismiss();
            // Runs after bmp is set, so whichever path displayInterstitial takes, the result is
            // ready before passActivity finishes the activity.
            displayInterstitial();
        }
    }
    /**
     * Builds the top cover: a screen-sized white sheet with a hole wherever maskBitmap is opaque,
     * and the frame scaled to a square half the screen height drawn on top. Returns null if
     * building fails.
     */
    public Bitmap createfr(Bitmap frame) {
        Bitmap destimage1 = null;
        Bitmap bmScaled = Bitmap.createScaledBitmap(frame, screenHeight / 2, screenHeight / 2, true);
        try {
            Canvas cs = new Canvas();
            destimage1 = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            cs.setBitmap(destimage1);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            int whiteColor = getResources().getColor(R.color.white);
            cs.drawColor(whiteColor);
            // DST_OUT removes the white under every opaque mask pixel; that hole is where the
            // photo view shows through.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            cs.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
            paint.setXfermode(null);
            // Placement example for a 1080x1920 screen: the square side is 960, and x = y = 540 -
            // 480 = 60, so the frame covers (60,60) to (1020,1020); createmaskfr and
            // createFinalImage use the same offsets.
            cs.drawBitmap(bmScaled, screenWidth / 2 - bmScaled.getWidth() / 2, screenWidth / 2 - bmScaled.getWidth() / 2, paint);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Large Image", Toast.LENGTH_SHORT).show();
        }
        return destimage1;
    }
    /**
     * Turns a mask resource into a screen-sized bitmap that is white inside the mask shape and
     * transparent elsewhere. The shape is scaled and placed like the frame in createfr.
     */
    public Bitmap createmaskfr(Bitmap mask) {
        Bitmap destimage1 = null;
        Bitmap bmScaled = Bitmap.createScaledBitmap(mask, screenHeight / 2, screenHeight / 2, true);
        try {
            Canvas cs1 = new Canvas();
            Bitmap maskLayer = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            cs1.setBitmap(maskLayer);
            int transperantColor = getResources().getColor(android.R.color.transparent);
            cs1.drawColor(transperantColor);
            // This first layer holds the scaled mask on a transparent sheet, so only the mask's
            // own alpha decides what the next step keeps.
            cs1.drawBitmap(bmScaled, screenWidth / 2 - bmScaled.getWidth() / 2, screenWidth / 2 - bmScaled.getWidth() / 2, null);

            Canvas cs = new Canvas();
            destimage1 = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            cs.setBitmap(destimage1);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            int whiteColor = getResources().getColor(R.color.white);
            cs.drawColor(whiteColor);
            // DST_IN keeps the white fill only where the mask layer is opaque, so the result takes
            // the mask's outline.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            cs.drawBitmap(maskLayer, 0.0f, 0.0f, paint);
            paint.setXfermode(null);


        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Large Image", Toast.LENGTH_SHORT).show();
        }
        return destimage1;
    }

    /**
     * Composes the final picture: a snapshot of the layered views, cut down to the mask shape,
     * with the frame drawn over it. Everything outside the mask and frame is transparent, and
     * createTrimmedBitmap later crops that away.
     */
    public Bitmap createFinalImage() {
        Bitmap destimage1 = null;
        try {
            Canvas cs = new Canvas();
            destimage1 = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            cs.setBitmap(destimage1);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_image111);
            relativeLayout.setDrawingCacheEnabled(true);

            // The drawing cache holds the container as currently shown, including any moves the
            // touch listener made to the photo.
            cs.drawBitmap(relativeLayout.getDrawingCache(), 0, 0, paint);
            findViewById(R.id.main_image111).setDrawingCacheEnabled(false);

            // DST_IN keeps the snapshot only where maskBitmap is opaque.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            cs.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
            paint.setXfermode(null);
            // frameBitmap is replaced by its scaled copy and then drawn at the same offsets as in
            // createfr, so the frame sits where it appeared on screen.
            frameBitmap = Bitmap.createScaledBitmap(frameBitmap, screenHeight / 2, screenHeight / 2, true);
            cs.drawBitmap(frameBitmap, screenWidth / 2 - frameBitmap.getWidth() / 2, screenWidth / 2 - frameBitmap.getWidth() / 2, paint);


        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Large Image", Toast.LENGTH_SHORT).show();
        }
        return destimage1;
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Runs when the shared bounce ends. Cancel clears bmp and closes without a result, OK starts
     * composing, and with pendingAction still 0 nothing happens.
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (pendingAction == 1) {
            bmp = null;
            finish();
            System.gc();
            Runtime.getRuntime().gc();
        } else if (pendingAction == 3) {
            new my_asynctask().execute();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
