package com.calvidor.casual.shirt.stubs;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's SDK (banner and full-screen ads), which is not rebuilt here: it
 * never has an ad to show, so every ask is answered "no ad" and the caller goes on. It counts
 * the asks for a full-screen ad.
 */
public class AdNetwork {
    private static int fullAdAsks;

    /** Asks for a banner in the slot; there is never one, so the slot stays empty. */
    public static boolean loadBanner(ViewGroup slot) {
        return false;
    }

    /** Asks for a full-screen ad to be loaded; none ever is. */
    public static boolean loadFullAd(Context context) {
        return false;
    }

    /** Asks to show the loaded full-screen ad; there is none, so nothing shows. */
    public static boolean showFullAd(Activity activity) {
        fullAdAsks++;
        return false;
    }

    public static int getFullAdAsks() {
        return fullAdAsks;
    }
}
