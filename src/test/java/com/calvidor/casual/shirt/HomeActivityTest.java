/*
 * Robolectric tests for HomeActivity's menu, start dialog, photo intake, links, new-apps grid and
 * back handling. A fresh home screen is set up before each test. click and dialogTap tap a view
 * and return the intent the screen started next, so most tests check that intent's action, data or
 * target class. Photo tests feed results back through receiveResult and read the bitmap from the
 * screen's session, and the ad tests count full-ad requests on AdNetwork.
 */
package com.calvidor.casual.shirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.calvidor.casual.shirt.stubs.AdNetwork;
import com.calvidor.casual.shirt.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class HomeActivityTest extends AppTestBase {
    /**
     * Kept so the camera test can recreate the same screen.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void startHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next call sees a later
        // start or null.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the start dialog and taps one of its images. */
    private Intent dialogTap(int id) {
        home.findViewById(R.id.lnvStart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        // Every image in the start dialog also closes it.
        assertFalse(dialog.isShowing());
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Closing the dialog starts nothing and adds exactly one full-ad request.
     */
    @Test
    public void startDialogClosesWithAFullAdAsk() {
        int asks = AdNetwork.getFullAdAsks();
        assertNull(dialogTap(R.id.imbClose));
        assertEquals(asks + 1, AdNetwork.getFullAdAsks());
    }

    @Test
    public void galleryPhotoGoesResizedToCrop() throws Exception {
        Intent chooser = dialogTap(R.id.imgGallary);
        // The gallery pick goes out through a chooser whose wrapped intent is ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // 2048 is twice MAX_SIZE, so resizeBitmap scales by 0.5 to 1024x512; the pixel check shows
        // the colour survives.
        File file = write(solid(2048, 1024, Color.RED), new File(home.getCacheDir(), "picked.png"));
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(CropActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Bitmap photo = home.session.getBitmapMainImage();
        assertEquals(1024, photo.getWidth());
        assertEquals(512, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(10, 10));
    }

    @Test
    public void cameraPhotoIsReadThroughTheFileProvider() throws Exception {
        Intent capture = dialogTap(R.id.imgCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content Uri under the app's own provider authority.
        assertEquals("com.calvidor.casual.shirt.provider", output.getAuthority());
        // Plays the camera's part by writing a 64x48 blue picture to the file the screen creates
        // for it.
        write(solid(64, 48, Color.BLUE), home.createImageForCamera());
        // The camera app may run while the home screen is destroyed and made again.
        home = controller.recreate().get();
        // The result carries no data, so the screen has to find the photo on its own after
        // recreation. Pixel (63,47) is the far corner of the 64x48 picture, which is under
        // MAX_SIZE and so not scaled.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(CropActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Color.BLUE, home.session.getBitmapMainImage().getPixel(63, 47));
    }

    @Test
    public void cancelledPickAsksForAFullAd() {
        int asks = AdNetwork.getFullAdAsks();
        // A cancelled pick starts nothing but adds one full-ad request.
        shadowOf(home).receiveResult(dialogTap(R.id.imgGallary), Activity.RESULT_CANCELED, null);
        assertEquals(asks + 1, AdNetwork.getFullAdAsks());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void myCreativityOpensTheAlbum() {
        assertEquals(MyAlbemActivity.class.getName(), click(R.id.lnvMyCreativity).getComponent().getClassName());
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        Intent share = click(R.id.lnvShareApp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with this app's store details path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=com.calvidor.casual.shirt"));
    }

    @Test
    public void rateUsOpensTheStoreOrItsPage() {
        // The first tap opens the market: link; once only a browser handles the web page, the same
        // tap must open that page.
        assertEquals("market://details?id=com.calvidor.casual.shirt", click(R.id.lnvRateUs).getDataString());
        String page = "http://play.google.com/store/apps/details?id=com.calvidor.casual.shirt";
        browserOnly(page);
        assertEquals(page, click(R.id.lnvRateUs).getDataString());
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        assertEquals("http://policy-host.example/privacy-policy.html", click(R.id.lnvPolicy).getDataString());
    }

    @Test
    public void twelveTilesOpenTheirOwnLinks() {
        int[] tiles = {R.id.lnv_add1, R.id.lnv_add2, R.id.lnv_add3, R.id.lnv_add4, R.id.lnv_add5, R.id.lnv_add6,
                R.id.lnv_add7, R.id.lnv_add8, R.id.lnv_add9, R.id.lnv_add10, R.id.lnv_add11, R.id.lnv_add12};
        int[] links = {R.string.icon_44, R.string.icon_33, R.string.icon_34, R.string.icon_35, R.string.icon_36, R.string.icon_37,
                R.string.icon_38, R.string.icon_39, R.string.icon_40, R.string.icon_41, R.string.icon_42, R.string.icon_43};
        Set<String> opened = new HashSet<>();
        // Each tile must open its own icon string, and a set size of 12 shows no two tiles share a
        // link; note that lnv_add1 maps to icon_44.
        for (int i = 0; i < tiles.length; i++) {
            String link = click(tiles[i]).getDataString();
            assertEquals(home.getString(links[i]), link);
            opened.add(link);
        }
        assertEquals(12, opened.size());
    }

    @Test
    public void newAppsGridComesFromTheServerThenTheCache() throws Exception {
        // The first screen loads four apps from the server and caches the raw JSON under
        // ads_jason. A second screen built after the cache is overwritten shows its one app
        // without any wait, and tapping that row opens the market page named by its android_link.
        waitFor(() -> home.recyclerAds.getAdapter() != null && home.recyclerAds.getAdapter().getItemCount() == 4);
        assertTrue(SharedPrefs.getString(home, "ads_jason").contains("com.calvidor.sample.d"));
        SharedPrefs.save(home, "ads_jason", "{\"status\":\"true\",\"new_apps\":[{\"app_id\":\"1\",\"app_name\":\"Cached\","
                + "\"android_link\":\"cached.app\",\"app_logo\":\"none.png\"}]}");
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(1, again.recyclerAds.getAdapter().getItemCount());
        tapRow(again.recyclerAds, 0);
        assertEquals("market://details?id=cached.app", shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void templatesAreFetchedIntoPreferences() throws Exception {
        // Waits until the fetched templates include a file named from APPID 101.
        waitFor(() -> SharedPrefs.getString(home, "template_json").contains("suit_101_2.png"));
    }

    @Test
    public void backOnlineAsksTheExitScreen() {
        // Online, back opens AdsActivity; No leaves home running, and Yes makes home finish once
        // the result is returned.
        home.onBackPressed();
        AdsActivity exit = startNext(home, AdsActivity.class);
        exit.findViewById(R.id.btnNo).performClick();
        returnResult(home, exit);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        exit = startNext(home, AdsActivity.class);
        exit.findViewById(R.id.btnYes).performClick();
        returnResult(home, exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOfflineCloses() {
        // With no active network, back finishes home at once and starts no exit screen.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
