/*
 * Lets the user type a short line of text, previews it live in a styled TextView, and returns to
 * the calling activity with a result once they confirm. onCreate wires up the views. The EditText
 * copies every edit into mainText, and a four-tab TabLayout drives a ViewPager of style pages
 * while swapping each tab's custom view to mark the active one. The next button, back and home all
 * set the click code and then call displayInterstitial, which may first show the interstitial held
 * in SplashScreen. passActivity then acts on click, either finishing or, for next, returning
 * RESULT_OK when text was entered. click must be set before displayInterstitial is called, because
 * passActivity may run later from the ad's close callback.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.independence_day_greetings_2015.unified.NativeAdsUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AddText extends AppCompatActivity implements OnClickListener {
    RelativeLayout textLayout, editLayout;
    /**
     * These views are static, so they are held at class level rather than per instance, and each
     * onCreate overwrites them with the newest activity's views.
     */
    public static TextView mainText;
    public static EditText change_text;
    /**
     * Holds the preview text as loaded from the layout, captured in onCreate before any user edit.
     */
    public static String maint;
    /**
     * Filled in onCreate from the default display's metrics, in pixels.
     */
    int screenHeight;
    int screenWidth;
    Bundle intentExtras;
    TextView nextButton;
    ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * Pending action code read by passActivity: 1 for the next button, 901 for back or the toolbar
     * home button.
     */
    private int click;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit:
                // requestFocus has no effect on a view that is not focusable, so both focus flags
                // are set first; the hint is cleared so the empty field shows nothing.
                change_text.setFocusable(true);
                change_text.setFocusableInTouchMode(true);
                change_text.setHint("");
                change_text.requestFocus();
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so a tap while the keyboard is already
                // showing hides it; SHOW_FORCED keeps it open until it is hidden explicitly.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        0);
                break;
            case R.id.next:
                // Set before displayInterstitial so that the later passActivity call, possibly
                // from the ad close callback, validates and returns the text.
                click = 1;
                displayInterstitial();
                break;

            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text_);

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // The request registers the id stored in R.string.device_id as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
        mAdView.loadAd(adRequest);

        // When offline the banner is set to GONE so it takes no layout space; the load request
        // above is still sent.
        if (!NativeAdsUtils.isOnline(this)) {
            mAdView.setVisibility(View.GONE);
        }
        Typeface themefont = Typeface.createFromAsset(getAssets(),
                "HARRINGT.TTF");

        //set UPPER TEXT

        mainText = (TextView) findViewById(R.id.maintext);
        Typeface myfont = Typeface.createFromAsset(getAssets(), "moon.otf");
        mainText.setTypeface(myfont);
        maint = mainText.getText()
                .toString();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        change_text = (EditText) findViewById(R.id.changetext);
        change_text.requestFocus();
        editLayout = (RelativeLayout) findViewById(R.id.edit);
        editLayout.setOnClickListener(this);
        textLayout = (RelativeLayout) findViewById(R.id.text_layout);
        // The text area is sized to a quarter of the screen height, truncated to int; on a 1920 px
        // tall display that is 480 px. The params object is changed in place before the first
        // layout pass.
        textLayout.getLayoutParams().height = (int) (screenHeight * 0.25d);
        // Tapping the text area hides the keyboard, using the window token of whichever view
        // currently has focus.
        textLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ((InputMethodManager) AddText.this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AddText.this.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        });
        nextButton = (TextView) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        intentExtras = getIntent().getExtras();


        //ViewPager
        tabLayout = (TabLayout) findViewById(R.id.tabLayout1);
        viewPager = (ViewPager) findViewById(R.id.pager1);
        // The adapter gets the tab count the TabLayout has at this point, so the number of pages
        // follows the tabs it starts with.
        Pager_text_adapter pagerAdapter_text = new Pager_text_adapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter_text);

        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // setupWithViewPager links paging and tab selection both ways and rebuilds the tabs from
        // the adapter, so custom views are attached only after this call; getTabAt(0) to
        // getTabAt(3) below need at least four pages.
        tabLayout.setupWithViewPager(viewPager);
        // A zero-height indicator hides the underline, so the selected tab is marked only by its
        // custom view's color and icon.
        tabLayout.setSelectedTabIndicatorHeight(0);


        // Initial state: the first tab is styled as selected with color6 and its highlighted icon,
        // and the other three are white with their plain icons, matching the ViewPager's starting
        // page 0.
        TextView tabOne = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tabOne.setText(R.string.Font);
        tabOne.setTextColor(getResources().getColor(R.color.color6));
        tabOne.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font1, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabtwo = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tabtwo.setText(R.string.color);
        tabtwo.setTextColor(Color.parseColor("#ffffff"));
        tabtwo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabtwo);

        TextView tabthree = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tabthree.setText(R.string.gradient);
        tabthree.setTextColor(Color.parseColor("#ffffff"));
        tabthree.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabthree);


        TextView tabfour = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tabfour.setText(R.string.shadow);
        tabfour.setTextColor(Color.parseColor("#ffffff"));
        tabfour.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabfour);


        // Input is capped at 15 characters; longer typed or pasted text is cut off by the filter.
        change_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        change_text.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every change copies the whole field into the preview, so mainText always shows
            // exactly what change_text holds.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mainText.setText(change_text.getText()
                        .toString());
            }
        });

        // Extending ViewPagerOnTabSelectedListener keeps the page switch done by
        // super.onTabSelected and adds restyling of the tab views.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Each case rebuilds all four tab views. The selected position gets color6 and its
                // highlighted icon, and every other tab gets white and its plain icon. For
                // example, selecting tab 2 gives gradient in color6 with ic_gradient, and font,
                // color and shadow in white with ic_font2, ic_color2 and ic_shadow2. Positions
                // above 3 change nothing.
                switch (tab.getPosition()) {
                    case 0: {

                        TextView tabOne = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabOne.setText(R.string.Font);
                        tabOne.setTextColor(getResources().getColor(R.color.color6));
                        tabOne.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font1, 0, 0);
                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(tabOne);

                        TextView tabtwo = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabtwo.setText(R.string.color);
                        tabtwo.setTextColor(Color.parseColor("#ffffff"));
                        tabtwo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(tabtwo);


                        TextView tabfour = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabfour.setText(R.string.shadow);
                        tabfour.setTextColor(Color.parseColor("#ffffff"));
                        tabfour.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(tabfour);


                        TextView tabthree = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabthree.setText(R.string.gradient);
                        tabthree.setTextColor(Color.parseColor("#ffffff"));
                        tabthree.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(tabthree);
                        break;
                    }
                    case 1: {
                        TextView tabtwo = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabtwo.setText(R.string.color);
                        tabtwo.setTextColor(getResources().getColor(R.color.color6));
                        tabtwo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color1, 0, 0);
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(tabtwo);
                        TextView tabOne = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabOne.setText(R.string.Font);
                        tabOne.setTextColor(Color.parseColor("#ffffff"));
                        tabOne.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);
                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(tabOne);


                        TextView tabfour = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabfour.setText(R.string.shadow);
                        tabfour.setTextColor(Color.parseColor("#ffffff"));
                        tabfour.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(tabfour);


                        TextView tabthree = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabthree.setText(R.string.gradient);
                        tabthree.setTextColor(Color.parseColor("#ffffff"));
                        tabthree.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(tabthree);
                        break;
                    }
                    case 2: {
                        TextView tabthree = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabthree.setText(R.string.gradient);
                        tabthree.setTextColor(getResources().getColor(R.color.color6));
                        tabthree.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient, 0, 0);
                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(tabthree);


                        TextView tabtwo = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabtwo.setText(R.string.color);
                        tabtwo.setTextColor(Color.parseColor("#ffffff"));
                        tabtwo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(tabtwo);


                        TextView tabOne = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabOne.setText(R.string.Font);
                        tabOne.setTextColor(Color.parseColor("#ffffff"));
                        tabOne.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);
                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(tabOne);


                        TextView tabfour = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabfour.setText(R.string.shadow);
                        tabfour.setTextColor(Color.parseColor("#ffffff"));
                        tabfour.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(tabfour);
                        break;
                    }
                    case 3: {
                        TextView tabfour = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabfour.setText(R.string.shadow);
                        tabfour.setTextColor(getResources().getColor(R.color.color6));
                        tabfour.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow1, 0, 0);
                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(tabfour);


                        TextView tabtwo = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabtwo.setText(R.string.color);
                        tabtwo.setTextColor(Color.parseColor("#ffffff"));
                        tabtwo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(tabtwo);


                        TextView tabOne = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabOne.setText(R.string.Font);
                        tabOne.setTextColor(Color.parseColor("#ffffff"));
                        tabOne.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);
                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(tabOne);


                        TextView tabthree = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabthree.setText(R.string.gradient);
                        tabthree.setTextColor(Color.parseColor("#ffffff"));
                        tabthree.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(tabthree);
                        break;
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
            }

        });

    }

    /**
     * The toolbar home button takes the same path as back: code 901, so after any ad the activity
     * just finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            click = 901;
            displayInterstitial();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether to show the shared interstitial before acting on click. The ad is shown only
     * in two states: the timer has not completed and no ad has been counted yet, or the timer has
     * completed and at least one ad has been counted. For example, timeCompleted false with
     * adCount 1 skips the ad. In every other state, and when the interstitial is null or not
     * loaded, passActivity runs at once.
     */
    private void displayInterstitial() {

        if (SplashScreen.interstitial != null) {
            // The close listener continues the flow after a shown ad. It counts the ad, restarts
            // the shared countdown, requests the next interstitial and then calls passActivity
            // with the click value current at that moment.
            SplashScreen.interstitial.setAdListener(new AdListener() {

                public void onAdClosed() {
                    super.onAdClosed();
                    SplashScreen.adCount++;
                    SplashScreen.mCountDownTimer.start();
                    String deviceId = getString(R.string.device_id);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId).build();
                    SplashScreen.interstitial.loadAd(adRequest);
                    passActivity();
                }
            });
        }

        if ((!SplashScreen.timeCompleted && SplashScreen.adCount == 0)
                || (SplashScreen.timeCompleted && SplashScreen.adCount > 0)) {
            // With no interstitial object, the action goes ahead without an ad.
            if (SplashScreen.interstitial == null) {
                passActivity();
                return;
            }

            // When the ad is loaded, passActivity is not called here; it runs from onAdClosed once
            // the user dismisses the ad.
            if (!SplashScreen.interstitial.isLoaded()) {
                passActivity();

            } else
                SplashScreen.interstitial.show();
        } else {
            passActivity();
        }

    }

    /**
     * Carries out the action stored in click. For 901 it finishes. For 1 it returns only when both
     * the preview and the input field are non-empty; otherwise it shows a toast and the activity
     * stays open.
     */
    private void passActivity() {

        switch (click) {
            case 901:
                finish();
                break;
            case 1:
                if (!mainText.getText()
                        .toString()
                        .isEmpty() && !change_text.getText()
                        .toString()
                        .isEmpty()) {
                    String text = mainText.getText()
                            .toString();
                    // The result intent carries a boolean "text" extra that records whether
                    // mainText held text.
                    Intent intent = new Intent();
                    if (text.equals(null) || text.isEmpty()) {
                        intent.putExtra("text",
                                false);
                    } else {
                        intent.putExtra("text",
                                true);
                    }
                    setResult(RESULT_OK,
                            intent);
                    finish();
                } else {
                    Toast.makeText(this,
                            "Please Enter Something",
                            Toast.LENGTH_SHORT)
                            .show();
                }
        }

        // The transition override runs for every code, including the toast case where the activity
        // does not finish.
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);

    }

    /**
     * super.onBackPressed is not called. Back goes through the ad flow instead, and the activity
     * finishes from passActivity with code 901.
     */
    @Override
    public void onBackPressed() {
        click = 901;
        displayInterstitial();
    }
}
