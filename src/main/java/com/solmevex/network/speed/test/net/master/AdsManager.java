/*
 * Wraps one interstitial ad. setInterstitialAd builds it from the context and the ad unit id
 * string resource, attaches the caller's listener and starts the first load.
 */
package com.solmevex.network.speed.test.net.master;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {

    public InterstitialAd mInterstitialAd;
    Context context;

    public AdsManager(Context context){
        this.context=context;
    }

    public void setInterstitialAd(AdListener adListener) {
        mInterstitialAd = new InterstitialAd(context);
        String interstitialAdId = context.getString(R.string.intrstital_ad_unit_id);
        mInterstitialAd.setAdUnitId(interstitialAdId);
        mInterstitialAd.setAdListener(adListener);
        requestNewInterstitial();
    }

    /**
     * Must be called after setInterstitialAd, because mInterstitialAd is null until then; each
     * later call loads a new ad into the same object.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
