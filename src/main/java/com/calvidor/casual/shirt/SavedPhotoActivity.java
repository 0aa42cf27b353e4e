/*
 * A single-image viewer with no controls. The intent extra is parsed as a Uri, so it must be a Uri
 * string rather than a plain file path; MyAlbemActivity sends file Uris.
 */
package com.calvidor.casual.shirt;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.calvidor.casual.shirt.util.Constant;

/**
 * Shows one saved picture, whose Uri string comes under KEY_IMAGE_PATH.
 */
public class SavedPhotoActivity extends ParentActivity {
    private ImageView imgSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_photo_activity);
        initUI();
        initClickEvents();
        imgSaved.setImageURI(Uri.parse(getIntent().getStringExtra(Constant.KEY_IMAGE_PATH)));
    }

    @Override
    public void initUI() {
        imgSaved = (ImageView) findViewById(R.id.imgSaved);
    }

    @Override
    public void initClickEvents() {
    }
}
