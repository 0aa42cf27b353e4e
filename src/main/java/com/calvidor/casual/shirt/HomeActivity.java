/*
 * Home screen that feeds a chain of image-editing screens and shows promoted apps. "Start" opens a
 * camera-or-gallery dialog. The chosen image is stored through session.setBitmapMainImage, and
 * onActivityResult then starts CropActivity, EraseActivity, SuitTemplateActivity and finally
 * EditorActivity, each only after the previous one returns RESULT_OK. The promoted-app grid is
 * built by bindNewApp from JSON cached under "ads_jason", which is fetched only when the cache is
 * empty. The template JSON is refetched on every create and saved under "template_json".
 * selectedCameraImageUri links the camera launch to its result and survives recreation through
 * onSaveInstanceState.
 */
package com.calvidor.casual.shirt;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvidor.casual.shirt.adapter.NewAppsAdapter;
import com.calvidor.casual.shirt.interfacesHelper.GetApiResult;
import com.calvidor.casual.shirt.interfacesHelper.RecyclerItemClickListener;
import com.calvidor.casual.shirt.model.AdsModel;
import com.calvidor.casual.shirt.util.BitmapManager;
import com.calvidor.casual.shirt.util.Constant;
import com.calvidor.casual.shirt.util.FileUtils;
import com.calvidor.casual.shirt.util.SharedPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends ParentActivity {
    NewAppsAdapter newAppsAdapter;
    private LinearLayout lnvStart, lnvMyCreativity, lnvShareApp, lnvRateUs, lnvPolicy;
    RecyclerView recyclerAds;
    /**
     * Filled by bindNewApp in response order; the grid's click handler indexes it by adapter
     * position, so it must stay the same list handed to NewAppsAdapter.
     */
    ArrayList<AdsModel> newAppList;
    /**
     * Kept between launching the camera and its result, because ACTION_IMAGE_CAPTURE returns no
     * data Uri when EXTRA_OUTPUT is set. It is saved across recreation, as the activity may be
     * destroyed while the camera runs.
     */
    Uri selectedCameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // Restores the camera target Uri saved in onSaveInstanceState so a CAMERA_REQUEST result
        // can still be read after recreation.
        if (savedInstanceState != null) {
            selectedCameraImageUri = savedInstanceState.getParcelable("selectedCameraImageUri");
        }

        // Twelve fixed tiles from the layout, each wired below to open the URL held in its own
        // string resource.
        LinearLayout lnvAdd1 = findViewById(R.id.lnv_add1);
        LinearLayout lnvAdd2 = findViewById(R.id.lnv_add2);
        LinearLayout lnvAdd3 = findViewById(R.id.lnv_add3);
        LinearLayout lnvAdd4 = findViewById(R.id.lnv_add4);
        LinearLayout lnvAdd5 = findViewById(R.id.lnv_add5);
        LinearLayout lnvAdd6 = findViewById(R.id.lnv_add6);
        LinearLayout lnvAdd7 = findViewById(R.id.lnv_add7);
        LinearLayout lnvAdd8 = findViewById(R.id.lnv_add8);
        LinearLayout lnvAdd9 = findViewById(R.id.lnv_add9);
        LinearLayout lnvAdd10 = findViewById(R.id.lnv_add10);
        LinearLayout lnvAdd11 = findViewById(R.id.lnv_add11);
        LinearLayout lnvAdd12 = findViewById(R.id.lnv_add12);

        // Each tile sends an ACTION_VIEW intent for a parsed string resource, so the system picks
        // the handler (browser, store and so on) from the Uri's scheme.
        lnvAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_44))));
            }
        });

        lnvAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_33))));

            }
        });
        lnvAdd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_34))));

            }
        });
        lnvAdd4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_35))));

            }
        });
        lnvAdd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_36))));

            }
        });
        lnvAdd6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_37))));

            }
        });
        lnvAdd7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_38))));

            }
        });
        lnvAdd8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_39))));

            }
        });
        lnvAdd9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_40))));

            }
        });
        lnvAdd10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_41))));

            }
        });
        lnvAdd11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_42))));

            }
        });
        lnvAdd12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.icon_43))));

            }
        });


        // initUI must run before initClickEvents and initAdsData, because both use the view fields
        // it assigns; a listener set on a still-null field would throw.
        initUI();
        initAdsData();
        initClickEvents();
        getStickers();
        displayAdmobBanner(this);
        session.setIntrestialAds();
    }

    @Override
    public void initUI() {
        lnvStart = (LinearLayout) findViewById(R.id.lnvStart);
        lnvMyCreativity = (LinearLayout) findViewById(R.id.lnvMyCreativity);
        lnvShareApp = (LinearLayout) findViewById(R.id.lnvShareApp);
        lnvRateUs = (LinearLayout) findViewById(R.id.lnvRateUs);
        lnvPolicy = (LinearLayout) findViewById(R.id.lnvPolicy);
        recyclerAds = (RecyclerView) findViewById(R.id.recyclerAds);
    }


    @Override
    public void initClickEvents() {
        // "Start" only opens the source dialog; the editing chain is driven from onActivityResult.
        lnvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shopImagePicDialog();
            }
        });
        lnvMyCreativity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myCreation = new Intent(HomeActivity.this,MyAlbemActivity.class);
                startActivity(myCreation);
            }
        });
        // Shares the share_app_text string followed directly by the package name. If nothing
        // handles ACTION_SEND, the exception is caught and the tap does nothing.
        lnvShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_text) + appPackageName);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException anfe) {
                }
            }
        });
        lnvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        lnvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://policy-host.example/privacy-policy.html"));
                startActivity(i);
            }
        });
        // A tap resolves the item's android_link from newAppList at that position and passes it to
        // goToAppMarket as the store id; long presses are ignored.
        recyclerAds.addOnItemTouchListener(
                new RecyclerItemClickListener(this, recyclerAds, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String market_link = newAppList.get(position).getAndroid_link();
                        goToAppMarket(market_link);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }


                })
        );
    }

    /**
     * Same market-then-web fallback as "Rate us", but for another app's id.
     */
    public void goToAppMarket(String appName) {
        Uri uri = Uri.parse("market://details?id=" + appName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack. NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it as a separate task, so leaving it does not return through an old
        // store page.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }
    }




    /**
     * Requests this app's template data (STICKER_URL + APPID) with no parameters and caches the
     * whole response; a failure is ignored and any earlier cached value stays.
     */
    public void getStickers() {
        HashMap<String, String> requestParam = new HashMap<String, String>();
        aPiActivity.dogetResult(HomeActivity.this, Constant.STICKER_URL + Constant.APPID,
                requestParam, new GetApiResult() {

                    @Override
                    public void onSuccesResult(JSONObject response) throws JSONException {
                        String data = response.toString();
                        // Stores the complete response text, not a parsed part, under
                        // "template_json" for other screens to read.
                        SharedPrefs.save(HomeActivity.this, "template_json", data);
                    }

                    @Override
                    public void onFailureResult(String response, JSONObject jsonObject) throws JSONException {

                    }
                });
    }

    /**
     * Builds a title-less, cancelable dialog with close, camera and gallery choices; each choice
     * dismisses the dialog before acting.
     */
    public void shopImagePicDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.capture_photo_dialog);
        ImageView imbClose = (ImageView) dialog.findViewById(R.id.imbClose);
        ImageView imgCamera = (ImageView) dialog.findViewById(R.id.imgCamera);
        ImageView imgGallery = (ImageView) dialog.findViewById(R.id.imgGallary);


        // Only the explicit close button shows a full-screen ad; cancelling with back or an
        // outside tap does not.
        imbClose.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        session.displayFullAds();
                    }
                });
        imgCamera.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The camera writes its full-size image into the Uri given as
                        // EXTRA_OUTPUT, and its result then carries no data Uri, hence the stored
                        // copy below.
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File outputFile = createImageForCamera();
                        if (outputFile != null) {
                            // FileProvider turns the file into a content Uri the camera app can
                            // write to. The authority string must match a configured provider, or
                            // getUriForFile throws IllegalArgumentException.
                            Uri uriCameraImage = FileProvider.getUriForFile(HomeActivity.this, "com.calvidor.casual.shirt.provider", outputFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriCameraImage);
                            // Kept for onActivityResult's CAMERA_REQUEST branch and for
                            // onSaveInstanceState.
                            selectedCameraImageUri = FileProvider.getUriForFile(HomeActivity.this, "com.calvidor.casual.shirt.provider", outputFile);
                            startActivityForResult(takePictureIntent, Constant.CAMERA_REQUEST);
                        }
                    }
                });
        imgGallery.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), Constant.PICK_IMAGE_REQUEST);
                    }
                });
        dialog.show();
    }

    /**
     * Returns a fixed "temp.png" path, so each capture overwrites the previous one.
     */
    public File createImageForCamera() {

        File outputFile;

        // Uses the external storage root when it is mounted, otherwise the app's cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            outputFile = new File(Environment.getExternalStorageDirectory(), "temp.png");
        } else {
            outputFile = new File(getCacheDir(), "temp.png");
        }

        return outputFile;
    }

    /**
     * Uses cached ads JSON when "ads_jason" holds a non-empty value and fetches it only otherwise,
     * so once a response is saved this screen does not refetch it.
     */
    private void initAdsData() {

        if (!SharedPrefs.getString(this, "ads_jason").equals("")) {

            bindNewApp(SharedPrefs.getString(this, "ads_jason"));

        } else {
            getAdsJSON();
        }
    }

    /**
     * Requests ADS_URL followed by this package name and, on success, caches the response before
     * binding it; a failure leaves the grid unbound.
     */
    public void getAdsJSON() {
        String applicationName = getPackageName();
        HashMap<String, String> requestParam = new HashMap<String, String>();
        aPiActivity.dogetResult(HomeActivity.this, Constant.ADS_URL + applicationName,
                requestParam, new GetApiResult() {

                    @Override
                    public void onSuccesResult(JSONObject response) throws JSONException {
                        String data = response.toString();
                        // Binds from the value just saved rather than from the response object, so
                        // both paths in initAdsData parse the same stored text.
                        SharedPrefs.save(HomeActivity.this, "ads_jason", data);
                        bindNewApp(SharedPrefs.getString(HomeActivity.this, "ads_jason"));
                    }

                    @Override
                    public void onFailureResult(String response, JSONObject jsonObject) throws JSONException {

                    }
                });
    }

    /**
     * Rebuilds newAppList from the JSON, then attaches a new 3-column adapter. If the status is
     * not "true", the list stays empty and no adapter is set.
     */
    public void bindNewApp(String response) {
        newAppList = new ArrayList<AdsModel>();
        JSONObject jsonObjectAdsAppData = null;
        try {
            jsonObjectAdsAppData = new JSONObject(response);
            // getString converts a JSON boolean true to "true" as well, so either form passes.
            if (jsonObjectAdsAppData.getString("status").equals("true")) {
                JSONArray msgArr = jsonObjectAdsAppData.getJSONArray("new_apps");
                for (int i = 0; i < msgArr.length(); i++) {
                    JSONObject jsonObject = msgArr.getJSONObject(i);
                    AdsModel adsModel = new AdsModel();
                    adsModel.setApp_id(jsonObject.getString("app_id"));
                    adsModel.setApp_name(jsonObject.getString("app_name"));
                    adsModel.setAndroid_link(jsonObject.getString("android_link"));
                    // app_logo is a relative name; prefixing ADS_IMAGE_URL makes the full image
                    // address, for example "a.png" becomes ADS_IMAGE_URL + "a.png".
                    adsModel.setApp_logo(Constant.ADS_IMAGE_URL + jsonObject.getString("app_logo"));
                    // Size, download count and rating come from appUtility's random-value methods,
                    // not from the response.
                    adsModel.setApp_size(appUtility.getAppRandomSize() + "");
                    adsModel.setDownload(appUtility.getAppRandomDownload() + "");
                    adsModel.setRating(appUtility.getAppRandomRating() + "");
                    newAppList.add(adsModel);
                }

                Log.e("Size", newAppList.size() + "---");
                // Three columns, vertical: seven apps fill two full rows and one item in a third.
                final GridLayoutManager mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerAds.setLayoutManager(mGridLayoutManager);
                newAppsAdapter = new NewAppsAdapter(this, newAppList);
                recyclerAds.setAdapter(newAppsAdapter);

            }
        } catch (Exception e) {
            // Any parse error, such as a missing key, is only printed. The adapter is not
            // replaced, though newAppList may already hold the entries parsed before the error.
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectedCameraImageUri", selectedCameraImageUri);
    }

    /**
     * Drives the editing chain by request code: pick or camera leads to Crop, Crop to Erase, Erase
     * to SuitTemplate, and SuitTemplate to Editor. Any result other than RESULT_OK shows a
     * full-screen ad instead and stops the chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Built up front and used only by the pick and camera branches, which both pass the
            // image Uri as "selectedImage".
            Intent intent = new Intent(HomeActivity.this, CropActivity.class);
            Log.e("result","1");
            if (resultCode == RESULT_OK) {
                if (requestCode == Constant.PICK_IMAGE_REQUEST) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    // Uris from the Google Photos provider are decoded through a ContentResolver
                    // stream. All other Uris go through FileUtils.getFile to a local path.
                    if (data.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
                        // Without a connection this branch does nothing: no bitmap is stored and
                        // no crop screen opens.
                        if (session.isConnectingToInternet()) {
                            try {
                                InputStream is = getContentResolver().openInputStream(uri);
                                if (is != null) {
                                    Bitmap pictureBitmap = BitmapFactory.decodeStream(is);
                                    is.close();
                                    intent.putExtra("selectedImage", uri.toString());
                                    // Picked images are resized by BitmapManager.resizeBitmap
                                    // before being shared through the session. The camera bitmap
                                    // below is stored at full size.
                                    session.setBitmapMainImage(BitmapManager.resizeBitmap(pictureBitmap));
                                    startActivityForResult(intent, Constant.PICK_IMAGE_CROP);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(HomeActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Other providers: resolve the Uri to a local file
                        Bitmap pictureBitmap = BitmapFactory.decodeFile(FileUtils.getFile(this, uri).getAbsolutePath());
                        intent.putExtra("selectedImage", uri.toString());
                        session.setBitmapMainImage(BitmapManager.resizeBitmap(pictureBitmap));
                        startActivityForResult(intent, Constant.PICK_IMAGE_CROP);
                    }
                } else if (requestCode == Constant.CAMERA_REQUEST) {
                    try {
                        // Reads the captured image from the Uri recorded when the camera was
                        // launched, since the camera's result intent has no data Uri.
                        Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedCameraImageUri);
                        session.setBitmapMainImage(photo);
                        intent.putExtra("selectedImage", selectedCameraImageUri.toString());
                        startActivityForResult(intent, Constant.PICK_IMAGE_CROP);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(HomeActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (requestCode == Constant.PICK_IMAGE_CROP) {
                    // After cropping, EraseActivity is started with no extras; the image travels
                    // through the session object.
                    Intent eraseIntent = new Intent(HomeActivity.this, EraseActivity.class);
                    startActivityForResult(eraseIntent, Constant.PICK_IMAGE_ERASE);
                } else if (requestCode == Constant.PICK_IMAGE_ERASE) {
                    // The template screen's RESULT_OK leads to EditorActivity in the next branch.
                    Intent templateIntent = new Intent(HomeActivity.this, SuitTemplateActivity.class);
                    startActivityForResult(templateIntent, Constant.PICK_IMAGE_FRAME);
                }else if(requestCode == Constant.PICK_IMAGE_FRAME){
                        // Started without a result request, so the chain ends here.
                        Intent finalDress = new Intent(HomeActivity.this,EditorActivity.class);
                        startActivity(finalDress);
                }
                // 10001 is the request code used by onBackPressed for AdsActivity; it is checked
                // separately from the chain above, and RESULT_OK from it closes this screen.
                if (requestCode == 10001) {
                    finish();
                }
            } else {
                // Covers cancelled pickers, cancelled chain steps and a non-OK return from
                // AdsActivity alike.
                session.displayFullAds();
            }
        } catch (Exception e) {
            // Any exception in the chain is only printed, so the user stays on the home screen
            // with no message.
            e.printStackTrace();
        }
    }
    /**
     * With a network, back opens AdsActivity, and this screen closes only if that returns
     * RESULT_OK (see request 10001 above); without a network it closes at once.
     */
    @Override
    public void onBackPressed() {
        if (appUtility.isNetworkAvailable()) {
            Intent updateActivity = new Intent(this, AdsActivity.class);
            startActivityForResult(updateActivity, 10001);
        } else {
            finish();
        }
    }

}
