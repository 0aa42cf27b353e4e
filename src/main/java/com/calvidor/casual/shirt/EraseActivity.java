/*
 * Works on a mutable copy of the session photo, so the session bitmap is only replaced when Done
 * stores the copy back. Each touch is mapped into photo pixels, and a line is drawn from the
 * previous point with a CLEAR brush, which zeroes the pixels along the stroke. The view is
 * invalidated after each draw because it displays that same bitmap.
 */
package com.calvidor.casual.shirt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calvidor.casual.shirt.util.BitmapManager;

/**
 * Erases the cropped photo along a finger's path with a round brush: the pixels become
 * transparent, so that the suit shows through them later.
 */
public class EraseActivity extends ParentActivity {
    /** The brush's width in the photo's pixels. */
    public static final float BRUSH_WIDTH = 40f;
    private ImageView imgPhoto;
    private Button btnDone;
    private Bitmap erased;
    private Canvas canvas;
    private final Paint brush = new Paint();
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_tool_activity);
        initUI();
        initClickEvents();
        // ARGB_8888 gives the copy an alpha channel, so cleared pixels can become transparent.
        // Being mutable lets the Canvas draw into it.
        erased = session.getBitmapMainImage().copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(erased);
        brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        brush.setStrokeWidth(BRUSH_WIDTH);
        brush.setStrokeCap(Paint.Cap.ROUND);
        imgPhoto.setImageBitmap(erased);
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
                // On a down event the last point is reset to the touch itself. The stroke then
                // starts with a zero-length line, which the round cap draws as a dot, instead of
                // joining the previous stroke.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    lastX = point[0];
                    lastY = point[1];
                }
                canvas.drawLine(lastX, lastY, point[0], point[1], brush);
                lastX = point[0];
                lastY = point[1];
                imgPhoto.invalidate();
                return true;
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.setBitmapMainImage(erased);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
