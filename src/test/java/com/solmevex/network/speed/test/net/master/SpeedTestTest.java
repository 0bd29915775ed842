/*
 * Presses Start on a live MainActivity while the transfers run off the main thread, draining the
 * main looper in real time. Results are read both from the status TextViews and from Database. The
 * first press runs with nothing on port 80; SpeedTestServer is then started in this JVM for two
 * successful runs.
 */
package com.solmevex.network.speed.test.net.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.SpeedTestServer;

/**
 * Runs the speed test against the server stand-in, which the hosts file in stubs/ puts at
 * ping.online.net on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    @Test
    public void failedTestSavesNothingThenStartMeasuresDownloadThenUploadSavesOneRowAndRunsAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Database database = new Database(main);
        // no server yet: the download fails at once, and neither cap saves a row afterwards
        main.findViewById(R.id.btnStart).performClick();
        // Polled in real time, since the failure comes from a connect attempt off the main thread,
        // not from a posted delay.
        idleUntil(() -> text(main, R.id.txtStatus).equals("Failed"), 5000);
        assertEquals("Failed", text(main, R.id.txtStatus));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(0, database.getHistory().size());

        // Started once on daemon threads, it serves both runs and ends with the JVM.
        SpeedTestServer.start(80);
        for (int run = 1; run <= 2; run++) {
            main.findViewById(R.id.btnStart).performClick();
            final int rows = run;
            // Waits on the row count, since a row appears only once the whole test has ended; the
            // 30 s of real time must cover the download plus the upload.
            idleUntil(() -> database.getHistory().size() >= rows, 30000);
            assertEquals(run, database.getHistory().size());
            // get(run - 1) takes the newest row, on the assumption that getHistory lists rows
            // oldest first.
            WifiHistory saved = database.getHistory().get(run - 1);
            assertEquals(saved.getDownSpeed(), text(main, R.id.txtStatus));
            assertEquals(saved.getUpSpeed(), text(main, R.id.txtStatusUpload));
            assertMeasured(saved.getDownSpeed());
            assertMeasured(saved.getUpSpeed());
            // the caps of the ended test fall due here; the phases are re-armed after 3 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        }
    }

    /** Runs the main looper while the test's background transfers go on, until done or the time is up. */
    private static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // On timeout it just returns, and the assert after the call then reports the failure.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void assertMeasured(String speed) {
        // For example, "93.41 Mbps" passes, while "0.0 Mbps", "93 Mbps" or a bare number fail.
        assertTrue(speed, speed.matches("\\d+\\.\\d+ Mbps") && Float.parseFloat(speed.split(" ")[0]) > 0);
    }
}
