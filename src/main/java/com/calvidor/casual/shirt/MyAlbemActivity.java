/*
 * Builds a grid of thumbnails from the files in the app's album folder under the shared Pictures
 * directory, latest-modified first. Each file becomes a cell through addPictureCell, and a tap on
 * it passes the file's Uri string to SavedPhotoActivity. The empty message shows only when there
 * are no files.
 */
package com.calvidor.casual.shirt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.calvidor.casual.shirt.util.Constant;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * My Creativity: the pictures saved in the album, newest first. A tap opens one on its own screen.
 */
public class MyAlbemActivity extends ParentActivity {
    private GridLayout gridAlbum;
    private TextView txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_albem_activity);
        initUI();
        initClickEvents();
        showAlbum();
    }

    @Override
    public void initUI() {
        gridAlbum = (GridLayout) findViewById(R.id.gridAlbum);
        txtEmpty = (TextView) findViewById(R.id.txtEmpty);
    }

    @Override
    public void initClickEvents() {
    }

    private void showAlbum() {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.APP_PHOTO_ALBUM);
        File[] pictures = album.listFiles();
        // listFiles returns null when the folder doesn't exist or can't be read, for example
        // before anything is saved. An empty array lets the rest run and show the empty message.
        if (pictures == null) {
            pictures = new File[0];
        }
        Arrays.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts in descending order: a file modified at 2000 ms comes
                // before one modified at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File picture : pictures) {
            final Uri uri = Uri.fromFile(picture);
            addPictureCell(gridAlbum, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyAlbemActivity.this, SavedPhotoActivity.class);
                    intent.putExtra(Constant.KEY_IMAGE_PATH, uri.toString());
                    startActivity(intent);
                }
            }).setImageURI(uri);
        }
        txtEmpty.setVisibility(pictures.length == 0 ? View.VISIBLE : View.GONE);
    }
}
