/*
 * Reads the extra once in onCreate; if the intent lacks it, getStringExtra returns null and
 * setText shows an empty field.
 */
package com.solmevex.network.speed.test.net.master;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the SSID of the network tapped in AllNetworkList, passed under the extra "Value".
 */
public class MainActivity1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        TextView tvSsid = findViewById(R.id.tvSsid);
        tvSsid.setText(getIntent().getStringExtra("Value"));
    }
}
