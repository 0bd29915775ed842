/*
 * Lists the Wi-Fi networks from the last scan under a banner ad, and tapping a row opens
 * MainActivity1 with that network's SSID. onCreate fills three parallel lists (SSIDs, BSSIDs and
 * signal-level holders) through getCurrentSsid before it hands them to CustomAdapter. Index i in
 * each list therefore belongs to the same scan result. The adapter keeps these same list objects,
 * so the rows show exactly what getCurrentSsid appended.
 */
package com.solmevex.network.speed.test.net.master;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class AllNetworkList extends AppCompatActivity {
    WifiManager mWifiManager;
    public List<String> ssidList;
    public List<String> bssidList;
    ListView listView;
    AdView adView;
    int level;
    AdRequest adRequest;
    /**
     * CustomAdapter indexes these six icons from weakest (0) to strongest (5). Entries 0 and 1
     * share a drawable, as do 2 and 3, so those neighbouring level bands show the same icon.
     */
    int[] images = {R.drawable.signal1, R.drawable.signal1,
            R.drawable.signal2, R.drawable.signal2,
            R.drawable.signal3,R.drawable.signal4};

    /**
     * Holds one Utility per scan result, carrying its signal level and kept in step with ssidList
     * and bssidList.
     */
    List<Utility> signalLevels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_network_list);

        adView = findViewById(R.id.adMob);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        listView = findViewById(R.id.lvAllNetwork);
        ssidList = new ArrayList<>();
        signalLevels = new ArrayList<>();
        bssidList = new ArrayList<>();

        // Runs before the adapter is built, so the lists already hold the scan results when the
        // list first asks for rows.
        getCurrentSsid(this);

        //adapter
        CustomAdapter customAdapter = new CustomAdapter(this, images, ssidList, bssidList, signalLevels);
        listView.setAdapter(customAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position indexes ssidList, so the SSID of the tapped row is passed on
                // under the key "Value".
                Intent toMain1 = new Intent(AllNetworkList.this, MainActivity1.class);
                toMain1.putExtra("Value", ssidList.get(position));
                startActivity(toMain1);
            }
        });

    }

    /**
     * Appends every result of the Wi-Fi manager's latest scan to the three lists. The connected
     * and not-connected branches run the same loop, so the listing does not depend on being
     * connected. If anything in the try block throws, the catch block checks the connection again:
     * when connected it reads the scan results once more, otherwise it shows a toast asking the
     * user to turn Wi-Fi on.
     */
    public void getCurrentSsid(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        try {
            if (networkInfo.isConnected()) {
                final String pssid;
                if (wifiInfo != null && !wifiInfo.getSSID().equals("")) {
                    pssid = wifiInfo.getSSID();
                }
                wm.getConnectionInfo();
                List<ScanResult> scanResults = wm.getScanResults();
                // Each pass adds exactly one entry to each of the three lists, which keeps them
                // the same length for the adapter.
                for (ScanResult scanResult : scanResults) {
                    ssidList.add(scanResult.SSID);
                    bssidList.add(scanResult.BSSID);
                    // The level is the scan's signal strength in dBm, normally negative. For
                    // example, -55 later lands in CustomAdapter's -41 to -60 band and shows
                    // images[3].
                    level = scanResult.level;
                    Utility utility = new Utility();
                    utility.setLevel(level);
                    signalLevels.add(utility);
                }
            } else {
                List<ScanResult> scanResults = wm.getScanResults();
                for (ScanResult scanResult : scanResults) {
                    ssidList.add(scanResult.SSID);
                    bssidList.add(scanResult.BSSID);
                    level = scanResult.level;
                    Utility utility = new Utility();
                    utility.setLevel(level);
                    signalLevels.add(utility);
                }
            }

        } catch (Exception ex) {
            if (networkInfo.isConnected()) {

                List<ScanResult> scanResults = wm.getScanResults();
                for (ScanResult scanResult : scanResults) {
                    ssidList.add(scanResult.SSID);
                    bssidList.add(scanResult.BSSID);
                    level = scanResult.level;
                    Utility utility = new Utility();
                    utility.setLevel(level);
                    signalLevels.add(utility);
                }
            } else {
                Toast.makeText(this, "Turn On Your Wi-Fi. . .!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
