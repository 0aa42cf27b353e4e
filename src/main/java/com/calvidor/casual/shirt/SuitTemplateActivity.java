/*
 * Reads a cached template list as JSON from SharedPrefs and turns each entry into a grid cell.
 * Each cell's picture loads from ADS_IMAGE_URL plus the entry's image name. Tapping a cell
 * downloads the full bitmap behind a progress dialog and stores it as the session suit. After
 * MoreSuitActivity reports success, the grid is rebuilt from a different prefs key.
 */
package com.calvidor.casual.shirt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvidor.casual.shirt.util.Constant;
import com.calvidor.casual.shirt.util.ImageLoader;
import com.calvidor.casual.shirt.util.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the suit templates saved by HomeActivity as a grid; a tap keeps the template's picture in
 * session and returns RESULT_OK. More suits swaps in another app's templates.
 */
public class SuitTemplateActivity extends ParentActivity {
    private GridLayout gridSuit;
    private TextView txtEmpty;
    private Button btnMoreSuit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suit_template_activity);
        initUI();
        initClickEvents();
        showTemplates(SharedPrefs.getString(this, "template_json"));
    }

    @Override
    public void initUI() {
        gridSuit = (GridLayout) findViewById(R.id.gridSuit);
        txtEmpty = (TextView) findViewById(R.id.txtEmpty);
        btnMoreSuit = (Button) findViewById(R.id.btnMoreSuit);
    }

    @Override
    public void initClickEvents() {
        btnMoreSuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SuitTemplateActivity.this, MoreSuitActivity.class), Constant.MORE_SUIT_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.MORE_SUIT_REQUEST && resultCode == RESULT_OK) {
            showTemplates(SharedPrefs.getString(this, "suit_temp_json"));
        }
    }

    /** Fills the grid from a templates JSON string; with none, the message shows instead. */
    private void showTemplates(String response) {
        // Cleared first so that a second call, after More suits, replaces the cells instead of
        // adding to them.
        gridSuit.removeAllViews();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Entries are read only when status is the string "true". Any other status leaves the
            // grid empty. A missing key or malformed entry throws JSONException, which stops the
            // loop but keeps the cells already added.
            if (jsonObject.getString("status").equals("true")) {
                JSONArray templates = jsonObject.getJSONArray("templates");
                for (int i = 0; i < templates.length(); i++) {
                    // final lets the click listener capture this entry's own URL.
                    final String url = Constant.ADS_IMAGE_URL + templates.getJSONObject(i).getString("image");
                    ImageView cell = addPictureCell(gridSuit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseTemplate(url);
                        }
                    });
                    ImageLoader.load(this, url, cell);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Counting children rather than entries means the message matches what was actually added.
        txtEmpty.setVisibility(gridSuit.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void chooseTemplate(String url) {
        appUtility.showProgressDialog();
        ImageLoader.load(this, url, new ImageLoader.OnImageLoaded() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                appUtility.hideProgressDialog();
                // On a null bitmap the dialog closes and the screen stays open for another choice.
                if (bitmap != null) {
                    session.setBitmapSuit(bitmap);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
