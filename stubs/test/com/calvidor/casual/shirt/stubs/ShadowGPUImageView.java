package com.calvidor.casual.shirt.stubs;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Stand-in for GPUImage's GL rendering, which Robolectric lacks: only saveToPictures is replaced.
 * It writes the view's current picture, unfiltered since nothing is drawn, as a JPEG to
 * Pictures/folderName/fileName and hands its Uri to the listener on the main thread. All else of
 * GPUImageView stays the real library.
 */
@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup {
    @RealObject
    private GPUImageView realView;

    @Implementation
    protected void saveToPictures(String folderName, String fileName, final GPUImageView.OnPictureSavedListener listener) {
        Object gpuImage = ReflectionHelpers.getField(realView, "mGPUImage");
        Bitmap picture = ReflectionHelpers.getField(gpuImage, "mCurrentBitmap");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // This writes mCurrentBitmap as set, with no filter, whereas the real view saves its
            // filtered GL render.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        final Uri uri = Uri.fromFile(file);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPictureSaved(uri);
            }
        });
    }
}
