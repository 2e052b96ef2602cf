/*
 * Drives the home screen reached after the splash: its action buttons, native ad slot, share and
 * store links, drawer, runtime permission flow and timed interstitial gate. home() builds the
 * screen from the intent the start helper returns, and started() takes the next launched intent
 * off the queue, so each assertion uses up one and a later assertNull proves nothing else started.
 * Permission prompts are answered by returning a result for the platform's request-permissions
 * intent with matching name and result extras, which is how the activity's callback receives the
 * grant or denial.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.live_wallpapers.independence_day_greetings_2015.appgallery.AppGallery;
import best.live_wallpapers.independence_day_greetings_2015.frames.FramesActivity;
import best.live_wallpapers.independence_day_greetings_2015.greetings.GreetingSelectionWithAds;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchPageTest {
    /**
     * Suffix of a store details uri; tests put a scheme in front and a package name after.
     */
    private static final String DETAILS = "://details?id=";
    private static final String PUBLISHER = "market://search?q=pub:Example%20Publisher&hl=en";
    /**
     * Extra keys the platform's permission request intent uses for the names asked and for the
     * answers.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * The three permissions the home screen asks for together, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private LaunchPage launchPage;
    private Intent request;

    private void home() {
        launchPage = Robolectric.buildActivity(LaunchPage.class, TestSupport.startAppPastSplash()).setup().get();
    }

    private void tap(int id) {
        TestSupport.tapAndBounce(launchPage.findViewById(id));
    }

    private Intent started() {
        // Each call removes one intent from the shadow's queue, so calls must follow the starts in
        // order.
        return shadowOf(launchPage).getNextStartedActivity();
    }

    private void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private void assertShare(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(launchPage.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text joins the prefix and content strings with nothing between them.
        assertEquals(launchPage.getString(R.string.share_text_prefix) + launchPage.getString(R.string.share_text_content), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void assertRequested() {
        // Request code 0; the platform's request intent must be the only thing started.
        assertEquals(0, shadowOf(launchPage).getLastRequestedPermission().requestCode);
        request = started();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(PERMISSIONS, request.getStringArrayExtra(NAMES));
        assertNull(started());
    }

    private void answer(int result) {
        // All three permissions get the same answer; the idle lets any follow-up work run before
        // the asserts.
        shadowOf(launchPage).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, PERMISSIONS)
                .putExtra(RESULTS, new int[]{result, result, result}));
        TestSupport.idle(100);
    }

    /** A drawer slides on the frames that draw it: let time pass, then one frame. */
    private DrawerLayout drawerAfterSlide() {
        DrawerLayout drawer = launchPage.findViewById(R.id.drawer_layout);
        TestSupport.idle(1000);
        drawer.computeScroll();
        TestSupport.idle(100);
        return drawer;
    }

    @Test
    public void start() throws Exception {
        SplashScreen splash = TestSupport.startApp();                 // the launcher, as the app starts
        TestSupport.idle(SplashScreen.SPLASH_MS);                     // the splash ends
        // The splash must have started the home screen, and that same intent builds it here.
        Intent home = TestSupport.nextStarted(splash, LaunchPage.class);
        LaunchPage launchPage = Robolectric.buildActivity(LaunchPage.class, home).setup().get();
        TestSupport.screenshot(launchPage, "target/launch.png");

        assertTrue(splash.isFinishing());
        // Each of the six actions must be visible and have a click listener.
        for (int id : new int[]{R.id.frames, R.id.mycreation, R.id.share, R.id.rate, R.id.greetings, R.id.more}) {
            View action = launchPage.findViewById(id);
            assertTrue(action.isShown() && action.hasOnClickListeners());
        }
        FrameLayout slot = launchPage.findViewById(R.id.frameLayout);
        // Online, the slot holds one native ad view and the loading view is hidden.
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof UnifiedNativeAdView);
        assertFalse(launchPage.findViewById(R.id.adload).isShown());
    }

    @Test
    public void offlineHidesTheAdSlot() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        home();
        // Offline, half_ad becomes INVISIBLE, keeping its space, and no ad view is added.
        assertEquals(View.INVISIBLE, launchPage.findViewById(R.id.half_ad).getVisibility());
        assertEquals(0, ((FrameLayout) launchPage.findViewById(R.id.frameLayout)).getChildCount());
    }

    @Test
    public void shareRateAndMore() {
        home();
        tap(R.id.share);
        assertShare(started());
        tap(R.id.rate);
        // Rate opens the store details page for this package; more opens the publisher search uri.
        assertView("market" + DETAILS + launchPage.getPackageName(), started());
        tap(R.id.more);
        assertView(PUBLISHER, started());
    }

    @Test
    public void rateOpensTheWebPageWithoutAStore() {
        home();
        String page = "https://play.google.com/store/apps/details?id=" + launchPage.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only a browser resolves the web page, and checkActivities makes starting an unresolved
        // intent throw, so rate must fall back to the https page.
        shadowOf(launchPage.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.rate);
        assertView(page, started());
        // Exactly one intent was started, the web one.
        assertNull(started());
    }

    @Test
    public void drawer() throws Exception {
        home();
        View panel = launchPage.findViewById(R.id.drawerll);
        // The menu button opens the drawer; home closes it without starting anything.
        launchPage.findViewById(R.id.navigationnn).performClick();
        assertTrue(drawerAfterSlide().isDrawerOpen(panel));
        TestSupport.screenshot(launchPage, "target/launch_drawer.png");
        launchPage.findViewById(R.id.homel).performClick();
        assertFalse(drawerAfterSlide().isDrawerVisible(panel));
        assertNull(started());

        launchPage.findViewById(R.id.navigationnn).performClick();
        drawerAfterSlide();
        // Rate from the drawer closes it and opens the store page.
        launchPage.findViewById(R.id.ratel).performClick();
        assertFalse(drawerAfterSlide().isDrawerVisible(panel));
        assertView("market" + DETAILS + launchPage.getPackageName(), started());
        launchPage.findViewById(R.id.likel).performClick();
        // With no matching app installed, like only toasts.
        assertEquals("No Facebook app found", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        launchPage.findViewById(R.id.sharel).performClick();
        assertShare(started());
        launchPage.findViewById(R.id.morel).performClick();
        assertView(PUBLISHER, started());
        // Each promo row opens the store page of its own package under the shared prefix.
        int[] rows = {R.id.app1, R.id.app2, R.id.app3, R.id.app4};
        String[] apps = {"face_projector_photo_frames", "name_on_birthday_cake_pro", "name_on_birthday_cake", "photo_drops_live_wallpaper"};
        for (int i = 0; i < rows.length; i++) {
            launchPage.findViewById(rows[i]).performClick();
            assertView("market" + DETAILS + "best.live_wallpapers." + apps[i], started());
        }
    }

    @Test
    public void permissionRequestDenialAndGrant() {
        home();
        // With nothing granted, frames requests all three permissions with code 0.
        tap(R.id.frames);
        assertRequested();
        answer(PackageManager.PERMISSION_DENIED);
        // Denial toasts and starts nothing; a second tap asks again, and a grant opens the frames
        // screen.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry.. Images cannot be retrieved or saved"));
        assertNull(started());
        tap(R.id.frames);
        assertRequested();
        answer(PackageManager.PERMISSION_GRANTED);
        TestSupport.nextStarted(launchPage, FramesActivity.class);

        // With both storage permissions held, greetings opens at once, while my creations still
        // requests the full set of three.
        TestSupport.grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        tap(R.id.greetings);
        TestSupport.nextStarted(launchPage, GreetingSelectionWithAds.class);
        tap(R.id.mycreation);
        assertRequested();
        answer(PackageManager.PERMISSION_GRANTED);
        TestSupport.nextStarted(launchPage, AppGallery.class);
    }

    @Test
    public void rationaleDialog() {
        home();
        // With a rationale flagged for the camera, frames shows the explanation dialog and
        // requests nothing yet.
        shadowOf(launchPage.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        tap(R.id.frames);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(launchPage).getLastRequestedPermission());
        dialog.findViewById(R.id.notnow).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry.. Images cannot be retrieved, please allow"));

        tap(R.id.mycreation);
        dialog = ShadowDialog.getLatestDialog();
        // The my-creations dialog has its own wording, and its not-now adds no toast, so the count
        // stays 1.
        assertEquals("To Get Photos from your device, allow App to Access photos", ((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString());
        dialog.findViewById(R.id.notnow).performClick();
        assertEquals(1, ShadowToast.shownToastCount());

        tap(R.id.mycreation);
        dialog = ShadowDialog.getLatestDialog();
        // Continue closes the dialog and only then makes the request.
        dialog.findViewById(R.id.continue1).performClick();
        assertFalse(dialog.isShowing());
        assertRequested();
        answer(PackageManager.PERMISSION_GRANTED);
        TestSupport.nextStarted(launchPage, AppGallery.class);
    }

    @Test
    public void interstitialGate() {
        TestSupport.grantAllPermissions();
        home();
        // The first gated tap shows an ad and restarts the timer; a tap before the interval ends
        // opens its screen with no ad.
        tap(R.id.frames);
        assertEquals(1, SplashScreen.adCount);
        TestSupport.nextStarted(launchPage, FramesActivity.class);
        assertFalse(SplashScreen.timeCompleted);

        tap(R.id.mycreation);
        assertEquals(1, SplashScreen.adCount);
        TestSupport.nextStarted(launchPage, AppGallery.class);

        // Once the interval passes the gate reopens: the next tap shows the second ad, restarts
        // the timer and leaves an interstitial loaded.
        TestSupport.idle(SplashScreen.AD_INTERVAL_MS);
        assertTrue(SplashScreen.timeCompleted);
        tap(R.id.greetings);
        assertEquals(2, SplashScreen.adCount);
        TestSupport.nextStarted(launchPage, GreetingSelectionWithAds.class);
        assertFalse(SplashScreen.timeCompleted);
        assertTrue(SplashScreen.interstitial.isLoaded());
    }

    @Test
    public void withNoInterstitialATapStillOpensTheScreen() {
        TestSupport.grantAllPermissions();
        home();
        // A null interstitial must not block the tap.
        SplashScreen.interstitial = null;
        tap(R.id.frames);
        TestSupport.nextStarted(launchPage, FramesActivity.class);
    }

    @Test
    public void noAdWhenTheTimerEndsBeforeTheFirstAd() {
        TestSupport.grantAllPermissions();
        home();
        // Letting the interval pass before the first tap leaves the count at 0, and frames still
        // opens.
        TestSupport.idle(SplashScreen.AD_INTERVAL_MS);
        tap(R.id.frames);
        assertEquals(0, SplashScreen.adCount);
        TestSupport.nextStarted(launchPage, FramesActivity.class);
    }
}
