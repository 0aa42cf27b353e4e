/*
 * Wraps an Activity for small screen helpers. These are a progress dialog that showProgressDialog
 * stores in a field for hideProgressDialog to dismiss, one-button alerts, a connectivity check,
 * and random size, download and rating figures drawn from one shared Random.
 */
package com.calvidor.casual.shirt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvidor.casual.shirt.R;

import java.util.Random;

/**
 * Dialogs, the network check, and the figures shown for listed apps.
 */
public class AppUtility {
    private static final Random RANDOM = new Random();
    private final Activity activity;
    private ProgressDialog progressDialog;

    public AppUtility(Activity activity) {
        this.activity = activity;
    }

    public void showProgressDialog() {
        // Kept in the field so that hideProgressDialog can dismiss it later.
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.please_wait));
    }

    public void hideProgressDialog() {
        // Covers the case where no dialog was ever shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void createAlertDialog(String title, String message, String button) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        return info != null && info.isConnected();
    }

    /** A size in MB from 2.0 to 20.0. */
    public float getAppRandomSize() {
        // nextInt(181) gives 0..180, so the sum is 20..200 tenths in steps of 0.1 MB; for example,
        // 57 gives 77 / 10 = 7.7.
        return (20 + RANDOM.nextInt(181)) / 10f;
    }

    /** A download count from 10,000 to 500,000, in thousands. */
    public int getAppRandomDownload() {
        // nextInt(491) gives 0..490, so the sum is 10..500 thousands; for example, 90 gives
        // 100,000.
        return (10 + RANDOM.nextInt(491)) * 1000;
    }

    /** A rating from 3.5 to 5.0. */
    public float getAppRandomRating() {
        // nextInt(16) gives 0..15, so the sum is 35..50 tenths; for example, 7 gives 4.2.
        return (35 + RANDOM.nextInt(16)) / 10f;
    }
}
