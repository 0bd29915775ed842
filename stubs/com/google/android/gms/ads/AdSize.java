// Stand-in for the ad service's AdSize (not the real library).
package com.google.android.gms.ads;

public class AdSize {

    /**
     * BANNER carries no size here, whereas the library's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
