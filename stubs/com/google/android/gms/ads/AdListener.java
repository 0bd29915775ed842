// Stand-in for the ad service's AdListener (not the real library): only onAdClosed is called.
package com.google.android.gms.ads;

/**
 * The library's AdListener also has empty callbacks such as onAdLoaded and onAdOpened; this stub
 * declares onAdClosed only.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
