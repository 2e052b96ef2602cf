/*
 * Builds a greeting card from a background drawable with image and text stickers layered on top,
 * then saves it as a JPEG and opens a share screen. Each toolbar button only records an action
 * code in click and plays the shared bounce animation, and onAnimationEnd then runs that action.
 * Actions that leave the screen go through displayInterstitial, which either shows the shared
 * interstitial and continues in its close callback or calls passActivity at once. Results come
 * back to onActivityResult by request code, and some data arrives through static fields of other
 * classes. The gallery and save actions share pendingAction, so the permission callback can resume
 * whichever one asked.
 */
package best.live_wallpapers.independence_day_greetings_2015.greetings;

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
import android.support.annotation.NonNull;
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
import java.util.List;
import java.util.Random;

public class Grettings1 extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, Animation.AnimationListener {

    /**
     * timeoutMs is set to 1000 in onCreate. pendingAction tells which action a storage-permission
     * request belongs to: 0 for picking a gallery photo and 1 for saving the card. It picks the
     * dialog and toast wording and what onRequestPermissionsResult resumes.
     */
    int timeoutMs, pendingAction = 0;
    /**
     * Screen size in pixels, read from the display metrics in onCreate.
     */
    public int width, height;
    /**
     * Written only by the one-shot layout listener in fitToBitmap: the measured layout size, the
     * source bitmap size, and the computed size given to the capture layout.
     */
    private int layout_width, layout_height, bit_width, bit_height, out_width, out_height;
    LinearLayout photoButtonLayout, backgroundButtonLayout, textButtonLayout, stickerButtonLayout, saveButtonLayout;
    ImageView greetingImage;
    /**
     * Sticker drawables indexed by the position the sticker picker returns under request code 333.
     * There are 23 entries, so valid positions are 0 to 22; any other value throws
     * ArrayIndexOutOfBoundsException in decodeResource's argument.
     */
    public int[] stick = new int[]{R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
            R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8,
            R.drawable.sticker9, R.drawable.sticker10, R.drawable.sticker12, R.drawable.sticker13, R.drawable.sticker14,
            R.drawable.sticker15, R.drawable.sticker16, R.drawable.sticker17, R.drawable.sticker18, R.drawable.sticker19,
            R.drawable.sticker20, R.drawable.sticker21, R.drawable.sticker22, R.drawable.sticker23, R.drawable.sticker24
    };
    /**
     * bounce1 plays on whichever toolbar button was pressed, and its end callback (this activity)
     * runs the chosen action. slideup and slidedown only animate scrollLayout as it is shown or
     * hidden.
     */
    private Animation bounce1, slidedown, slideup;
    TextView framesButton, galleryButton, textButton, stickerButton, saveButton;
    TextView toolbarText;
    /**
     * captureLayout is the area resized by fitToBitmap and copied into the saved bitmap.
     * scrollLayout is the background-choice panel that action 1 toggles and the other actions
     * close.
     */
    RelativeLayout captureLayout, scrollLayout, stickerTextLayout, mainRelativeLayout;
    LinearLayout mainLinearLayout;
    RecyclerAdapter greetingAdapter;
    File savedImageFile, saveDirectory;
    ImageView extraImageOne, extraImageTwo;
    /**
     * Sixteen background drawables, indices 0 to 15. They are used by the recycler adapter, by the
     * recycler's item clicks, by the imagepos extra in onCreate, and by the first-layout sizing.
     */
    public int[] greetings = new int[]{
            R.drawable.greeting1, R.drawable.greeting2,
            R.drawable.greeting3, R.drawable.greeting4,
            R.drawable.greeting5, R.drawable.greeting6,
            R.drawable.greeting7, R.drawable.greeting8,
            R.drawable.greeting9, R.drawable.greeting10,
            R.drawable.greeting11, R.drawable.greeting12,
            R.drawable.greeting13, R.drawable.greeting14,
            R.drawable.greeting15, R.drawable.greeting16
    };
    /**
     * Overlay that holds every image and text sticker added in onActivityResult. It is unlocked
     * again after most interactions.
     */
    public StickerView mystickerView;


    /**
     * Runs passActivity either right away or after an interstitial closes. The close listener is
     * installed first, so a shown ad always continues into passActivity. Closing the ad increments
     * the shared counter, restarts the shared timer and loads the next ad.
     */
    private void displayInterstitial() {
        if (SplashScreen.interstitial != null) {
            // The listener is replaced on every call. onAdClosed reads click when it fires, so it
            // carries out the action chosen most recently.
            SplashScreen.interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashScreen.adCount = SplashScreen.adCount + 1;
                    SplashScreen.mCountDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    SplashScreen.interstitial.loadAd(adRequest);
                    passActivity();
                }

            });
        }
        // The ad may show only before the timer finishes while no ad has been shown yet, or after
        // it finishes once at least one has been shown. For example, timeCompleted false with
        // adCount 1 skips the ad, and so does timeCompleted true with adCount 0.
        if ((SplashScreen.timeCompleted == false && SplashScreen.adCount == 0) ||
                (SplashScreen.timeCompleted == true && SplashScreen.adCount > 0)) {
            // With no interstitial object, or none loaded yet, the action goes ahead at once
            // instead of waiting.
            if (SplashScreen.interstitial == null) {
                passActivity();
                return;
            }
            if (SplashScreen.interstitial.isLoaded()) {
                SplashScreen.interstitial.show();
                return;
            } else {
                passActivity();
                return;
            }
        }
        passActivity();
    }


    /**
     * Set to true just before a save attempt and back to false if writing the file fails. When
     * true, onBackPressed leaves without the exit confirmation.
     */
    private boolean saved = false;
    /**
     * Action code of the last pressed toolbar button: 1 background panel, 2 gallery photo, 3
     * sticker, 4 text, 5 save and share. It stays set until another button is pressed.
     */
    private int click;

    /**
     * Sets pendingAction to 0 before anything else, so a permission prompt shown from here is
     * treated as a gallery request. Both read and write storage permissions must be held before
     * the picker opens.
     */
    private void openGallery() {
        pendingAction = 0;
        if (ActivityCompat.checkSelfPermission(Grettings1.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(Grettings1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else {
            try {
                // The result comes back to onActivityResult under request code 222. If no activity
                // handles the external-media URI, the internal-media URI is tried, and a toast
                // appears if neither resolves.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 222);
            } catch (ActivityNotFoundException e1) {
                try {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, 222);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Gallery Activity Not Found", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Dispatches on click: 3 opens the sticker picker (result 333), 4 opens the text editor
     * (result 304), and 5 opens the share screen for the file just saved. Codes 1 and 2 do nothing
     * here except the slide transition.
     */
    private void passActivity() {
        Intent intent;
        switch (click) {

            case 3:
                intent = new Intent(getApplicationContext(), StickerActivity.class);
                startActivityForResult(intent, 333);
                break;
            case 4:
                intent = new Intent(getApplicationContext(), AddText.class);
                startActivityForResult(intent, 304);
                break;
            case 5:
                Intent i = new Intent(getApplicationContext(), GalleryShare2.class);

                Uri tmpUri = null;
                // On API 23 and later a content URI comes from FileProvider with this authority.
                // On older versions a plain file URI is used. Either way savedImageFile must
                // already have been set by saveImageToExternalStorage.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    tmpUri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.independence_day_greetings_2015.fileprovider", savedImageFile);
                } else {
                    tmpUri = Uri.fromFile(savedImageFile);
                }
                // Grants read and write access on the URI to the package of every activity that
                // resolves this intent. Because the intent names GalleryShare2 explicitly, that is
                // the component it resolves to.
                final PackageManager packageManager = getPackageManager();
                List<ResolveInfo> list = packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : list) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, tmpUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The share screen gets the URI as a string extra named uripath, not as intent
                // data.
                i.putExtra("uripath", tmpUri.toString());
                startActivity(i);
                overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
                break;

            default:
                break;

        }

        // Runs after every case, including the default one, so even codes 1 and 2 apply this
        // transition.
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);

    }


    /**
     * Asks for read and write storage permission together with request code 0. If the platform
     * says a rationale should be shown for either one, a custom dialog comes first. Its text and
     * its Not now toast follow pendingAction, and only Continue goes on to the system prompt. The
     * answer arrives in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(Grettings1.this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(Grettings1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            final Dialog dialog = new Dialog(Grettings1.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);
            TextView notNowButton = (TextView) dialog.findViewById(R.id.notnow);
            TextView textDialog = (TextView) dialog.findViewById(R.id.dialogtext);

            // pendingAction must be set before this method is called, because it only chooses the
            // wording here and is read again when the result arrives.
            if (pendingAction == 0) {
                textDialog.setText("To Get Photos from your device, allow Name On Birthday Cake to Access photos");
            } else
                textDialog.setText("To Save Image on to your device, allow Name On Birthday Cake to Save images");

            TextView continueButton = (TextView) dialog.findViewById(R.id.continue1);

            notNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pendingAction == 0) {
                        Toast.makeText(getApplicationContext(), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getApplicationContext(), "Cannot Save photos on to your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(Grettings1.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 0);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Without a rationale the system prompt appears directly. If the user has already
            // refused for good, the system can deny at once without showing anything.
            ActivityCompat.requestPermissions(Grettings1.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);
        }

    }

    /**
     * Writes the bitmap as a JPEG and stores the file in savedImageFile for the share step. It
     * sets saved to false only on a write error and leaves it as it was on success. The media scan
     * afterwards is asynchronous and only logs.
     */
    private void saveImageToExternalStorage(Bitmap finalBitmap) {

        String root;
        // Uses the root of shared external storage when it is mounted. Otherwise it uses the app's
        // private files directory, which other apps and the media scanner will not list.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else
            root = getFilesDir().getAbsolutePath();
        // mkdirs' result is ignored. If the folder cannot be made, the FileOutputStream below
        // throws and the error branch reports the failure.
        saveDirectory = new File(root + "/Birthday Greetings/");
        saveDirectory.mkdirs();
        Random generator = new Random();
        // The name carries a random number from 0 to 9999. For example, n = 42 gives "Birthday
        // Greeting-42.jpg".
        int n = generator.nextInt(10000);
        String fname = "Birthday Greeting-" + n + ".jpg";
        savedImageFile = new File(saveDirectory, fname);
        // Any file with the same name is deleted first, so the new image replaces it.
        if (savedImageFile.exists()) savedImageFile.delete();
        // try-with-resources closes the stream on both success and failure. The return inside the
        // catch skips the media scan.
        try (FileOutputStream out = new FileOutputStream(savedImageFile)) {
            // JPEG quality 90. A write error leaves the card unsaved, with no scan and no share.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // Asks the media scanner to index the new file so gallery apps can list it. The callback
        // only logs the path and the resulting URI.
        MediaScannerConnection.scanFile(
                this,
                new String[]{savedImageFile.toString()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Unlocks the sticker view and calls its disable method. The same two calls run when the
     * sticker layout or the capture layout is tapped, and at the start of every toolbar button
     * handler.
     */
    public void disableall() {
        if (mystickerView != null) {
            mystickerView.setLocked(false);
            mystickerView.disable();

        }
    }

    /**
     * Sets up a full-screen, title-less window, binds views, fills the background strip, sizes the
     * capture area, and wires every click handler. requestWindowFeature must come before
     * setContentView, or the platform throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.grettings);
        // Starts loading a native ad into the static shareNativeAd field, which the exit dialog in
        // onBackPressed shows if it is loaded by then.
        NativeAdsUtils.shareNativeAd = NativeAdsUtils.getInstance().loadSingleNativeAd(getApplicationContext());
        timeoutMs = 1000;
        mystickerView = (StickerView) findViewById(R.id.sticker_view);
        mystickerView.setLocked(false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        stickerTextLayout = (RelativeLayout) findViewById(R.id.sticker_text_layout);
        photoButtonLayout = (LinearLayout) findViewById(R.id.photo);
        backgroundButtonLayout = (LinearLayout) findViewById(R.id.changebg);
        textButtonLayout = (LinearLayout) findViewById(R.id.text);
        stickerButtonLayout = (LinearLayout) findViewById(R.id.sticker);
        saveButtonLayout = (LinearLayout) findViewById(R.id.save);
        toolbarText = (TextView) findViewById(R.id.toolbarText1);
        slidedown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        greetingImage = (ImageView) findViewById(R.id.gretting);
        captureLayout = (RelativeLayout) findViewById(R.id.ralaitve1);
        mainRelativeLayout = (RelativeLayout) findViewById(R.id.mainrelative);
        RecyclerView greetingRecycler = (RecyclerView) findViewById(R.id.greeting_recycler);
        // The strip is horizontal and built from the same greetings array that onItemClick
        // indexes, so adapter positions match array indices.
        greetingAdapter = new RecyclerAdapter(getApplicationContext(), false, greetings);
        RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        greetingRecycler.setLayoutManager(layoutManager);
        greetingRecycler.setItemAnimator(new DefaultItemAnimator());
        greetingRecycler.setAdapter(greetingAdapter);
        scrollLayout = (RelativeLayout) findViewById(R.id.scroll);
        mainLinearLayout = (LinearLayout) findViewById(R.id.mainlayout);
        greetingRecycler.setVisibility(View.VISIBLE);
        // The capture area's proportions come from the first greeting only. Choosing another
        // background later changes the image but does not resize the layout.
        Bitmap firstGreeting = BitmapFactory.decodeResource(getResources(), greetings[0]);
        fitToBitmap(firstGreeting, captureLayout);
        // A tap on strip item n shows greetings[n] in the background image view.
        greetingRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        greetingImage.setImageResource(greetings[position]);
                    }
                })
        );
        stickerTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableall();
            }
        });

        extraImageOne = new ImageView(getApplicationContext());
        extraImageTwo = new ImageView(getApplicationContext());
        // bounce1 is shared by all five buttons, so onAnimationEnd cannot tell which button
        // bounced and relies on click instead.
        bounce1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        bounce1.setAnimationListener(this);
        framesButton = (TextView) findViewById(R.id.frames_selection_button);
        galleryButton = (TextView) findViewById(R.id.gallery_button);
        stickerButton = (TextView) findViewById(R.id.sticker_button);
        textButton = (TextView) findViewById(R.id.text_button);
        saveButton = (TextView) findViewById(R.id.save_button);
        toolbarText.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        framesButton.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        galleryButton.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        stickerButton.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        textButton.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        saveButton.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        // Every button handler follows the same pattern: deactivate stickers, clear the other
        // buttons' animations so only one bounce runs, bounce this button, and record its code in
        // click. The real work happens in onAnimationEnd.
        backgroundButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableall();
                photoButtonLayout.clearAnimation();
                stickerButtonLayout.clearAnimation();
                textButtonLayout.clearAnimation();
                saveButtonLayout.clearAnimation();
                backgroundButtonLayout.startAnimation(bounce1);
                click = 1;
            }
        });
        photoButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableall();
                backgroundButtonLayout.clearAnimation();
                stickerButtonLayout.clearAnimation();
                textButtonLayout.clearAnimation();
                saveButtonLayout.clearAnimation();
                photoButtonLayout.startAnimation(bounce1);
                click = 2;

            }
        });
        stickerButtonLayout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                disableall();
                photoButtonLayout.clearAnimation();
                backgroundButtonLayout.clearAnimation();
                textButtonLayout.clearAnimation();
                saveButtonLayout.clearAnimation();
                stickerButtonLayout.startAnimation(bounce1);
                click = 3;
            }
        });
        textButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableall();
                photoButtonLayout.clearAnimation();
                backgroundButtonLayout.clearAnimation();
                stickerButtonLayout.clearAnimation();
                saveButtonLayout.clearAnimation();
                textButtonLayout.startAnimation(bounce1);
                click = 4;
            }
        });
        saveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();

                photoButtonLayout.clearAnimation();
                backgroundButtonLayout.clearAnimation();
                textButtonLayout.clearAnimation();
                stickerButtonLayout.clearAnimation();
                saveButtonLayout.startAnimation(bounce1);
                click = 5;

            }
        });

        // With no imagepos extra, index 1 is used, which is the second greeting, not the first. An
        // index outside 0 to 15 throws here.
        int pos = getIntent().getIntExtra("imagepos", 1);
        greetingImage.setImageResource(greetings[pos]);
        captureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mystickerView != null) {
                    mystickerView.setLocked(false);
                    mystickerView.disable();

                }
            }
        });

    }


    /**
     * Dispatches on request code alone; resultCode is never checked, and each case tests only
     * whether data or the shared bitmap is present. super.onActivityResult is called both before
     * and after the switch.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 304:
                // The text editor signals success through a boolean extra named text. Content and
                // style are then copied from the static AddText.mainText view, not from the
                // intent: text, optional gradient shader, shadow, typeface and alpha.
                if (data != null && data.getExtras().getBoolean("text", false) == true) {
                    TextSticker sticker = new TextSticker(this);
                    sticker.setText(AddText.mainText.getText());
                    // The shader is copied only when the editor's paint has one, so plain-colour
                    // text keeps the sticker's default paint.
                    if (AddText.mainText.getPaint().getShader() != null) {
                        sticker.setLinearShader(AddText.mainText.getPaint().getShader());
                    }
                    int color_sha = AddText.mainText.getShadowColor();
                    float dx = AddText.mainText.getShadowDx();
                    float dy = AddText.mainText.getShadowDy();
                    sticker.setShadowLayer(AddText.mainText.getShadowRadius(), dx, dy, color_sha);
                    sticker.setTypeface(AddText.mainText.getTypeface());
                    mystickerView.setConstrained(true);
                    float alphaV = AddText.mainText.getAlpha();
                    // The alpha goes onto the new text sticker only, not the other stickers.
                    sticker.setAlpha(alphaV);
                    sticker.resizeText();
                    mystickerView.addSticker(sticker);
                    mystickerView.setLocked(false);
                }
                break;
            // The photo picked from the gallery goes to masking_class as a string extra, and that
            // screen's result returns under request code 80. Any exception here, such as a null
            // data URI, is swallowed, and nothing is added.
            case 222:
                if (data != null) {
                    try {
                        Uri selectedImageUri = data.getData();
                        Intent ii = new Intent(Grettings1.this, masking_class.class);
                        ii.putExtra("imagepathval", selectedImageUri.toString());
                        startActivityForResult(ii, 80);
                        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
                    } catch (Exception e) {
                    }
                }
                break;

            // masking_class hands back its bitmap through a static field. The field is cleared
            // right after it is read, so a later result cannot add the same bitmap twice.
            case 80:
                try {
                    if (masking_class.bmp != null) {
                        Bitmap bmp = masking_class.bmp;
                        masking_class.bmp = null;
                        if (stickerTextLayout.getVisibility() == View.GONE) {
                            stickerTextLayout.setVisibility(View.VISIBLE);
                        }
                        DrawableSticker sticker = new DrawableSticker(bmp);
                        mystickerView.addSticker(sticker);
                    }
                } catch (OutOfMemoryError e) {
                    Toast.makeText(getApplicationContext(), "Low memory", Toast.LENGTH_SHORT).show();
                }
                break;
            // The sticker layout is made visible even when the picker returns no data. The chosen
            // index defaults to 0, the first sticker, when the extra is missing.
            case 333:
                if (stickerTextLayout.getVisibility() == View.GONE) {
                    stickerTextLayout.setVisibility(View.VISIBLE);
                }
                if (data != null) {
                    int position = data.getIntExtra("position", 0);
                    Bitmap b = BitmapFactory.decodeResource(getResources(), stick[position]);
                    DrawableSticker sticker = new DrawableSticker(b);
                    mystickerView.addSticker(sticker);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the action recorded in click once the bounce finishes. Code 1 toggles the background
     * panel. The other codes first slide the panel away if it is open, then ask for storage
     * permission, go through the interstitial gate, or save.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onAnimationEnd(Animation animation) {
        switch (click) {
            case 1:
                if (scrollLayout.getVisibility() == View.VISIBLE) {
                    scrollLayout.startAnimation(slidedown);
                    scrollLayout.setVisibility(View.GONE);
                } else {
                    scrollLayout.startAnimation(slideup);
                    scrollLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                if (scrollLayout.getVisibility() == View.VISIBLE) {
                    scrollLayout.startAnimation(slidedown);
                    scrollLayout.setVisibility(View.GONE);
                }
                // Permission is checked here and again inside openGallery. When it is missing,
                // pendingAction 0 makes the permission callback open the picker afterwards.
                if (ActivityCompat.checkSelfPermission(Grettings1.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(Grettings1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    pendingAction = 0;
                    requestPermission();
                } else {
                    openGallery();
                }
                break;

            case 3:

                // Both branches end in displayInterstitial, which reaches passActivity with click
                // 3 (sticker picker) or, in the next case, click 4 (text editor).
                if (scrollLayout.getVisibility() == View.VISIBLE) {
                    scrollLayout.startAnimation(slidedown);
                    scrollLayout.setVisibility(View.GONE);
                    displayInterstitial();
                } else
                    displayInterstitial();
                break;

            case 4:

                if (scrollLayout.getVisibility() == View.VISIBLE) {
                    scrollLayout.startAnimation(slidedown);
                    scrollLayout.setVisibility(View.GONE);
                    displayInterstitial();
                } else
                    displayInterstitial();
                break;

            case 5:
                if (scrollLayout.getVisibility() == View.VISIBLE) {
                    scrollLayout.startAnimation(slidedown);
                    scrollLayout.setVisibility(View.GONE);
                }
                if (ActivityCompat.checkSelfPermission(Grettings1.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(Grettings1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // pendingAction 1 makes the permission callback run the save sequence once
                    // both permissions are granted.
                    pendingAction = 1;
                    requestPermission();
                } else {

                        // saved is set to true before writing, and saveImageToExternalStorage sets
                        // it back to false on a write error. So the interstitial, and through it
                        // the share screen, only follows a successful save.
                        try {
                            saved = true;
                            captureLayout.setDrawingCacheEnabled(true);
                            // The drawing cache holds the rendered capture area with its stickers.
                            // createBitmap copies it because turning the cache off on the next
                            // line discards the cached bitmap.
                            Bitmap bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
                            captureLayout.setDrawingCacheEnabled(false);
                            saveImageToExternalStorage(bitmap);
                            if (saved) {
                                displayInterstitial();
                            }
                        } catch (OutOfMemoryError E) {
                            Toast.makeText(getApplicationContext(), "Low memory", Toast.LENGTH_SHORT).show();
                        }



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
     * The first back press closes an open background panel. Otherwise an unsaved card asks for
     * confirmation in a full-screen dialog with a native ad, and a saved card closes normally.
     */
    @Override
    public void onBackPressed() {
        if (scrollLayout.getVisibility() == View.VISIBLE) {
            scrollLayout.startAnimation(slidedown);
            scrollLayout.setVisibility(View.GONE);
        } else if (saved == false) {
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_dialog);
            dialog.show();
            TextView txtDia = (TextView) dialog.findViewById(R.id.txt_dia);
            TextView btnYes = (TextView) dialog.findViewById(R.id.btn_yes);
            TextView btnNo = (TextView) dialog.findViewById(R.id.btn_no);
            Typeface type = Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf");
            txtDia.setTypeface(type);
            btnYes.setTypeface(type);
            btnNo.setTypeface(type);
            txtDia.setText("Do you want to Exit this without Saving Image");
            // The ad area is hidden when offline. When online, the ad preloaded in onCreate is
            // shown if it has loaded, and otherwise refreshAd tries to load one into the same
            // frame.
            RelativeLayout relativeLayout1=(RelativeLayout)dialog.findViewById(R.id.half_ad);
            if (!NativeAdsUtils.isOnline(getApplicationContext())) {
                relativeLayout1.setVisibility(View.GONE);
            }else {
                NativeAdsUtils nativeAdsUtils = NativeAdsUtils.getInstance();
                FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.frameLayout);
                TextView adLoadingText = (TextView) dialog.findViewById(R.id.adload);
                if (NativeAdsUtils.shareNativeAd != null && NativeAdsUtils.shareNativeAd.isUnifiedNativeAppAdLoaded()) {
                    nativeAdsUtils.showUnifiedNativeAd(getApplicationContext(), frameLayout, adLoadingText, NativeAdsUtils.shareNativeAd.getUnifiedNativeAppAd());
                } else
                    nativeAdsUtils.refreshAd(getApplicationContext(), frameLayout, adLoadingText);
            }

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Grettings1.super calls Activity's own back handling from inside the
                    // listener. Calling onBackPressed would run this override again and reopen the
                    // dialog.
                    Grettings1.super.onBackPressed();

                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else
            super.onBackPressed();

    }

    /**
     * Handles only request code 0, which requestPermission uses for both storage permissions. Both
     * must be granted. A cancelled prompt gives an empty grantResults array and falls into the
     * refusal toasts. On success, pendingAction chooses between opening the gallery and saving.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (pendingAction == 0) {
                    try {
                        // Same picker sequence as openGallery: try the external-media URI, then
                        // the internal one, then report that no gallery app was found.
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(galleryIntent, 222);
                    } catch (ActivityNotFoundException e1) {
                        try {
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                            startActivityForResult(galleryIntent, 222);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "Gallery Activity Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {

                        // Same save sequence as action 5 in onAnimationEnd, so any change to one
                        // should also be made to the other.
                        try {
                            saved = true;
                            captureLayout.setDrawingCacheEnabled(true);
                            Bitmap bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
                            captureLayout.setDrawingCacheEnabled(false);
                            saveImageToExternalStorage(bitmap);
                            if (saved) {
                                displayInterstitial();
                            }
                        } catch (OutOfMemoryError E) {
                            Toast.makeText(getApplicationContext(), "Low memory", Toast.LENGTH_SHORT).show();
                        }


                }
            } else {
                // The refusal wording follows pendingAction, matching the Not now toast in
                // requestPermission's rationale dialog.
                if (pendingAction == 0) {
                    Toast.makeText(getApplicationContext(), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getApplicationContext(),"Cannot Save photos on to your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Resizes the layout so that it has the bitmap's aspect ratio inside the space it was first
     * given. The size is only known after layout, so the work waits for the first global-layout
     * callback.
     */
    public void fitToBitmap(final Bitmap bitmap, final RelativeLayout layout) {


        ViewTreeObserver observer = layout.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout_width = layout.getWidth();
                layout_height = layout.getHeight();
                bit_width = bitmap.getWidth();
                bit_height = bitmap.getHeight();
                System.out.println("sesese........." + bit_width + " " + bit_height);

                // The listener removes itself first, so it runs only once. Without this, the
                // setLayoutParams call below would trigger another layout pass and run the
                // calculation again on the already-shrunk size.
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Fit the layout to the bitmap's aspect ratio within the available space
                if (bit_width > bit_height) {
                    // Landscape bitmap: full width, proportional height. For example, a 1200x800
                    // bitmap in a 1080x1500 layout gives 1080x720. Multiplying before dividing
                    // keeps the integer result exact up to truncation.
                    out_width = layout_width;
                    out_height = bit_height * layout_width / bit_width;
                } else if (bit_width < bit_height) {
                    // Portrait bitmap: full height first. For example, 800x1200 in 1080x1500 gives
                    // 800*1500/1200 = 1000 wide and 1500 high, which fits the width.
                    out_width = bit_width * layout_height / bit_height;
                    out_height = layout_height;
                    // If full height makes it too wide, it falls back to full width. For example,
                    // 800x1200 in 1080x1800 first gives 1200 wide, so it becomes 1080 wide and
                    // 1200*1080/800 = 1620 high.
                    if (out_width > layout_width) {
                        out_width = layout_width;
                        out_height = bit_height * layout_width / bit_width;
                    }

                } else {
                    // Square bitmap: a square whose side is the layout width, whatever the layout
                    // height is.
                    out_width = layout_width;
                    out_height = layout_width;
                }
                // The computed size replaces the layout's parameters, and invalidate asks for a
                // redraw at the new size.
                FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(out_width, out_height);
                layout.setLayoutParams(parms);
                layout.invalidate();

            }

        });


    }


}
