package com.calvidor.casual.shirt.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

public class BitmapManager {
    /** The longest side, in pixels, that a picked photo keeps. */
    public static final int MAX_SIZE = 1024;

    /**
     * Scales a photo down so that its longest side is MAX_SIZE, keeping its shape. A smaller photo
     * is returned as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {
        // For 2048 x 1024 the scale is 1024 / 2048 = 0.5, giving 1024 x 512.
        float scale = (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1) {
            // The same object comes back, not a copy, so recycling the result also recycles the
            // input.
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** Maps a touch on an ImageView to the point of its bitmap under the finger. */
    public static float[] toBitmapPoint(ImageView imageView, MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        // If the image matrix can't be inverted, invert leaves inverse as the identity and the
        // view coordinates come back unchanged.
        imageView.getImageMatrix().invert(inverse);
        // Nothing clamps the point: a touch outside the drawn image maps outside the bitmap,
        // possibly to negative values.
        inverse.mapPoints(point);
        return point;
    }
}
