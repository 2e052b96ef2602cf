/*
 * Runs the editing screen of a greeting card: a chosen photo sits under a decorative frame, with
 * draggable stickers and text layered on top. Each toolbar tap stores an action code and starts a
 * bounce animation on the tapped button. When that animation ends, the action runs. Sticker and
 * text actions open other activities whose results come back through onActivityResult. Saving
 * renders the frame-sized capture layout to a PNG and then opens the share screen. An interstitial
 * ad is shown when its counters allow, and the share or picker screen opens only once that ad is
 * closed.
 */
package best.live_wallpapers.independence_day_greetings_2015.frames;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.independence_day_greetings_2015.AddText;
import best.live_wallpapers.independence_day_greetings_2015.GalleryShare2;
import best.live_wallpapers.independence_day_greetings_2015.R;
import best.live_wallpapers.independence_day_greetings_2015.RecyclerAdapter;
import best.live_wallpapers.independence_day_greetings_2015.SplashScreen;
import best.live_wallpapers.independence_day_greetings_2015.StickerActivity;
import best.live_wallpapers.independence_day_greetings_2015.new_sticker_view.DrawableSticker;
import best.live_wallpapers.independence_day_greetings_2015.new_sticker_view.StickerView;
import best.live_wallpapers.independence_day_greetings_2015.new_sticker_view.TextSticker;
import best.live_wallpapers.independence_day_greetings_2015.unified.NativeAdsUtils;
import best.live_wallpapers.independence_day_greetings_2015.unified.RecyclerItemClickListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * Registered as the listener of bounceAnimation only, so onAnimationEnd fires after a toolbar
 * button bounce and never after the slide-up or slide-down animations.
 */
public class Edit_Activity extends Activity implements View.OnClickListener,Animation.AnimationListener {
    StickerView stickerView;
    RelativeLayout captureLayout;
    LinearLayout imageSelectLayout,saveSelectLayout,frameSelectLayout,stickerSelectLayout, textSelectLayout;
    ImageView imageView, frameImageView;
    Bitmap currentBitmap;
    int screenWidth, screenHeight;
    Animation bounceAnimation, slideUpAnimation, slideDownAnimation;
    TextView toolbarText, galleryButton, framesButton, stickerButton, textButton, saveButton;
    RelativeLayout scrollLayout;
    /**
     * Action code set by onClick and read later by onAnimationEnd and passActivity: 1 frames
     * strip, 2 gallery, 3 stickers, 4 text, 5 save and share.
     */
    int selectedAction;

    /**
     * Thumbnails for the frame strip, parallel to frames: both hold 18 entries in the same order,
     * so a strip position picks the matching full frame.
     */
    public int[] frameicons = {R.drawable.frame_ic15, R.drawable.frame_ic16, R.drawable.frame_ic1, R.drawable.frame_ic2, R.drawable.frame_ic3, R.drawable.frame_ic4, R.drawable.frame_ic5, R.drawable.frame_ic6, R.drawable.frame_ic7, R.drawable.frame_ic8, R.drawable.frame_ic9, R.drawable.frame_ic10, R.drawable.frame_ic11, R.drawable.frame_ic12, R.drawable.frame_ic13, R.drawable.frame_ic14, R.drawable.frame_ic17, R.drawable.frame_ic18};
    public int[] frames = {R.drawable.frame15, R.drawable.frame16, R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame17, R.drawable.frame18};
    /**
     * Sticker images indexed by the "position" extra returned from the sticker picker; it holds 23
     * entries, so a returned position must be between 0 and 22.
     */
    public int[] stick = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8, R.drawable.sticker9, R.drawable.sticker10, R.drawable.sticker12, R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15, R.drawable.sticker16, R.drawable.sticker17, R.drawable.sticker18, R.drawable.sticker19, R.drawable.sticker20, R.drawable.sticker21, R.drawable.sticker22, R.drawable.sticker23, R.drawable.sticker24};

    /**
     * Selects the wording of the permission dialog and toast: 0 for reading photos, 1 for saving
     * the card.
     */
    private int permissionType;


    /**
     * True once a save has started and has not failed; onBackPressed then leaves without asking
     * for confirmation.
     */
    private boolean saved = false;
    /**
     * Target of the most recent save, reused by passActivity to build the share URI.
     */
    private File photoFile;


    /**
     * Either shows the shared interstitial or goes straight to passActivity, so the next screen
     * always opens, either now or when the ad closes.
     */
    private void displayInterstitial() {
        if (SplashScreen.interstitial != null) {
            // The listener is replaced on each call, so only the close of the current ad continues
            // the pending action.
            SplashScreen.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Counts the ad and restarts the shared timer before the next ad starts
                    // loading, so the gate below sees the new state on the next action.
                    SplashScreen.adCount++;
                    SplashScreen.mCountDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    // Begin loading your interstitial.

                    SplashScreen.interstitial.loadAd(adRequest);
                    // Runs the action that was waiting behind the ad, using whatever
                    // selectedAction holds at close time.
                    passActivity();


                }
            });
        }

        // The ad may show only before the timer ends while no ad has been shown, or after it ends
        // once at least one has. For example, timeCompleted false with adCount 1 skips the ad.
        if ((!SplashScreen.timeCompleted && SplashScreen.adCount == 0) || (SplashScreen.timeCompleted && SplashScreen.adCount > 0)) {

            if (SplashScreen.interstitial == null) {
                passActivity();
            } else if (SplashScreen.interstitial.isLoaded()) {
                SplashScreen.interstitial.show();
            } else {
                passActivity();
            }
        } else {
            passActivity();
        }

    }

    /**
     * Decodes in two passes: the first reads only the image bounds, and the second decodes pixels
     * at a reduced sample size. The stream is reopened between passes because the first pass
     * consumes it. Any failure returns null.
     */
    private Bitmap getBitmap(Uri uri) {

        Bitmap bitmap = null;
        try {
            BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
            sizeOptions.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, sizeOptions);
            }
            // Scales against screenHeight for whichever side is longer. For a 4000x3000 photo on a
            // 1920-pixel-tall screen: 4000/1920 ≈ 2.08, which rounds to 2, giving a 2000x1500
            // bitmap.
            sizeOptions.inSampleSize = calculateImageSize(sizeOptions,
                    screenHeight);
            sizeOptions.inJustDecodeBounds = false;

            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, sizeOptions);
            }
        } catch (Exception e) {
            bitmap = null;
            System.out.println("LL.." + e);
        }
        return bitmap;

    }

    /**
     * Returns the longer image side divided by requiredSize, rounded. Small images give 0 (e.g.
     * 900/1920 ≈ 0.47), which BitmapFactory treats as 1. A value that is not a power of two, such
     * as 3, is rounded down to 2 by the decoder.
     */
    private int calculateImageSize(BitmapFactory.Options options,
                                   int requiredSize) {
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        float scale;
        if (imageWidth >= imageHeight)
            scale = (float) imageWidth / (float) requiredSize;
        else
            scale = (float) imageHeight / (float) requiredSize;
        return Math.round(scale);
    }


    /**
     * Opens the screen for the pending action once any ad is done. Codes 1 and 2 start nothing
     * here and only get the transition animation.
     */
    private void passActivity() {
        switch (selectedAction) {
            case 3:
                Intent stickerintent = new Intent(getApplicationContext(),
                        StickerActivity.class);
                // Request code 333 is matched in onActivityResult to add the picked sticker.
                startActivityForResult(stickerintent, 333);
                break;
            case 4:
                Intent textintent = new Intent(getApplicationContext(),
                        AddText.class);
                // Request code 304 is matched in onActivityResult, which reads the styled text
                // from AddText.mainText.
                startActivityForResult(textintent, 304);
                break;
            case 5:
                Intent shareintent = new Intent(getApplicationContext(), GalleryShare2.class);
                Uri uriPath;
                // Above API 22 a FileProvider content URI is used, under the authority the
                // provider must be declared with; older versions pass a plain file URI. photoFile
                // must already be set by saveImageToExternalStorage.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    uriPath = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.independence_day_greetings_2015.fileprovider", photoFile);
                } else {
                    uriPath = Uri.fromFile(photoFile);
                }
                // Grants read and write on the URI to each package whose activity resolves the
                // share intent, so the receiving screen can open the file.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareintent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, uriPath, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                // Passed as a string under "uripath"; the receiver has to parse it back into a
                // Uri.
                shareintent.putExtra("uripath", uriPath.toString());
                startActivity(shareintent);

                break;
        }

        // Runs for every action code, including those that started no activity.
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);

    }

    /**
     * Asks for read and write storage access together, with request code 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestPermission() {
        // Asks directly when the system needs no explanation for either permission. Otherwise it
        // first shows a dialog whose text depends on permissionType.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)&&!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            // Explain why the permission is needed before asking again.

            final Dialog dialog1 = new Dialog(Edit_Activity.this);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.permissions_dialog);
            TextView notnow = (TextView) dialog1.findViewById(R.id.notnow);
            TextView dialogText = (TextView) dialog1.findViewById(R.id.dialogtext);
            // permissionType 0 gives the photo-access wording and any other value gives the save
            // wording.
            dialogText.setText(permissionType == 0 ? "To Get Photos from your device, allow Birthday Greetings to Access photos" : "To Save Image on to your device, allow Birthday Greetings to Save images");
            TextView cont = (TextView) dialog1.findViewById(R.id.continue1);
            notnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining only explains how to enable the permission in settings; nothing is
                    // requested.
                    Toast.makeText(getApplicationContext(), permissionType == 0 ? "Cannot access photos from your device, To use this option allow the storage permission in app settings" : "Cannot Save photos on to your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
                    dialog1.dismiss();
                }
            });
            cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //hit permissions screen
                    ActivityCompat.requestPermissions(Edit_Activity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    // Continuing fires the same system request as the direct path and then closes
                    // the dialog.
                    dialog1.dismiss();
                }
            });
            dialog1.show();
        }
    }

    /**
     * Writes the bitmap as a PNG to a random file name in a fixed folder. It falls back to the
     * app's private files directory when external storage is not mounted. On success the file is
     * handed to the media scanner; on failure saved is reset and a toast is shown.
     */
    private void saveImageToExternalStorage(Bitmap image) {
        // Set before writing and cleared if the write fails. While set, back press leaves without
        // the exit prompt.
        saved = true;
// Get the external storage directory path
        File dir;
        // Only the mounted state counts as available; any other state, such as read-only media,
        // uses getFilesDir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            dir = Environment.getExternalStorageDirectory();
        else
            dir = getFilesDir();

        // Create a path for the image in a folder of its own
        File pictureFile = new File(dir.getAbsolutePath() + "/Birthday Greetings/");

        // Create the storage directory if it does not exist
        pictureFile.mkdirs();


        Random rand = new Random();
        // Names run from 0 to 9999, so two saves can pick the same number; the earlier file is
        // then deleted and overwritten.
        int n = rand.nextInt(10000);
        photoFile = new File(pictureFile, "Birthday Greeting-" + n + ".png");
        if (photoFile.exists()) {
            if (photoFile.delete()) {
                System.out.println("");
            }
        }
        try (FileOutputStream fos = new FileOutputStream(photoFile)) {

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was written: the card stays unsaved and the share step does not follow.
            saved = false;
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            // Returning early skips the media scan and leaves saved false, which the caller checks
            // before going on to share.
            return;
        }


        // Tell the media scanner about the new file so that it is immediately available to the user.
        MediaScannerConnection.scanFile(this, new String[]{photoFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Tries the external images collection first and falls back to internal images when no app
     * handles the first intent. Results come back with request code 123.
     */
    void openGallery() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 123);
            } catch (ActivityNotFoundException exception) {
                try {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 123);
                } catch (ActivityNotFoundException e) {
                    // Reached only when neither media collection has a picker activity.
                    Toast.makeText(getApplicationContext(), "Gallery Activity Not Found", Toast.LENGTH_LONG).show();
                }
            }

        } else {
            // Called without changing permissionType, so the dialog wording follows the last value
            // set.
            requestPermission();
        }

    }

    /**
     * Called before each toolbar action so stickers are unlocked and disabled before the action
     * runs, including before the capture for saving. The null check covers calls made before the
     * sticker view is found.
     */
    public void disableall() {
        if (stickerView != null) {
            stickerView.setLocked(false);
            stickerView.disable();
        }
    }

    /**
     * resultCode is not checked; every branch keys on the request code and needs non-null data.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123 && data != null) {
            // Replaces the photo under the frame with a scaled decode. If decoding fails the
            // bitmap is null and the image view is cleared.
            currentBitmap = getBitmap(data.getData());
            imageView.setImageBitmap(currentBitmap);
        } else if (requestCode == 333 && data != null) {
            // A missing "position" extra falls back to the first sticker.
            int position = data.getIntExtra("position", 0);
            DrawableSticker sticket = new DrawableSticker(BitmapFactory.decodeResource(getResources(), stick[position]));

            stickerView.addSticker(sticket);
        } else if (requestCode == 304 && data != null && data.getExtras().getBoolean("text",false)) {
            TextSticker sticket = new TextSticker(this);
            // Style is copied from the static AddText.mainText view, so that view must still hold
            // the composed text when this result arrives.
            sticket.setText(AddText.mainText.getText());
            // Gradient text keeps its shader only when one was set; plain text keeps its own
            // color.
            if (AddText.mainText.getPaint().getShader() != null) {
                sticket.setLinearShader(AddText.mainText.getPaint().getShader());
            }
            int shadowColor = AddText.mainText.getShadowColor();
            float shadowDx = AddText.mainText.getShadowDx();
            float shadowDy = AddText.mainText.getShadowDy();
            float shadowRadius = AddText.mainText.getShadowRadius();

            sticket.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            sticket.setTypeface(AddText.mainText.getTypeface());
            // Sets the sticker view to constrained mode before the text sticker is added.
            stickerView.setConstrained(true);
            sticket.setAlpha(AddText.mainText.getAlpha());
            // Resizes the text after the copied style is applied, so the size reflects the final
            // typeface and shadow.
            sticket.resizeText();
            stickerView.addSticker(sticket);
            stickerView.setLocked(false);
        }
    }

    /**
     * Runs the action chosen in onClick once the button's bounce finishes. The switch reads
     * selectedAction at that moment, so a later tap during the bounce changes which action runs.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onAnimationEnd(Animation animation) {
        switch (selectedAction) {
            case 3:
                // The frame strip is hidden before leaving so it is not left open behind the next
                // screen.
                if (scrollLayout.getVisibility()==View.VISIBLE){
                    scrollLayout.startAnimation(slideDownAnimation);
                    scrollLayout.setVisibility(View.GONE);
                }
                disableall();
                displayInterstitial();
                break;
            case 4:
                displayInterstitial();
                break;
            case 5:
                if (scrollLayout.getVisibility()==View.VISIBLE){
                    scrollLayout.startAnimation(slideDownAnimation);
                    scrollLayout.setVisibility(View.GONE);
                }
                // Copies the cache with createBitmap before turning the cache off, because
                // disabling it releases the cached bitmap. The capture layout was sized to the
                // frame in onCreate, so the PNG matches the frame bounds.
                captureLayout.setDrawingCacheEnabled(true);

                Bitmap mainBitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
                captureLayout.setDrawingCacheEnabled(false);

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveImageToExternalStorage(mainBitmap);
                    // saved is false after a failed write, so no ad is shown and no share follows.
                    if (saved) {
                        displayInterstitial();
                    }
                } else {
                    // The captured bitmap is dropped here; after permission is granted, the user
                    // has to tap save again.
                    permissionType = 1;
                    requestPermission();

                }
                break;
            // Gallery access checks the same two permissions that saving uses.
            case 2:
                if (scrollLayout.getVisibility()==View.VISIBLE){
                    scrollLayout.startAnimation(slideDownAnimation);
                    scrollLayout.setVisibility(View.GONE);
                }

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    openGallery();
                }else{
                    permissionType = 0;
                    requestPermission();
                }
                break;
            case 1:
                System.out.println("ssseedde.........1111111");
                // Toggles the frame strip: it slides up when hidden and slides down when shown.
                if (scrollLayout.getVisibility() == View.GONE) {
                    System.out.println("ssseedde.........3333");
                    scrollLayout.startAnimation(slideUpAnimation);
                    scrollLayout.setVisibility(View.VISIBLE);
                } else {
                    System.out.println("ssseedde.........2222");
                    scrollLayout.startAnimation(slideDownAnimation);
                    scrollLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Back first closes an open frame strip. Otherwise it asks for confirmation only while the
     * card is unsaved.
     */
    @Override
    public void onBackPressed() {

        if (scrollLayout.getVisibility() == View.VISIBLE) {
            scrollLayout.startAnimation(slideDownAnimation);
            scrollLayout.setVisibility(View.GONE);
        } else {

            if (!saved) {
                final Dialog dialog = new Dialog(Edit_Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.custom_dialog);
                dialog.show();
                TextView dial = (TextView) dialog.findViewById(R.id.txt_dia);
                TextView yes = (TextView) dialog.findViewById(R.id.btn_yes);
                TextView no = (TextView) dialog.findViewById(R.id.btn_no);
                Typeface flowtype = Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf");
                dial.setTypeface(flowtype);
                yes.setTypeface(flowtype);
                no.setTypeface(flowtype);
                dial.setText("Do you want to Exit this without Saving Image");
                RelativeLayout half_ad=(RelativeLayout)dialog.findViewById(R.id.half_ad);
                // The ad area is hidden when offline. Otherwise the native ad preloaded in
                // onCreate is shown if it is ready, or a fresh load is started into the same
                // frame.
                if(!NativeAdsUtils.isOnline(getApplicationContext())){
                    half_ad.setVisibility(View.GONE);
                }else {
                    NativeAdsUtils nativeAdsUtils = NativeAdsUtils.getInstance();
                    FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.frameLayout);
                    TextView adload = (TextView) dialog.findViewById(R.id.adload);
                    if (NativeAdsUtils.shareNativeAd != null && NativeAdsUtils.shareNativeAd.isUnifiedNativeAppAdLoaded()) {
                        nativeAdsUtils.showUnifiedNativeAd(getApplicationContext(), frameLayout, adload, NativeAdsUtils.shareNativeAd.getUnifiedNativeAppAd());
                    } else {
                        nativeAdsUtils.refreshAd(getApplicationContext(), frameLayout, adload);
                    }
                }
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Calls the superclass directly, so leaving skips this method's checks.
                        Edit_Activity.super.onBackPressed();
                    }
                });
                no.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                super.onBackPressed();
            }

        }
    }


    /**
     * Each tap stops the bounce on the other four buttons, stores the action code and bounces the
     * tapped one; the action runs in onAnimationEnd. The frames case disables stickers after
     * storing the code, and the others disable them first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_select:
                imageSelectLayout.clearAnimation();
                stickerSelectLayout.clearAnimation();
                saveSelectLayout.clearAnimation();
                textSelectLayout.clearAnimation();
                frameSelectLayout.startAnimation(bounceAnimation);
                selectedAction = 1;
                disableall();
                break;
            case R.id.image_select:
                disableall();
                frameSelectLayout.clearAnimation();
                stickerSelectLayout.clearAnimation();
                saveSelectLayout.clearAnimation();
                textSelectLayout.clearAnimation();
                imageSelectLayout.startAnimation(bounceAnimation);
                selectedAction = 2;
                break;
            case R.id.save_select:
                disableall();
                imageSelectLayout.clearAnimation();
                stickerSelectLayout.clearAnimation();
                frameSelectLayout.clearAnimation();
                textSelectLayout.clearAnimation();
                saveSelectLayout.startAnimation(bounceAnimation);
                selectedAction = 5;
                break;
            case R.id.sticker_select:
                disableall();
                imageSelectLayout.clearAnimation();
                frameSelectLayout.clearAnimation();
                saveSelectLayout.clearAnimation();
                textSelectLayout.clearAnimation();
                stickerSelectLayout.startAnimation(bounceAnimation);
                selectedAction = 3;
                break;
            case R.id.text_select:
                disableall();
                imageSelectLayout.clearAnimation();
                stickerSelectLayout.clearAnimation();
                saveSelectLayout.clearAnimation();
                frameSelectLayout.clearAnimation();
                textSelectLayout.startAnimation(bounceAnimation);
                selectedAction = 4;
                break;
        }

    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.edit_class_rr);
        // Preloads the native ad into a static field so the exit dialog in onBackPressed can show
        // it without waiting.
        NativeAdsUtils.shareNativeAd = NativeAdsUtils.getInstance().loadSingleNativeAd(getApplicationContext());


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        // screenHeight is the target size used by calculateImageSize for photos picked later.
        screenHeight = displaymetrics.heightPixels;


        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setLocked(false);

        saveSelectLayout = (LinearLayout) findViewById(R.id.save_select);
        imageSelectLayout = (LinearLayout) findViewById(R.id.image_select);
        frameSelectLayout = (LinearLayout) findViewById(R.id.frame_select);
        stickerSelectLayout = (LinearLayout) findViewById(R.id.sticker_select);
        textSelectLayout = (LinearLayout) findViewById(R.id.text_select);

        captureLayout = (RelativeLayout) findViewById(R.id.capturelayout);

        imageView = (ImageView) findViewById(R.id.img_view);
        frameImageView = (ImageView) findViewById(R.id.frame_img);
        stickerButton = (TextView) findViewById(R.id.sticker_button);
        textButton = (TextView) findViewById(R.id.text_button);
        saveButton = (TextView) findViewById(R.id.save_button);
        toolbarText = (TextView) findViewById(R.id.toolbarText1);
        framesButton = (TextView) findViewById(R.id.frames_selection_button);
        galleryButton = (TextView) findViewById(R.id.gallery_button);
        bounceAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.bounce);
        bounceAnimation.setAnimationListener(this);
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        String imagPath = getIntent().getStringExtra("imagePath");
        Uri.parse(imagPath);
        // The starting photo is decoded at full size from the path in the "imagePath" extra,
        // without the sampling used for gallery picks.
        currentBitmap = BitmapFactory.decodeFile(imagPath);
        imageView.setImageBitmap(currentBitmap);
        // Defaults to index 1, which is the second entry of frames; an index outside 0 to 17
        // throws here.
        int imageposition = getIntent().getIntExtra("imagepos", 1);
        frameImageView.setImageResource(frames[imageposition]);
        Typeface flowtype = Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf");
        toolbarText.setTypeface(flowtype);
        galleryButton.setTypeface(flowtype);
        framesButton.setTypeface(flowtype);
        stickerButton.setTypeface(flowtype);
        textButton.setTypeface(flowtype);
        saveButton.setTypeface(flowtype);
        ViewTreeObserver phoneTreeObserver = frameImageView.getViewTreeObserver();
        // Runs once after the first layout pass. It removes itself first so later layouts do not
        // resize again. It then gives the photo, capture layout and sticker view the frame's
        // measured size, so photo, stickers and frame line up in the capture. The pre-API-16
        // branch uses the older removal method name.
        phoneTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    frameImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    frameImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
                int width = frameImageView.getMeasuredWidth();
                int height = frameImageView.getMeasuredHeight();
                RelativeLayout.LayoutParams frameSize = new RelativeLayout.LayoutParams(width, height);
                FrameLayout.LayoutParams captureSize = new FrameLayout.LayoutParams(width, height);
                frameSize.addRule(RelativeLayout.CENTER_IN_PARENT);

                imageView.setLayoutParams(frameSize);
                captureLayout.setLayoutParams(captureSize);
                stickerView.setLayoutParams(frameSize);

            }
        });

        RecyclerView framesView = (RecyclerView) findViewById(R.id.greeting_recycler);
        scrollLayout = (RelativeLayout) findViewById(R.id.scroll);
        framesView.setVisibility(View.VISIBLE);
        RecyclerAdapter recyclerAdapter = new RecyclerAdapter(getApplicationContext(), true, frameicons);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager
                .HORIZONTAL, false);
        framesView.setLayoutManager(horizontalLayoutManagaer);
        framesView.setItemAnimator(new DefaultItemAnimator());
        framesView.setAdapter(recyclerAdapter);
        // A tapped strip position swaps in the full frame at the same index, which works because
        // frameicons and frames are parallel.
        framesView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        frameImageView.setImageResource(frames[postion]);
                    }
                })
        );
        // Touches on the photo go to a listener that is given the sticker view.
        imageView.setOnTouchListener(new myTouchListener(stickerView));

        imageSelectLayout.setOnClickListener(this);
        stickerSelectLayout.setOnClickListener(this);
        saveSelectLayout.setOnClickListener(this);
        frameSelectLayout.setOnClickListener(this);
        textSelectLayout.setOnClickListener(this);
    }

}
