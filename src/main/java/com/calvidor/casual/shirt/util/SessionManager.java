package com.calvidor.casual.shirt.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calvidor.casual.shirt.stubs.AdNetwork;

/**
 * What one screen hands to the next: the photo being worked on and the chosen suit. It also asks
 * the ad network for full-screen ads.
 */
public class SessionManager {
    /**
     * These are static, so every instance in every screen sees the same bitmaps. They stay until
     * replaced or the process ends, which is why they outlive a recreated screen.
     */
    private static Bitmap bitmapMainImage;
    private static Bitmap bitmapSuit;
    private final Activity activity;

    public SessionManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isConnectingToInternet() {
        // A new AppUtility is made for every call; the check needs no state from it.
        return new AppUtility(activity).isNetworkAvailable();
    }

    public Bitmap getBitmapMainImage() {
        return bitmapMainImage;
    }

    public void setBitmapMainImage(Bitmap bitmap) {
        bitmapMainImage = bitmap;
    }

    public Bitmap getBitmapSuit() {
        return bitmapSuit;
    }

    public void setBitmapSuit(Bitmap bitmap) {
        bitmapSuit = bitmap;
    }

    /** Asks the ad network to load a full-screen ad for later. */
    public void setIntrestialAds() {
        AdNetwork.loadFullAd(activity);
    }

    /** Shows a full-screen ad where the ad network has one loaded. */
    public void displayFullAds() {
        AdNetwork.showFullAd(activity);
    }
}
