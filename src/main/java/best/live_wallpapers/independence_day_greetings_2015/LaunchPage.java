/*
 * Runs the app's home screen, where a tap on one of six buttons plays a bounce animation on that
 * button's icon and stores an action code in selectedAction. When the animation ends,
 * onAnimationEnd acts on that code. Codes 1, 2 and 5 first check runtime permissions, then go
 * through displayInterstitial, which may show the interstitial ad held in SplashScreen before
 * passActivity opens the matching screen. Code 3 opens a share chooser, code 4 opens this app's
 * store page and code 6 opens a publisher search in the store. The side drawer offers rate, like,
 * share, more and four store links directly, without the animation step.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.independence_day_greetings_2015.appgallery.AppGallery;
import best.live_wallpapers.independence_day_greetings_2015.frames.FramesActivity;
import best.live_wallpapers.independence_day_greetings_2015.greetings.GreetingSelectionWithAds;
import best.live_wallpapers.independence_day_greetings_2015.unified.NativeAdsUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class LaunchPage extends Activity implements Animation.AnimationListener {


    ImageView shareIcon;
    ImageView moreIcon;
    ImageView rateIcon;
    TextView homeText;
    TextView rateText;
    TextView likeText;
    TextView shareText;
    TextView moreText;
    TextView oneText;
    TextView twoText;
    TextView threeText;
    TextView fourText;
    TextView fiveText;
    TextView sixText;
    TextView nameText;
    RelativeLayout drawerPanel;
    int screenWidth;
    LinearLayout framesButton;
    LinearLayout creationsButton;
    LinearLayout shareButton;
    LinearLayout rateButton;
    LinearLayout greetingsButton;
    LinearLayout moreButton;
    /**
     * One Animation instance is shared by all six main buttons, and this activity is its listener.
     * Whichever icon was last started drives the single onAnimationEnd callback.
     */
    Animation bounceAnimation;
    /**
     * Action code of the last main button tapped: 1 frames, 2 creations, 3 share, 4 rate, 5
     * greetings, 6 more. It is 0 until the first tap, and passActivity ignores any code other than
     * 1, 2 or 5.
     */
    int selectedAction;
    /**
     * Rationale dialog built by requestPermission. Its two button handlers dismiss it through this
     * field.
     */
    Dialog permissionDialog;

    LinearLayout homeLayout,rateLayout,likeLayout,shareLayout,moreLayout,app1Layout,app2Layout,app3Layout,app4Layout;
    ImageView drawerHomeIcon,drawerRateIcon,drawerLikeIcon,drawerShareIcon,drawerMoreIcon;
    private DrawerLayout mDrawerLayout;
    ImageView framesIcon;
    ImageView creationsIcon;
    ImageView greetingsIcon;
    /**
     * Records which action led to a permission request, so onRequestPermissionsResult can pick up
     * the flow again once the user answers. It also picks the dialog text and whether "Not now"
     * shows a toast.
     */
    private int permissionval;

    /**
     * Decides from the counters shared in SplashScreen whether to show the interstitial before
     * navigating. Every branch ends in passActivity, either at once or after the ad closes.
     */
    private void displayInterstitial() {
        if (SplashScreen.interstitial != null) {
            // Sets a new listener on each call, replacing the previous one. Closing the ad
            // therefore navigates to the action chosen at this call.
            SplashScreen.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // After a close, the ad count goes up, SplashScreen's countdown restarts and a
                    // new ad is requested. This lets the next tap find a loaded ad.
                    SplashScreen.adCount++;
                    SplashScreen.mCountDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    SplashScreen.interstitial.loadAd(adRequest);
                    passActivity();

                }
            });
        }

        // An ad is shown only on the very first tap (timer not done, nothing shown yet), or once
        // the timer is done after at least one ad. For example, with adCount 1 and timeCompleted
        // false, the condition is false and the user goes straight to the screen.
        if((SplashScreen.timeCompleted==false && SplashScreen.adCount==0) || (SplashScreen.timeCompleted==true && SplashScreen.adCount>0)) {

            // With no interstitial object there is no listener, so navigation has to happen here
            // or the tap would do nothing.
            if (SplashScreen.interstitial == null) {
                passActivity();
                return;
            }
            // If the ad is not loaded yet, the user is not kept waiting and navigation goes ahead
            // without it.
            if (SplashScreen.interstitial.isLoaded()) {
                SplashScreen.interstitial.show();
            } else
                passActivity();
        }
        else
            passActivity();
    }
    /**
     * Turns selectedAction into the screen to open, then applies the custom slide transition.
     */
    private void passActivity() {
        Intent intent = null;
        switch (selectedAction){
            case 1:
                intent = new Intent(getApplicationContext(),FramesActivity.class);

                break;
            case 2:
                intent = new Intent(getApplicationContext(),AppGallery.class);
                break;
            case 5:
                intent = new Intent(getApplicationContext(),GreetingSelectionWithAds.class);
                break;
            // Codes 3, 4, 6 and the initial 0 have no screen. Returning early keeps startActivity
            // from receiving a null intent.
            default:
                return;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.layout_left,R.anim.layout_right);
    }


    /**
     * Asks for storage and camera access together. A custom explanation dialog comes first only
     * when the system reports that a rationale should be shown for at least one of the three.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestPermission() {


        // shouldShowRequestPermissionRationale is true when the user has denied a permission
        // before without choosing "don't ask again". On a first request all three calls are false,
        // so the else branch asks directly.
        if(ActivityCompat.shouldShowRequestPermissionRationale(LaunchPage.this, Manifest.permission.READ_EXTERNAL_STORAGE)||ActivityCompat.shouldShowRequestPermissionRationale(LaunchPage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)||ActivityCompat.shouldShowRequestPermissionRationale(LaunchPage.this, Manifest.permission.CAMERA))
        {
            permissionDialog = new Dialog(LaunchPage.this);

            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            permissionDialog.setContentView(R.layout.permissions_dialog);
            TextView cancelTextView = (TextView) permissionDialog
                    .findViewById(R.id.notnow);
            TextView dialogTextView = (TextView) permissionDialog
                    .findViewById(R.id.dialogtext);
            // The wording depends on whether permissionval is 0 or any other value.
            dialogTextView.setText(permissionval==0?"To Save images and get Photos on your device, allow App to Access photos":"To Get Photos from your device, allow App to Access photos");
            TextView continueTextView = (TextView) permissionDialog.findViewById(R.id.continue1);
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only action code 1 warns that images cannot be retrieved. Other callers just
                    // close the dialog.
                    if (permissionval == 1) {
                        Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();

                    }

                    permissionDialog.dismiss();

                }
            });

            continueTextView.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    // Request code 0 has to match the check in onRequestPermissionsResult, or the
                    // answer goes to the superclass and navigation never resumes.
                    ActivityCompat.requestPermissions(LaunchPage.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 0);
                    permissionDialog.dismiss();
                }
            });


            permissionDialog.show();


        }

        else
        {
            // All three permissions are requested in the same order as in the dialog path, so
            // grantResults indexes 0 and 1 are always the two storage permissions.
            ActivityCompat.requestPermissions(LaunchPage.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 0);
        }

    }
    /**
     * Opens a fixed page in an installed app. getPackageInfo throws when that package is absent,
     * so the toast appears without any attempt to start the view intent.
     */
    public void getOpenFacebookIntent() {
        try {
            // Used only as an installed-package check; the returned info is discarded.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));
            startActivity(facebookIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"No Facebook app found",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs after the bounce finishes, so the user sees the animation before anything happens.
     * selectedAction is read here, and every click handler sets it right after starting the
     * animation, before the animation can end.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        switch (selectedAction){
            case 1:
                // Codes 1 and 2 need both storage permissions and the camera. Without all three,
                // the code is stored in permissionval and the request flow takes over.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
                    displayInterstitial();
                }
                else
                {
                    permissionval=1;
                    requestPermission();
                }
                break;
            case 2:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
                    displayInterstitial();
                }
                else
                {
                    permissionval=2;
                    requestPermission();
                }
                break;
            case 3:
                // Builds the same text share as the drawer's share entry: the subject plus the
                // prefix and content strings joined, offered through a chooser titled with the
                // activity title.
                String shareTitle=getString(R.string.share_title);
                String shareText1=getString(R.string.share_text_prefix);
                String shareText2=getString(R.string.share_text_content);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                String shareBody = shareText1+shareText2;
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getTitle()));
                break;
            case 4:
                // The market scheme works only when a store app handles it. startActivity throws
                // if no activity matches, and the catch opens the same listing on the web instead.
                try {
                    Uri uri = Uri.parse("market://details?id=best.live_wallpapers.independence_day_greetings_2015");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(uri);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    // Web fallback for the same store listing.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=best.live_wallpapers.independence_day_greetings_2015"));
                    startActivity(myIntent);
                }
                break;
            case 5:
                // Greetings checks only the two storage permissions, not the camera.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                    displayInterstitial();
                }
                else
                {
                    // Sets permissionval to 1, the same as frames, so a grant resumes through
                    // displayInterstitial with selectedAction still 5.
                    permissionval=1;
                    requestPermission();
                }
                break;
            case 6:
                try {
                    // Opens a publisher search in the store app, with the same web fallback
                    // pattern as case 4.
                    Uri uri = Uri.parse("market://search?q=pub:Example%20Publisher&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(uri);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Publisher&hl=en"));
                    startActivity(myIntent);
                }
                break;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {}
    /**
     * Inflates the home layout, fills the native ad slot, resolves every view and wires each click
     * handler. Nothing navigates until a button's animation ends or a drawer entry is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ddd);


        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.half_ad);

        // When offline, the native ad area is hidden but keeps its space, because INVISIBLE does
        // not remove it from layout.
        if(!(NativeAdsUtils.isOnline(getApplicationContext()))) {
            relativeLayout.setVisibility(View.INVISIBLE);
        }else{

            LinearLayout mainLout = (LinearLayout) findViewById(R.id.main_page);
            mainLout.setBackgroundColor(getResources().getColor(R.color.white));

            NativeAdsUtils adsUtils = NativeAdsUtils.getInstance();
            FrameLayout adLayout = (FrameLayout) findViewById(R.id.frameLayout);
            TextView adLoad = (TextView) findViewById(R.id.adload);
            // Shows the launch ad already loaded elsewhere when there is one. Otherwise refreshAd
            // fetches a new one into the same frame.
            if (NativeAdsUtils.launchNativeAd != null && NativeAdsUtils.launchNativeAd.isUnifiedNativeAppAdLoaded()) {
                adsUtils.showUnifiedNativeAd(getApplicationContext(), adLayout, adLoad, NativeAdsUtils.launchNativeAd.getUnifiedNativeAppAd());
            } else {
                adsUtils.refreshAd(getApplicationContext(), adLayout, adLoad);
            }
        }

        // Loads the shared multi-ad list only when it is empty, so coming back to this screen does
        // not start a second batch.
        if(NativeAdsUtils.multipleNativeAds.size()==0){
            NativeAdsUtils.getInstance().loadMultipleNativeAds(getApplicationContext());
        }

        framesButton = (LinearLayout)findViewById(R.id.frames);
        greetingsButton=(LinearLayout)findViewById(R.id.greetings);
        creationsButton = (LinearLayout)findViewById(R.id.mycreation);
        shareButton=(LinearLayout)findViewById(R.id.share);
        rateButton=(LinearLayout)findViewById(R.id.rate);
        moreButton = (LinearLayout)findViewById(R.id.more);

        // Loaded once here and reused for every button. The listener is attached here, before any
        // click can start the animation.
        bounceAnimation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

        // Registering the activity as listener is what makes onAnimationEnd carry out the chosen
        // action.
        bounceAnimation.setAnimationListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerPanel = (RelativeLayout)findViewById(R.id.drawerll);

        ImageView nav = (ImageView)findViewById(R.id.navigationnn);

        // The navigation icon opens the drawer panel. Each drawer entry below closes it before
        // acting.
        nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(drawerPanel);
            }
        });

        homeLayout = (LinearLayout)findViewById(R.id.homel);
        rateLayout=(LinearLayout)findViewById(R.id.ratel);
        likeLayout = (LinearLayout)findViewById(R.id.likel);
        shareLayout=(LinearLayout)findViewById(R.id.sharel);
        moreLayout = (LinearLayout)findViewById(R.id.morel);
        app1Layout=(LinearLayout)findViewById(R.id.app1);
        app2Layout = (LinearLayout)findViewById(R.id.app2);
        app3Layout = (LinearLayout)findViewById(R.id.app3);
        app4Layout = (LinearLayout)findViewById(R.id.app4);

        drawerHomeIcon = (ImageView)findViewById(R.id.home_l);
        drawerRateIcon=(ImageView)findViewById(R.id.rate_l);
        drawerLikeIcon=(ImageView)findViewById(R.id.like_l);
        drawerShareIcon=(ImageView)findViewById(R.id.share_l);
        drawerMoreIcon=(ImageView)findViewById(R.id.more_l);

        homeText =(TextView)findViewById(R.id.homet);
        rateText=(TextView)findViewById(R.id.ratet);
        likeText = (TextView)findViewById(R.id.liket);
        shareText=(TextView)findViewById(R.id.sharet);
        moreText = (TextView)findViewById(R.id.moret);

        framesIcon = (ImageView)findViewById(R.id.framesic);
        creationsIcon = (ImageView)findViewById(R.id.creations);
        greetingsIcon = (ImageView)findViewById(R.id.greetingsic);
        shareIcon = (ImageView)findViewById(R.id.shareic);
        moreIcon = (ImageView)findViewById(R.id.moreic);
        rateIcon = (ImageView)findViewById(R.id.rateic);

        oneText = (TextView)findViewById(R.id.one);
        twoText = (TextView)findViewById(R.id.two);
        threeText = (TextView)findViewById(R.id.three);
        fourText = (TextView)findViewById(R.id.four);
        fiveText = (TextView)findViewById(R.id.five);
        sixText = (TextView)findViewById(R.id.six);
        nameText = (TextView)findViewById(R.id.textname);


        // The same font asset is loaded once per text view, seven times in all.
        nameText.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        oneText.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        twoText.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        threeText.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        fourText.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        fiveText.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));
        sixText.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand-Regular.otf"));

        // Home only closes the drawer, since this screen is already home.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(drawerPanel);
            }
        });
        // Same store-app first, web second pattern as action code 4, but run at once with no
        // animation or ad.
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(drawerPanel);
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=best.live_wallpapers.independence_day_greetings_2015"));
                    startActivity(i);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=best.live_wallpapers.independence_day_greetings_2015"));
                    startActivity(intent);
                }
            }
        });
        // Runs the installed-app page check in getOpenFacebookIntent after closing the drawer.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(drawerPanel);
                getOpenFacebookIntent();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(drawerPanel);
                String shareTitle=getString(R.string.share_title);
                String shareText1=getString(R.string.share_text_prefix);
                String shareText2=getString(R.string.share_text_content);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                String shareBody = shareText1+shareText2;
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent,getTitle()));
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(drawerPanel);
                try {
                    Uri uri = Uri.parse("market://search?q=pub:Example%20Publisher&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(uri);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Publisher&hl=en"));
                    startActivity(myIntent);
                }
            }
        });
        // Each of the four app entries opens a fixed store listing, with a web fallback when no
        // store app handles the market scheme.
        app1Layout .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(drawerPanel);
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=best.live_wallpapers.face_projector_photo_frames"));
                    startActivity(i);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=best.live_wallpapers.face_projector_photo_frames"));
                    startActivity(intent);
                }
            }
        });
        app2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(drawerPanel);
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake_pro"));
                    startActivity(i);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=best.live_wallpapers.name_on_birthday_cake_pro"));
                    startActivity(intent);
                }
            }
        });
        app3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(drawerPanel);
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake"));
                    startActivity(i);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=best.live_wallpapers.name_on_birthday_cake"));
                    startActivity(intent);
                }
            }
        });
        app4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(drawerPanel);
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=best.live_wallpapers.photo_drops_live_wallpaper"));
                    startActivity(i);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=best.live_wallpapers.photo_drops_live_wallpaper"));
                    startActivity(intent);
                }
            }
        });
        // Each main button runs the same pattern: start the shared bounce on its own icon, clear
        // it from the other five and store its action code. Only the icon that was started ends up
        // animating.
        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framesIcon.startAnimation(bounceAnimation);
                creationsIcon.clearAnimation();
                greetingsIcon.clearAnimation();
                moreIcon.clearAnimation();
                shareIcon.clearAnimation();
                rateIcon.clearAnimation();
                // Read later in onAnimationEnd. Tapping a second button before the first bounce
                // ends replaces both the code and the animating icon.
                selectedAction=1;

            }
        });
        // More maps to code 6, the publisher search in the store.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreIcon.startAnimation(bounceAnimation);
                creationsIcon.clearAnimation();
                framesIcon.clearAnimation();
                greetingsIcon.clearAnimation();
                shareIcon.clearAnimation();
                rateIcon.clearAnimation();
                selectedAction = 6;

            }
        });
        // Greetings maps to code 5, which opens the greeting selection screen after a storage
        // permission check.
        greetingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                greetingsIcon.startAnimation(bounceAnimation);
                framesIcon.clearAnimation();
                creationsIcon.clearAnimation();
                shareIcon.clearAnimation();
                rateIcon.clearAnimation();
                moreIcon.clearAnimation();
                selectedAction = 5;
            }
        });

        // Creations maps to code 2, which opens the gallery screen.
        creationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creationsIcon.startAnimation(bounceAnimation);
                framesIcon.clearAnimation();
                moreIcon.clearAnimation();
                shareIcon.clearAnimation();
                greetingsIcon.clearAnimation();
                rateIcon.clearAnimation();
                selectedAction=2;
            }
        });

        // Share maps to code 3, the text share chooser.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareIcon.startAnimation(bounceAnimation);
                framesIcon.clearAnimation();
                creationsIcon.clearAnimation();
                moreIcon.clearAnimation();
                greetingsIcon.clearAnimation();
                rateIcon.clearAnimation();
                selectedAction=3;
            }
        });

        // Rate maps to code 4, this app's store page.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateIcon.startAnimation(bounceAnimation);
                shareIcon.clearAnimation();
                framesIcon.clearAnimation();
                moreIcon.clearAnimation();
                greetingsIcon.clearAnimation();
                creationsIcon.clearAnimation();
                selectedAction=4;
            }
        });

    }

    /**
     * Receives the answer to the request made in requestPermission and resumes the stored action
     * through displayInterstitial. The camera result is not checked here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 belongs to this screen. Any other code is passed to the superclass.
        if (requestCode == 0) {
            // Three permissions are requested; the first two are the storage permissions
            if (grantResults.length >= 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                // Codes 1 and 2 both continue to displayInterstitial. passActivity then reads
                // selectedAction, not permissionval, to choose the screen.
                if(permissionval==1){
                    displayInterstitial();
                }
                if(permissionval==2) {
                    displayInterstitial();
                }
            } else {

                // Shown whenever either storage permission is refused, or when grantResults has
                // fewer than two entries.
                Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved or saved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
            }
            return;
        } else {
            // Passes any other request code on unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
