/*
 * Only the btnLetsGo listener does anything; it starts MainActivity without finishing this screen,
 * so Back from MainActivity comes back here.
 */
package com.solmevex.network.speed.test.net.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The start screen after the splash: its one button opens MainActivity.
 */
public class StartingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);

        findViewById(R.id.btnLetsGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartingActivity.this is the Context here, since this inside the listener is the
                // anonymous class.
                startActivity(new Intent(StartingActivity.this, MainActivity.class));
            }
        });
    }
}
