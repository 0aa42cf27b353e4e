package com.calvidor.casual.shirt.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Loads pictures from URLs off the main thread.
 */
public class ImageLoader {

    public interface OnImageLoaded {
        /** On the main thread; bitmap is null when the picture could not be loaded. */
        void onImageLoaded(Bitmap bitmap);
    }

    public static void load(final Activity activity, final String url, final OnImageLoaded listener) {
        // A new thread for every call, with nothing to cancel it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] data = APiActivity.download(url);
                    // decodeByteArray gives null for bytes that aren't a picture, which reaches
                    // the listener just like a failed download.
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The anonymous Runnable can only capture a final variable, and bitmap is
                // reassigned above.
                final Bitmap loaded = bitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImageLoaded(loaded);
                    }
                });
            }
        }).start();
    }

    /** Shows the picture in the view once loaded; the view keeps what it had if loading fails. */
    public static void load(Activity activity, String url, final ImageView imageView) {
        load(activity, url, new OnImageLoaded() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
