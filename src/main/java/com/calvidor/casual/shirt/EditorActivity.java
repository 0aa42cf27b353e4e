/*
 * Combines two session bitmaps: the suit as a fixed background and the photo as an overlay that
 * the user positions. Touches on the enclosing frame feed both a pinch detector and a one-finger
 * drag. Both edit one shared matrix, which is reapplied to the photo view after every event.
 * Saving redraws the suit at its own pixel size and maps the photo's on-screen matrix into suit
 * pixels. It then writes the result as a JPEG in app-private storage and starts EffectActivity
 * with the file's path.
 */
package com.calvidor.casual.shirt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvidor.casual.shirt.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Places the erased photo over the chosen suit: a drag moves it, a pinch scales it. Save draws
 * both into one picture at the suit's size and opens the effects on it.
 */
public class EditorActivity extends ParentActivity {
    private FrameLayout editorFrame;
    private ImageView imgSuit, imgPhoto;
    private Button btnSave;
    /**
     * Maps photo pixels to the photo view's coordinates; scaling and dragging both post their
     * changes onto it.
     */
    private final Matrix photoMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * The previous event's touch position, used to turn moves into drag distances.
     */
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);
        initUI();
        initClickEvents();
        imgSuit.setImageBitmap(session.getBitmapSuit());
        imgPhoto.setImageBitmap(session.getBitmapMainImage());
    }

    @Override
    public void initUI() {
        editorFrame = (FrameLayout) findViewById(R.id.editorFrame);
        imgSuit = (ImageView) findViewById(R.id.imgSuit);
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        btnSave = (Button) findViewById(R.id.btnSave);
    }

    @Override
    public void initClickEvents() {
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                photoMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        editorFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event first, so a pinch updates the matrix before
                // the same event is considered as a drag.
                scaleDetector.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // The photo starts fitted to the frame; from the first touch on, it keeps the
                    // matrix that the gestures build.
                    photoMatrix.set(imgPhoto.getImageMatrix());
                    imgPhoto.setScaleType(ImageView.ScaleType.MATRIX);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                    photoMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                // Recorded on every event, including the down, so the first move is measured from
                // where the finger landed.
                lastX = event.getX();
                lastY = event.getY();
                imgPhoto.setImageMatrix(photoMatrix);
                return true;
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndOpenEffects();
            }
        });
    }

    private void saveAndOpenEffects() {
        Bitmap suit = session.getBitmapSuit();
        Bitmap result = Bitmap.createBitmap(suit.getWidth(), suit.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(suit, 0, 0, null);
        // The photo's place on screen, mapped into the suit's pixels.
        Matrix toSuit = new Matrix();
        // The suit view's matrix takes suit pixels to view coordinates, and its inverse takes them
        // back. If the suit is shown at half size, a point 100 pixels into the suit view maps to
        // pixel 200 of the suit bitmap.
        imgSuit.getImageMatrix().invert(toSuit);
        Matrix matrix = new Matrix(imgPhoto.getImageMatrix());
        matrix.postConcat(toSuit);
        canvas.drawBitmap(session.getBitmapMainImage(), matrix, null);
        // The name is the current time in milliseconds, so each save normally gets a new file.
        File file = new File(getFilesDir(), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // After a write failure the effects screen is not started.
            return;
        }
        Intent intent = new Intent(this, EffectActivity.class);
        intent.putExtra(Constant.KEY_IMAGE_PATH, file.getAbsolutePath());
        startActivity(intent);
    }
}
