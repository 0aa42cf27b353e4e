/*
 * Lets the user drag over the session photo to mark a rectangle, then writes the cropped result
 * back to the session. Each touch is mapped from view coordinates into photo pixels and clamped to
 * the photo. The down event fixes one corner, and every later event moves the opposite corner and
 * redraws a framed copy. Done cuts from the unframed photo, so the yellow frame never ends up in
 * the result.
 */
package com.calvidor.casual.shirt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calvidor.casual.shirt.util.BitmapManager;

/**
 * Crops the photo in session to the rectangle that a drag marks; the whole photo is kept when
 * nothing was marked.
 */
public class CropActivity extends ParentActivity {
    private ImageView imgPhoto;
    private Button btnDone;
    private Bitmap photo;
    /** The marked rectangle in the photo's pixels; null until a drag. */
    private RectF cropRect;
    /**
     * The corner fixed by the last ACTION_DOWN, in photo pixels.
     */
    private float startX, startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_tool_activity);
        initUI();
        initClickEvents();
        photo = session.getBitmapMainImage();
        imgPhoto.setImageBitmap(photo);
    }

    @Override
    public void initUI() {
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        btnDone = (Button) findViewById(R.id.btnDone);
    }

    @Override
    public void initClickEvents() {
        imgPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float[] point = BitmapManager.toBitmapPoint(imgPhoto, event);
                // Clamping keeps the rectangle inside the photo. For a photo 1000 pixels wide, a
                // touch mapped to x = 1040 becomes 1000 and one at -15 becomes 0, so createBitmap
                // never gets a region outside the bitmap.
                float x = Math.max(0, Math.min(photo.getWidth(), point[0]));
                float y = Math.max(0, Math.min(photo.getHeight(), point[1]));
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startX = x;
                    startY = y;
                } else {
                    // Min and max order the corners so left ≤ right and top ≤ bottom, whichever
                    // way the drag goes.
                    cropRect = new RectF(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                    showFrame();
                }
                return true;
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap cropped = photo;
                // The int casts truncate, so a drag under one pixel wide gives width 0 and the
                // whole photo is kept instead of a zero size being passed to createBitmap.
                if (cropRect != null && (int) cropRect.width() > 0 && (int) cropRect.height() > 0) {
                    cropped = Bitmap.createBitmap(photo, (int) cropRect.left, (int) cropRect.top,
                            (int) cropRect.width(), (int) cropRect.height());
                }
                session.setBitmapMainImage(cropped);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Shows the photo with the marked rectangle drawn as a frame. */
    private void showFrame() {
        // Each redraw starts from a fresh copy, so frames from earlier moves never pile up and
        // photo stays unmarked. The stroke is 2 pixels up to a 400-pixel-wide photo and 10 at
        // 2000, since 2000 / 200 = 10.
        Bitmap framed = photo.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2, photo.getWidth() / 200f));
        paint.setColor(Color.YELLOW);
        new Canvas(framed).drawRect(cropRect, paint);
        imgPhoto.setImageBitmap(framed);
    }
}
