/*
 * Runs a two-phase network speed test, download then upload, and saves each finished pair of
 * results with the current date to the database. Start builds a fresh socket through
 * initSpeedTest, launches the download on a background task and arms a 10-second cap. The socket's
 * listener only posts messages, so every view change and every call to the stop methods happens in
 * the handler on the main thread. stopDownloadTest records the download result, swaps in a new
 * socket and starts the upload with its own cap; stopUploadTest then saves both results and clears
 * the socket. The other buttons open the network list, history, hotspot settings or a browser
 * link, the first two behind interstitial ads when one is loaded.
 */
package com.solmevex.network.speed.test.net.master;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fr.bmartel.speedtest.ISpeedTestListener;
import fr.bmartel.speedtest.SpeedTestError;
import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;

import io.sule.gaugelibrary.GaugeView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    ImageButton btnStart, btnHistory, btnConnect, btnMoreApp, btnHotspot;
    /**
     * Two managers, each with its own interstitial, because closing each ad must open a different
     * screen: the network list for this one, the history for the next.
     */
    AdsManager adsManager;
    AdsManager historyAdsManager;
    TextView txtDownload, txtUpload;
    private GaugeView mGaugeView;
    ProgressBar pBarDownload, pBarUpload;
    /**
     * While a flag is set, the handler drops progress and done messages for that phase. Both flags
     * are cleared together when Start is tapped and three seconds after the upload phase stops.
     */
    boolean isDownloadStopped, isUploadStop;
    /**
     * Codes for msg.what. Progress messages carry a SpeedInfo, done messages a Float rate and
     * failed messages the socket that reported the error.
     */
    final int DOWNLOAD_PROGRESS = 1;
    final int DOWNLOAD_DONE = 2;
    final int UPLOAD_PROGRESS = 3;
    final int UPLOAD_DONE = 4;
    final int UPLOAD_FAILED = 5;
    final int DOWNLOAD_FAILED = 6;
    SpeedTestSocket speedTestSocket;
    /**
     * Divisor that turns bits per second into the figure shown as "Mbps"; it is 2^20, so
     * 10,485,760 bps shows as 10.0.
     */
    final int BitsPerMb = 1048576;
    /**
     * The download text is held here until the upload ends, so both go into one database row; both
     * strings are set back to empty once the row is written.
     */
    private String downloadSpeed = "", uploadSpeed = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnStart = findViewById(R.id.btnStart);
        mGaugeView = findViewById(R.id.gauge_view);
        txtDownload = findViewById(R.id.txtStatus);
        txtUpload = findViewById(R.id.txtStatusUpload);

        btnHistory = findViewById(R.id.btnHistory);
        btnConnect = findViewById(R.id.btnConnect);

        btnHotspot = findViewById(R.id.btnHotspot);
        btnMoreApp = findViewById(R.id.btnMoreApp);

        pBarDownload = findViewById(R.id.progressDownload);
        pBarUpload = findViewById(R.id.progressUpload);

        View adContainer = findViewById(R.id.adMobView);

        adsManager = new AdsManager(this);

        // The next ad is requested before the screen opens, so a later tap on the same button can
        // show an ad again.
        adsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                adsManager.requestNewInterstitial();
                startActivity(new Intent(MainActivity.this, AllNetworkList.class));
            }
        });

        historyAdsManager = new AdsManager(this);
        historyAdsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                historyAdsManager.requestNewInterstitial();
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            }
        });


        // Create an ad.
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Add the AdView to the view hierarchy
        ((RelativeLayout) adContainer).addView(mAdView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // A maximum of 100 lets the rounded progress percent be passed straight to setProgress.
        pBarDownload.setMax(100);
        pBarUpload.setMax(100);

        pBarDownload.getProgressDrawable().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
        pBarUpload.getProgressDrawable().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);

        btnHistory.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnConnect.setOnClickListener(this);
        btnMoreApp.setOnClickListener(this);
        btnHotspot.setOnClickListener(this);

        mGaugeView.setTargetValue(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                // Bars and flags are reset before the new socket exists, so the handler accepts
                // progress for the new test from its first message.
                pBarDownload.setProgress(0);
                pBarUpload.setProgress(0);
                isDownloadStopped = isUploadStop = false;
                initSpeedTest();

                // Caps the download phase at 10 seconds. If it has not already stopped, the
                // current live rate is taken as the result; the cap of an ended test does nothing.
                final SpeedTestSocket downloadSocket = speedTestSocket;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDownloadStopped && speedTestSocket == downloadSocket)
                            stopDownloadTest();
                    }
                }, 10000);
                // The timer is armed before the download task starts; the task does the network
                // work off the main thread.
                new SpeedTest().execute(true);

                break;
            case R.id.btnConnect:
                // When an ad is ready, the list opens from onAdClosed after the ad is dismissed;
                // otherwise it opens at once.
                if (adsManager.mInterstitialAd.isLoaded()) {
                    adsManager.mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, AllNetworkList.class));
                }
                break;
            case R.id.btnMoreApp:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_link)));
                startActivity(browserIntent);
                break;
            case R.id.btnHotspot:
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btnHistory:
                if (historyAdsManager.mInterstitialAd.isLoaded()) {
                    historyAdsManager.mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, HistoryActivity.class));
                }

                break;
        }
    }

    // Action Bar ---------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the ones matched in onOptionsItemSelected.
        menu.add(0, 1, 0, "Privacy Policy");
        menu.add(0, 2, 0, "More Apps");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 1) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link)));
            startActivity(browserIntent);
            return true;
        } else if (item.getItemId() == 2) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_link)));
            startActivity(browserIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The argument picks the action. True starts the download on a background thread; false starts
     * the upload there, on the socket that stopDownloadTest prepared.
     */
    private class SpeedTest extends AsyncTask<Boolean, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Boolean... booleans) {
            // The download fetches a file over HTTP on port 80; the upload sends 10,485,760, which
            // is 10 × 1,048,576.
            if (booleans[0])
                speedTestSocket.startDownload("ping.online.net", 80, "/10Mo.dat");
            else
                speedTestSocket.startUpload("ping.online.net", 80, "/", 10485760);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private void initSpeedTest() {
        // Closing the old socket ends any transfer still running on it, so a second Start tap
        // replaces the running test.
        if (speedTestSocket != null) {
            speedTestSocket.closeSocket();
        }
        speedTestSocket = new SpeedTestSocket();
        // Captured so each failure message names its own socket, letting the handler tell a
        // current failure from a stale one.
        final SpeedTestSocket socket = speedTestSocket;

        // add a listener to wait for speedtest completion and progress
        speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {

            @Override
            public void onDownloadPacketsReceived(long packetSize, float dwSpeed, float dwSpeedBperS) {
                Log.i(TAG, "Download transfer rate:" + dwSpeed + " bps");
                Log.i(TAG, "Download transfer rate:" + dwSpeedBperS + " Bps");
                // The rate in bits per second is scaled for display; for example, 20,971,520 bps
                // becomes 20.0.
                float downloadSpeed = dwSpeed / BitsPerMb;

                Message msg = handler.obtainMessage();
                // Packets received means the whole transfer finished, which ends the phase. The
                // handler ignores this speed value, because stopDownloadTest reads the live report
                // itself.
                msg.what = DOWNLOAD_DONE;
                msg.obj = downloadSpeed;
                handler.sendMessage(msg);
            }

            @Override
            public void onDownloadProgress(float percent, SpeedTestReport report) {
                Log.i(TAG, "Downloading " + percent + "% at " + report.getTransferRateBit() + " bps");
                float downloadSpeed = report.getTransferRateBit() / BitsPerMb;
                Message msg = handler.obtainMessage();
                msg.what = DOWNLOAD_PROGRESS;
                msg.obj = new SpeedInfo(percent, downloadSpeed);
                handler.sendMessage(msg);
            }

            @Override
            public void onDownloadError(SpeedTestError speedTestError, String errorMessage) {
                Log.i(TAG, "Error in downloading" + errorMessage);
                Message msg = handler.obtainMessage();
                msg.what = DOWNLOAD_FAILED;
                // The socket, not the error, is sent, since the handler checks identity against
                // the current socket.
                msg.obj = socket;
                handler.sendMessage(msg);
            }

            @Override
            public void onUploadPacketsReceived(long packetSize, float ulSpeed, float ulSpeedBperS) {
                Log.i(TAG, "Upload transfer rate:" + ulSpeed + " bps");
                Log.i(TAG, "Upload transfer rate:" + ulSpeedBperS + " Bps");
                float uploadSpeed = ulSpeed / BitsPerMb;
                Message msg = handler.obtainMessage();
                msg.what = UPLOAD_DONE;
                msg.obj = uploadSpeed;
                handler.sendMessage(msg);
            }

            @Override
            public void onUploadError(SpeedTestError speedTestError, String errorMessage) {
                Log.i(TAG, "Error in uploading" + errorMessage);
                Message msg = handler.obtainMessage();
                msg.what = UPLOAD_FAILED;
                msg.obj = socket;
                handler.sendMessage(msg);
            }

            @Override
            public void onUploadProgress(float percent, SpeedTestReport report) {
                Log.i(TAG, "Uploading " + percent + "% at " + report.getTransferRateBit() + " bps");
                float uploadSpeed = report.getTransferRateBit() / BitsPerMb;
                Message msg = handler.obtainMessage();
                msg.what = UPLOAD_PROGRESS;
                msg.obj = new SpeedInfo(percent, uploadSpeed);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created as a field of the activity, so it is bound to the main looper. Done messages trigger
     * the stop methods, and messages for a phase already stopped are ignored so late callbacks do
     * not move the gauge. A failure of the current socket ends the test with nothing saved.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A percent of 42.346 shows as "Testing: 42.35%" and sets the bar to 42.
            if (msg.what == DOWNLOAD_PROGRESS && !isDownloadStopped) {
                SpeedInfo sp = (SpeedInfo) msg.obj;
                mGaugeView.setTargetValue(sp.getTransferRate());
                txtDownload.setText("Testing: " + round(sp.getProgress(), 2) + "%");
                pBarDownload.setProgress(Math.round(sp.getProgress()));

            } else if (msg.what == DOWNLOAD_DONE && !isDownloadStopped) {
                // Setting the stop flag inside stopDownloadTest makes later download messages fall
                // through, so this branch runs at most once per test.
                stopDownloadTest();
                pBarDownload.setProgress(100);
            } else if (msg.what == UPLOAD_PROGRESS && !isUploadStop) {
                SpeedInfo sp = (SpeedInfo) msg.obj;
                mGaugeView.setTargetValue(sp.getTransferRate());
                txtUpload.setText("Testing: " + round(sp.getProgress(), 2) + "%");
                pBarUpload.setProgress(Math.round(sp.getProgress()));
            } else if (msg.what == UPLOAD_DONE && !isUploadStop) {
                stopUploadTest();
                pBarUpload.setProgress(100);
            } else if ((msg.what == DOWNLOAD_FAILED || msg.what == UPLOAD_FAILED) && msg.obj == speedTestSocket) {
                mGaugeView.setTargetValue(0);
                (msg.what == DOWNLOAD_FAILED ? txtDownload : txtUpload).setText("Failed");
                speedTestSocket = null;
            }
            super.handleMessage(msg);
        }
    };

    public static float round(float d, int decimalPlace) {
        // Rounding starts from the float's decimal string, so 2.345f becomes 2.345 and rounds
        // half-up to 2.35.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    private void stopUploadTest() {
        // The flag is set first so upload messages still queued are dropped while and after this
        // runs.
        isUploadStop = true;
        pBarUpload.setProgress(100);

        // The live report is read before forceStopTask, so the displayed rate is the one the
        // transfer had reached at the stop.
        SpeedTestReport report = speedTestSocket.getLiveUploadReport();
        speedTestSocket.forceStopTask();
        mGaugeView.setTargetValue(0);
        uploadSpeed = round(report.getTransferRateBit() / BitsPerMb, 2) + " Mbps";
        txtUpload.setText(uploadSpeed);

        Database db = new Database(this);

        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");

        Log.d(TAG, "Downloading: " + downloadSpeed + ", Uploading: " + uploadSpeed);

        // The row holds the date in "dd MMM, yyyy" form and the two result strings as shown on
        // screen.
        db.insertItem(formatter.format(new Date()), downloadSpeed, uploadSpeed);

        // With the field cleared, the upload cap timer and any late failure message from this
        // socket find no match and do nothing.
        speedTestSocket = null;

        uploadSpeed = "";
        downloadSpeed = "";

        // Reset the stop flags after 3 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isDownloadStopped = isUploadStop = false;
            }
        }, 3000);
    }

    private void stopDownloadTest() {
        mGaugeView.setTargetValue(0);
        // The flag is set before anything else so the handler drops any download message that
        // arrives after the stop.
        isDownloadStopped = true;
        pBarDownload.setProgress(100);
        // The rate is taken from the live report, which also works when the 10-second cap ends the
        // phase before the file arrives.
        SpeedTestReport report = speedTestSocket.getLiveDownloadReport();
        speedTestSocket.forceStopTask();

        downloadSpeed = round(report.getTransferRateBit() / BitsPerMb, 2) + " Mbps";
        txtDownload.setText(downloadSpeed);
        // Closes the download socket and installs a new one with a fresh listener, on which the
        // upload task then runs.
        initSpeedTest();

        // Caps the upload phase at 12 seconds, counted from when the download stopped; the cap of
        // an ended test does nothing.
        final SpeedTestSocket uploadSocket = speedTestSocket;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isUploadStop && speedTestSocket == uploadSocket)
                    stopUploadTest();
            }
        }, 12000);
        // The upload starts only after the new socket is in place, because the task reads the
        // speedTestSocket field when it runs.
        new SpeedTest().execute(false);
    }
}
