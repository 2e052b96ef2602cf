/*
 * Shows one image received through the "uripath" intent extra, with a native ad panel, a delete
 * button and a row of share buttons. Each share button stores a code in shareType and calls
 * ShareBitmap, which switches on that code to send photoUri to one named app or to a chooser. Back
 * presses go through displayInterstitial, which reads and updates the static ad state held in
 * SplashScreen before finishing. A confirmed delete finishes with result code 101 and a "deleted"
 * extra.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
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

import best.live_wallpapers.independence_day_greetings_2015.unified.NativeAdsUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class GalleryShare2 extends Activity {

    /**
     * Parsed once in onCreate; every share path attaches it as EXTRA_STREAM.
     */
    Uri photoUri;
    ImageView photoView;
    private LinearLayout setwall_layout;
    /**
     * Static, so the decoded bitmap outlives this activity; it is set only on the non-gif path of
     * onCreate.
     */
    public static Bitmap photoshare;
    /**
     * Written by each button listener just before ShareBitmap reads it: 1, 2, 3, 4, 5 or 7.
     */
    int shareType;
    LinearLayout bottomLayout;

    /**
     * A package counts as installed when getPackageInfo returns; NameNotFoundException means
     * absent. The share cases check this before setPackage, so the user sees a toast instead of an
     * intent aimed at a missing app.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Shows the shared interstitial only when the timer has not completed and no ad has been
     * counted yet, or when it has completed and at least one has. For example, timeCompleted false
     * with adCount 1 finishes at once, and timeCompleted true with adCount 0 also finishes at
     * once.
     */
    private void displayInterstitial() {

        if (SplashScreen.interstitial != null){
            // The listener is set again on each call, so closing the ad finishes this activity
            // rather than the one that set a listener earlier.
            SplashScreen.interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // The counter and timer change only when an ad is closed, which moves later
                    // calls onto the other branch of the condition below.
                    SplashScreen.adCount=SplashScreen.adCount+1;
                    SplashScreen.mCountDownTimer.start();

                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    // Preloads the next ad for later screens; passActivity runs after, so this
                    // activity ends only once the ad is dismissed.
                    SplashScreen.interstitial.loadAd(adRequest);
                    passActivity();
                }

            });
        }

        if ((!SplashScreen.timeCompleted && SplashScreen.adCount == 0) || (SplashScreen.timeCompleted && SplashScreen.adCount > 0)){
            // With no interstitial, this back press finishes without an ad.
            if ( SplashScreen.interstitial == null ) {
                passActivity();
                return;
            }
            if ( SplashScreen.interstitial.isLoaded() ) {
                SplashScreen.interstitial.show();
            } else {

                // An ad that has not finished loading is skipped rather than waited for.
                passActivity();
            }

        } else{

            passActivity();
        }
    }

    /**
     * Shared exit for the ad and no-ad paths.
     */
    private void passActivity() {
        finish();
    }


    /**
     * Each app-specific case checks installation first and shows a long toast when the app is
     * missing; exceptions from starting the intent become a short toast instead of a crash.
     */
    @SuppressWarnings("deprecation")
    public void ShareBitmap() {

        Toast toast;

        switch (shareType) {


            case 1:
                //Twitter
                if (appInstalledOrNot("com.twitter.android")) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                        shareIntent.setType("image/jpeg");
                        // Package name of app
                        shareIntent.setPackage("com.twitter.android");

                        // The chooser wraps an intent already limited to one package.
                        Intent chooser = Intent.createChooser(shareIntent, "Share Image");
                        startActivity(chooser);

                    } catch (Exception e) {
                        toast = Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {

                    toast = Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;

            case 2:
                //INSTAGRAM
                if (appInstalledOrNot("com.instagram.android")) {

                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, photoUri);
                        share.setPackage("com.instagram.android");
                        startActivity(share);
                    } catch (Exception e) {
                        toast = Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT);
                        toast.show();

                    }
                } else {

                    toast = Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG);
                    toast.show();

                }
                break;


            case 3:
                //WhatsApp
                if (appInstalledOrNot("com.whatsapp")) {
                    try {
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_SEND);
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                        whatsappIntent.setType("image/jpeg");
                        // Lets the receiving app read photoUri even if it lacks its own access to
                        // that content.
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(whatsappIntent);

                    } catch (Exception e) {
                        toast = Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT);
                        toast.show();

                    }
                } else {

                    toast = Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG);
                    toast.show();

                }

                break;


            case 4:
                //More
                share("image/*", "");

                break;


            case 5:
                //Email
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("plain/text");

                    final PackageManager pm = getPackageManager();
                    // Grants read and write access on photoUri to every activity that matches this
                    // send intent, so whichever app is picked from the chooser can open the
                    // attachment; this must run before startActivity.
                    List<ResolveInfo> list = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo app : list)
                    {
                        grantUriPermission(app.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    if (photoUri != null)
                    {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    }
                    startActivity(Intent.createChooser(shareIntent, "Sending email..."));

                    break;
                } catch (Throwable t) {
                    // The throwable's text is appended so the toast shows the cause.
                    toast = Toast.makeText(getApplicationContext(),"Request failed try again: " + t.toString(), Toast.LENGTH_LONG);
                    toast.show();
                }
                break;



            case 7:
                //Facebook
                if(!appInstalledOrNot("com.facebook.katana")) {
                    toast = Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG);
                    toast.show();
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    return;
                }
                try {
                    // Throws NameNotFoundException when the package is absent, which lands in the
                    // catch below.
                    getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    Intent facebookIntent = new Intent(android.content.Intent.ACTION_SEND);
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    facebookIntent.setType("image/jpeg");
                    facebookIntent.setPackage("com.facebook.katana");
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    toast = Toast.makeText(getApplicationContext(), "Facebook Not Updated", Toast.LENGTH_SHORT);
                    toast.show();
                }

                break;
        }
    }


    /**
     * Does not call super, so the activity ends only through passActivity.
     */
    @Override
    public void onBackPressed() {

        displayInterstitial();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_gallery2);

        final RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.half_ad);

        // Offline hides the ad container; online reuses an already loaded native ad if one exists,
        // otherwise asks for a fresh one.
        if(!NativeAdsUtils.isOnline(getApplicationContext())) {

            adLayout.setVisibility(View.GONE);

        } else {

            NativeAdsUtils adsUtils = NativeAdsUtils.getInstance();
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
            TextView textView = (TextView) findViewById(R.id.adload);

            if(NativeAdsUtils.shareNativeAd != null && NativeAdsUtils.shareNativeAd.isUnifiedNativeAppAdLoaded()) {
                adsUtils.showUnifiedNativeAd(getApplicationContext(), frameLayout,
                        textView, NativeAdsUtils.shareNativeAd.getUnifiedNativeAppAd());

            } else adsUtils.refreshAd(getApplicationContext(), frameLayout, textView);


        }
        final Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoomin);

        bottomLayout=(LinearLayout) findViewById(R.id.bottom);
        bottomLayout.startAnimation(zoomIn);

        // Both the raw string and its parsed Uri are used: the string for the gif check and Glide,
        // the Uri for decoding and sharing.
        String photo = getIntent().getStringExtra("uripath");
        photoUri = Uri.parse(photo);

        photoView = (ImageView)findViewById(R.id.pager);

        Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf");
        TextView myToolBarTextView = (TextView) findViewById(R.id.toolbarText1);
        myToolBarTextView.setTypeface(tf);

        // Gifs are detected only by the path suffix; Glide plays them and first shows a thumbnail
        // at half size, and photoshare is left as it was.
        if(photo.endsWith(".gif")) {
            Glide.with(getApplicationContext())
                    .load(photo)
                    .thumbnail(0.5f)
                    .into(photoView);
        } else {
            try {
                // Decodes the full image through the content resolver.
                photoshare = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
            } catch (IOException e) {
                e.printStackTrace();
                // An image that cannot be read shows nothing, not the photo viewed before.
                photoshare = null;
            }
            photoView.setImageBitmap(photoshare);
        }



        Bundle data = getIntent().getExtras();

        // getBoolean returns false when the key is absent, so delete is hidden unless the caller
        // passes true.
        boolean deleteAllowed = data.getBoolean("delete");

        final ImageView delete = (ImageView) findViewById(R.id.ic_delete);

        if (!deleteAllowed) {
            ((View) delete.getParent()).setVisibility(View.INVISIBLE);
        }
        delete.setOnClickListener(new View.OnClickListener() {  // DELETE the Image
            @Override
            public void onClick(View v) {
                // A fullscreen dialog with a transparent background lets delete_dialog supply its
                // own look.
                final Dialog dialog = new Dialog(GalleryShare2.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.delete_dialog);
                dialog.show();

                View btn_yes = dialog.findViewById(R.id.btn_yes);

                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Deletion uses the separate "filepath" extra, not photoUri.
                        File file = new File(getIntent().getStringExtra("filepath"));
                        // Result code 101 with deleted set to true is returned only when the file
                        // existed and was deleted; otherwise the dialog just closes and the
                        // activity stays open.
                        if (file.exists() && file.delete()) {
                            Intent intent = new Intent();
                            intent.putExtra("deleted", true);
                            setResult(101, intent);
                            finish();
                        }
                        // Runs after finish too; finish only schedules the close, so the dialog is
                        // still dismissed.
                        dialog.dismiss();

                    }
                });
                View btn_no = dialog.findViewById(R.id.btn_no);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

            }
        });

        // Each listener below sets its share code and then calls ShareBitmap, which reads it
        // straight away.
        LinearLayout twitter = (LinearLayout) findViewById(R.id.twitter_layout);
        LinearLayout instagram = (LinearLayout) findViewById(R.id.instagram_layout);
        LinearLayout whatsapp = (LinearLayout) findViewById(R.id.whatsapp_layout);
        LinearLayout email = (LinearLayout) findViewById(R.id.mail_layout);
        LinearLayout facebook = (LinearLayout) findViewById(R.id.facebook_layout);
        LinearLayout more = (LinearLayout) findViewById(R.id.more_layout);

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                shareType=1;
                ShareBitmap();

            }
        });

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                shareType=2;
                ShareBitmap();

            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                shareType=3;
                ShareBitmap();

            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                shareType=5;
                ShareBitmap();

            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                shareType=7;
                ShareBitmap();

            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                shareType=4;
                ShareBitmap();

            }
        });
    }

    /**
     * Sends photoUri plus a text extra to any app that accepts the given MIME type, through a
     * system chooser.
     */
    public void share(String type, String message) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, photoUri);
        share.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(share, "Share to"));
    }


}
