/*
 * Checks that the home watcher turns the close-system-dialogs broadcast into listener calls by its
 * reason extra, and that AdsData.clone returns the values of its argument.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import best.live_wallpapers.independence_day_greetings_2015.exit.AdsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeWatcherAndAdsDataTest {
    /**
     * Collects listener calls in order, so the final string shows which broadcasts got through.
     */
    private final StringBuilder heard = new StringBuilder();

    private void send(String reason) {
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (reason != null) {
            intent.putExtra("reason", reason);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // The idle lets the looper deliver each broadcast before the next is sent.
        TestSupport.idle(10);
    }

    @Test
    public void homeWatcherTellsHomeKeyAndRecentApps() {
        HomeWatcher watcher = new HomeWatcher(RuntimeEnvironment.getApplication());
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                heard.append("home ");
            }

            @Override
            public void onRecentAppPressed() {
                heard.append("recent ");
            }
        });
        watcher.startWatch();
        send("homekey");
        send("recentapps");
        // Other reasons and a missing reason reach no callback; after stopWatch even homekey is
        // ignored, leaving only "home recent ".
        send("globalactions");
        send(null);
        watcher.stopWatch();
        send("homekey");
        assertEquals("home recent ", heard.toString());
    }

    @Test
    public void adsDataCloneCopiesTheArgument() {
        AdsData source = new AdsData();
        source.setAppName("Cake");
        source.setAppPlayStoreLink("market://details?id=cake");
        source.setAppIconServerLink("https://example.org/cake.png");
        source.setPhonePathForAppIcon("/icons/cake.png");
        source.setVersionNumber(7);
        // other has its own name, so the test shows clone copies the argument's values, not the
        // receiver's.
        AdsData other = new AdsData();
        other.setAppName("Other");
        AdsData copy = other.clone(source);
        assertEquals("Cake", copy.getAppName());
        assertEquals("market://details?id=cake", copy.getAppPlayStoreLink());
        assertEquals("https://example.org/cake.png", copy.getAppIconServerLink());
        assertEquals("/icons/cake.png", copy.getPhonePathForAppIcon());
        assertEquals(7, copy.getVersionNumber());
    }
}
