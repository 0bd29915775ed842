/*
 * Checks each screen through Robolectric. An activity is built through its full lifecycle, a view
 * is clicked or a list row is built from the adapter, and the Intent the screen started is read
 * back from its shadow to see where navigation leads. Wi-Fi scan results are fed in through the
 * shadow WifiManager, and history rows are written straight into Database before the screen that
 * reads them opens.
 */
package com.solmevex.network.speed.test.net.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume and makes the window visible, so views and listeners
     * set in onCreate exist when this returns.
     */
    private static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * sees only starts made after the previous one; it gives null when the click started nothing.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void splashShowsTheInterstitialThenOpensTheStartScreen() {
        SplashActivity splash = open(SplashActivity.class, null);
        // At 3.9 s nothing has started yet; the next 0.1 s reaches the 4 s mark, so the start must
        // fall exactly between the two idles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(StartingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // left with Back before the four seconds are up: nothing opens afterwards
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // The idle runs after destroy, so a start still pending at the 4 s mark would be recorded
        // on this activity and caught below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void startScreenLeadsToMainActivity() {
        Intent next = click(open(StartingActivity.class, null), R.id.btnLetsGo);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectOpensTheNetworkListAfterTheInterstitial() {
        MainActivity main = open(MainActivity.class, null);
        // The stub interstitial's show() clears its loaded flag, so the isLoaded check below
        // passes only if loadAd ran after the last show().
        assertEquals(AllNetworkList.class.getName(), click(main, R.id.btnConnect).getComponent().getClassName());
        // the next interstitial was requested when this one closed
        assertTrue(main.adsManager.mInterstitialAd.isLoaded());
    }

    @Test
    public void networkListShowsOneRowPerScanResultWithTheIconOfItsBand() {
        // Expected band for each level: -10 gives signal4, -30 gives signal3, -50 and -70 give
        // signal2, -80 and -95 give signal1, and -101 gives no drawable, written as 0.
        int[] levels = {-10, -30, -50, -70, -80, -95, -101};
        int[] icons = {R.drawable.signal4, R.drawable.signal3, R.drawable.signal2, R.drawable.signal2,
                R.drawable.signal1, R.drawable.signal1, 0};
        ScanResult[] results = new ScanResult[levels.length];
        for (int i = 0; i < levels.length; i++) {
            results[i] = new ScanResult();
            results[i].SSID = "net" + i;
            results[i].BSSID = "00:11:22:33:44:0" + i;
            results[i].level = levels[i];
        }
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(results));
        ListView list = open(AllNetworkList.class, null).findViewById(R.id.lvAllNetwork);

        assertEquals(levels.length, list.getAdapter().getCount());
        for (int i = 0; i < levels.length; i++) {
            // Each row is built straight from the adapter with no view to reuse, so the check does
            // not depend on which rows the ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("net" + i, text(row, R.id.tvWifiName));
            // The BSSID is expected in the view named tvWifiSecurityType, and every row shows the
            // fixed text "Get Password".
            assertEquals("00:11:22:33:44:0" + i, text(row, R.id.tvWifiSecurityType));
            assertEquals("Get Password", text(row, R.id.tvWifiPassword));
            ImageView icon = row.findViewById(R.id.ivSignal);
            // getCreatedFromResId gives the resource the drawable was loaded from; a row with no
            // drawable is mapped to 0 to match the last entry of icons.
            assertEquals("level " + levels[i], icons[i],
                    icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappedNetworkOpensMainActivity1WithItsSsid() {
        ScanResult result = new ScanResult();
        result.SSID = "Home";
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(result));
        AllNetworkList networks = open(AllNetworkList.class, null);
        ListView list = networks.findViewById(R.id.lvAllNetwork);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent next = shadowOf(networks).getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), next.getComponent().getClassName());
        // Reopening with the captured intent carries the extra over, so this checks both the
        // sending list and MainActivity1.
        assertEquals("Home", ((TextView) open(MainActivity1.class, next).findViewById(R.id.tvSsid)).getText().toString());
    }

    @Test
    public void historyListsSavedTestsAndDeletesALongPressedOne() {
        Database database = new Database(context);
        // The second argument shows up in txtDownload and the third in txtUpload, as asserted
        // below, while WifiHistory's constructor takes upload first; keep the two orders apart.
        database.insertItem("01 Dec, 2026", "12.5 Mbps", "3.25 Mbps");
        database.insertItem("02 Dec, 2026", "20.0 Mbps", "4.0 Mbps");
        Intent next = click(open(MainActivity.class, null), R.id.btnHistory);
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());

        ListView list = open(HistoryActivity.class, next).findViewById(R.id.lvHistory);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("01 Dec, 2026", text(row, R.id.txtDate));
        assertEquals("12.5 Mbps", text(row, R.id.txtDownload));
        assertEquals("3.25 Mbps", text(row, R.id.txtUpload));

        // The listener is called directly; the id passed as 0 is ignored, since HistoryActivity
        // looks up the row's own database id.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        assertEquals(1, list.getAdapter().getCount());
        // A fresh screen reloads from the database, which proves the delete reached the database
        // and not only the adapter.
        list = open(HistoryActivity.class, next).findViewById(R.id.lvHistory);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("02 Dec, 2026", text(list.getAdapter().getView(0, null, list), R.id.txtDate));
    }

    @Test
    public void deleteHistoryTellsWhetherARowWasDeleted() {
        Database database = new Database(context);
        database.insertItem("01 Dec, 2026", "1 Mbps", "2 Mbps");
        int id = database.getHistory().get(0).getId();
        // Gives true when a row was removed; the same id a second time matches nothing and gives
        // false.
        assertTrue(database.deleteHistory(id));
        assertFalse(database.deleteHistory(id));
    }

    @Test
    public void hotspotOpensTheTetheringSettingsInANewTask() {
        Intent next = click(open(MainActivity.class, null), R.id.btnHotspot);
        assertEquals("com.android.settings.TetherSettings", next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void moreAppsButtonAndMenuItemOpenTheMoreAppsLink() {
        MainActivity main = open(MainActivity.class, null);
        assertBrowses(main, click(main, R.id.btnMoreApp), R.string.more_apps_link);
        // Menu item ids are plain numbers here: 2 must stay the more-apps item and 1 the privacy
        // item in MainActivity's menu.
        assertBrowses(main, menu(main, 2), R.string.more_apps_link);
    }

    @Test
    public void privacyMenuItemOpensThePrivacyLink() {
        MainActivity main = open(MainActivity.class, null);
        assertBrowses(main, menu(main, 1), R.string.privacy_link);
    }

    private static Intent menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertBrowses(Activity activity, Intent intent, int link) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(link), intent.getDataString());
    }

    @Test
    public void bannersArePlacedOnTheMainScreenAndTheNetworkList() {
        ViewGroup container = open(MainActivity.class, null).findViewById(R.id.adMobView);
        // The main screen adds its AdView as the first child of the adMobView container, while the
        // network list's adMob view is the AdView itself.
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertTrue(open(AllNetworkList.class, null).findViewById(R.id.adMob) instanceof AdView);
    }

    @Test
    public void roundHalvesUpOnThePrintedDigits() {
        // 2.675f is stored as 2.67499995..., so rounding the float's binary value would give 2.67.
        // Expecting 2.68 shows that round works on the printed digits, and a delta of 0 asks for
        // an exact match.
        assertEquals(2.68f, MainActivity.round(2.675f, 2), 0);
    }
}
