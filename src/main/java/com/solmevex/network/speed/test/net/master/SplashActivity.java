/*
 * Shows the splash layout for four seconds and then moves to StartingActivity. If an interstitial
 * has loaded by then, the ad is shown first and the move happens in onAdClosed after the next ad
 * is requested. Either path calls finish, so Back does not return to the splash. The handler is
 * kept in a field so onDestroy can remove the pending move.
 */
package com.solmevex.network.speed.test.net.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

public class SplashActivity extends Activity {
    AdsManager adsManager;
    /**
     * Kept in a field so onDestroy can remove the delayed runnable posted on it.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        adsManager = new AdsManager(this);
        adsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                adsManager.requestNewInterstitial();
                startActivity(new Intent(SplashActivity.this, StartingActivity.class));
                finish();
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (adsManager.mInterstitialAd.isLoaded()) {
                    adsManager.mInterstitialAd.show();
                } else {
                    startActivity(new Intent(SplashActivity.this, StartingActivity.class));
                    finish();
                }
            }
        }, 4000);

    }

    // Leaving the splash screen cancels the pending move, so nothing opens after the user left.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
