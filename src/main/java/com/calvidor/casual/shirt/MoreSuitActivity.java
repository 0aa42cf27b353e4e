/*
 * Lists other apps from the cached "ads_jason" data, keeping only "cross_image_apps" entries that
 * have a non-empty folder_name. A tap fetches that app's template JSON by its app_id, caches it
 * under "suit_temp_json" and finishes with RESULT_OK. Back or a failed fetch finishes with
 * RESULT_CANCELED. The caller learns of the choice only through the result code and that saved
 * value. The list is never fetched here, so with an empty cache it stays empty.
 */
package com.calvidor.casual.shirt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calvidor.casual.shirt.adapter.AdsListAdapter;
import com.calvidor.casual.shirt.adapter.MoreSuitAdapter;
import com.calvidor.casual.shirt.interfacesHelper.GetApiResult;
import com.calvidor.casual.shirt.util.Constant;
import com.calvidor.casual.shirt.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSuitActivity extends ParentActivity {
    private RecyclerView recyclerMoreSuit;
    private ImageView icImgBack, imgOk;
    ArrayList<HashMap<String, String>> moreSuitListArray;
    MoreSuitAdapter moreSuitAdapter;
    /**
     * initUI must come before initClickEvents and initAdsData, which both use the RecyclerView it
     * finds; a full-screen ad is shown each time this screen is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_suit_activity);
        displayAdmobBanner(this);
        initUI();
        initClickEvents();
        initAdsData();
        session.displayFullAds();
    }
    @Override
    public void initUI() {
        recyclerMoreSuit = (RecyclerView) findViewById(R.id.recyclerMoreSuit);
        icImgBack = (ImageView) findViewById(R.id.ic_img_back);
        imgOk = (ImageView) findViewById(R.id.img_ok);
    }

    @Override
    public void initClickEvents() {
        icImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // AdsListAdapter is used here as the touch listener that reports taps. The position
        // indexes moreSuitListArray, which holds only the filtered entries.
        recyclerMoreSuit.addOnItemTouchListener(
                new AdsListAdapter(this, new AdsListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Positions follow the filtered list. If raw entries 0 and 2 have a
                        // folder_name and entry 1 does not, tapping row 1 selects raw entry 2.
                        String appId = moreSuitListArray.get(position).get("app_id");
                        getMoreSuitData(appId);

                    }
                })
        );

    }


    /**
     * Creates the list and layout manager before parsing, so setAdsList can clear the list and
     * attach an adapter.
     */
    private void initAdsData() {
        moreSuitListArray = new ArrayList<HashMap<String, String>>();
        recyclerMoreSuit.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerMoreSuit.setLayoutManager(mLayoutManager);

        if (!SharedPrefs.getString(this, "ads_jason").equals("")) {

            setAdsList(SharedPrefs.getString(this, "ads_jason"));
        }
    }


    public void setAdsList(String response) {
        // Clearing first keeps repeated calls from duplicating rows.
        moreSuitListArray.clear();
        Log.e("data", response + "------");
        JSONObject jsonObjectAdsAppData = null;
        try {
            jsonObjectAdsAppData = new JSONObject(response);
            // get returns the raw JSON value, so this matches only the string "true", not a JSON
            // boolean.
            if (jsonObjectAdsAppData.get("status").equals("true")) {
                JSONArray msgArr = jsonObjectAdsAppData.getJSONArray("cross_image_apps");
                for (int i = 0; i < msgArr.length(); i++) {
                    JSONObject jsonObject = msgArr.getJSONObject(i);
                    if (!jsonObject.getString("folder_name").equals("")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("app_id", jsonObject.getString("app_id"));
                        map.put("app_name", jsonObject.getString("app_name"));
                        map.put("app_logo", Constant.ADS_IMAGE_URL + jsonObject.getString("app_logo"));
                        // The description is built locally from app_name rather than read from the
                        // response.
                        map.put("description", "Try new suit of " + jsonObject.getString("app_name") + " just click no download and no waiting time");
                        moreSuitListArray.add(map);
                    }
                }
                moreSuitAdapter = new MoreSuitAdapter(this, moreSuitListArray);
                recyclerMoreSuit.setAdapter(moreSuitAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog and requests STICKER_URL followed by the chosen app_id. Both
     * callbacks hide the dialog and finish, so the screen always closes after a tap's request
     * completes.
     */
    public void getMoreSuitData(String appId) {
        HashMap<String, String> requestParam = new HashMap<String, String>();
        appUtility.showProgressDialog();
        aPiActivity.dogetResult(MoreSuitActivity.this, Constant.STICKER_URL + appId,
                requestParam, new GetApiResult() {

                    @Override
                    public void onSuccesResult(JSONObject response) throws JSONException {
                        appUtility.hideProgressDialog();
                        String data = response.toString();
                        // Cached under "suit_temp_json", separate from HomeActivity's
                        // "template_json", so the app's own templates are not overwritten.
                        SharedPrefs.save(MoreSuitActivity.this, "suit_temp_json", data);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailureResult(String response, JSONObject jsonObject) throws JSONException {
                        appUtility.hideProgressDialog();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
    }
}
