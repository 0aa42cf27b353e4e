/*
 * These tests drive HomeActivity's picture flow under Robolectric, from a gallery pick through
 * crop, erase, suit choice, the more-suits list and the editor's save. Each step is reached by
 * answering the activity home started with the screen's result and then opening the next activity
 * it starts. The shared home field links these steps. The finished images are read back from
 * home's session or from the file that the editor hands to the effects screen.
 */
package com.calvidor.casual.shirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.calvidor.casual.shirt.stubs.AdNetwork;
import com.calvidor.casual.shirt.util.Constant;
import com.calvidor.casual.shirt.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** The photo chain as HomeActivity joins it: crop, erase, suit, more suits and the editor. */
public class PhotoChainTest extends AppTestBase {
    /**
     * Set by pick and used by done to route each screen's result, so a test has to call pick
     * before it calls done.
     */
    private HomeActivity home;

    /** Left half red, right half blue. */
    private static Bitmap twoTone(int width, int height) {
        Bitmap photo = solid(width, height, Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The rectangle starts at width / 2, so for a 200-wide photo columns 0 to 99 stay red and
        // columns 100 to 199 turn blue.
        new Canvas(photo).drawRect(width / 2, 0, width, height, blue);
        return photo;
    }

    /**
     * Starts home, lets it save the server's templates and apps, hands it the photo as a gallery
     * pick and opens the crop screen it starts.
     */
    private CropActivity pick(Bitmap photo) throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home saves the template and app lists under these keys, and later steps read them, so
        // the pick waits until both are non-empty.
        waitFor(() -> !SharedPrefs.getString(home, "template_json").isEmpty() && !SharedPrefs.getString(home, "ads_jason").isEmpty());
        File file = write(photo, new File(home.getCacheDir(), "picked.png"));
        Intent pick = new Intent(Intent.ACTION_PICK);
        home.startActivityForResult(pick, Constant.PICK_IMAGE_REQUEST);
        // Answers the pick intent that home just started with RESULT_OK and the file's Uri, just
        // as a gallery would.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        return startNext(home, CropActivity.class);
    }

    /** Taps done, hands the result to home and opens the screen it starts next. */
    private <T extends Activity> T done(Activity screen, Class<T> next) {
        screen.findViewById(R.id.btnDone).performClick();
        returnResult(home, screen);
        return startNext(home, next);
    }

    /** Drags a finger over the image view through the given points of its bitmap. */
    private static void drag(ImageView view, float... bitmapPoints) {
        // Maps the bitmap coordinates in place into view coordinates through the image matrix, so
        // each touch lands on the given bitmap pixel whatever scale the view fits at.
        view.getImageMatrix().mapPoints(bitmapPoints);
        for (int i = 0; i < bitmapPoints.length; i += 2) {
            // The first point gives DOWN, the last gives UP and the ones between give MOVE; for
            // three points that is DOWN, MOVE, UP, so at least two points are needed for the
            // finger to lift.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == bitmapPoints.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            touch(view, action, bitmapPoints[i], bitmapPoints[i + 1]);
        }
    }

    @Test
    public void cropKeepsTheDraggedRectangle() throws Exception {
        CropActivity crop = pick(twoTone(200, 100));
        // The rectangle runs from the first point (50, 20) to the last (150, 70), which gives 100
        // by 50. Crop pixel (10, 10) is photo pixel (60, 30), which is red, and crop pixel (90,
        // 40) is photo pixel (140, 60), which is blue.
        drag((ImageView) crop.findViewById(R.id.imgPhoto), 50, 20, 120, 60, 150, 70);
        done(crop, EraseActivity.class);
        Bitmap cropped = home.session.getBitmapMainImage();
        assertEquals(100, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(10, 10));
        assertEquals(Color.BLUE, cropped.getPixel(90, 40));
    }

    @Test
    public void cropUnmarkedKeepsTheWholePhotoAndBackCancels() throws Exception {
        Bitmap photo = twoTone(200, 100);
        done(pick(photo), EraseActivity.class);
        // With no drag the crop passes the photo through pixel for pixel.
        assertTrue(photo.sameAs(home.session.getBitmapMainImage()));
        CropActivity crop = pick(photo);
        // Taken before back is pressed, so the assertion below shows that back asks for exactly
        // one full-screen ad.
        int asks = AdNetwork.getFullAdAsks();
        crop.onBackPressed();
        returnResult(home, crop);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals(asks + 1, AdNetwork.getFullAdAsks());
    }

    @Test
    public void eraseClearsTheBrushPath() throws Exception {
        // The stroke runs along row 100 from x 20 to x 180 of a 200 by 200 red photo.
        EraseActivity erase = done(pick(solid(200, 200, Color.RED)), EraseActivity.class);
        drag((ImageView) erase.findViewById(R.id.imgPhoto), 20, 100, 100, 100, 180, 100);
        done(erase, SuitTemplateActivity.class);
        Bitmap erased = home.session.getBitmapMainImage();
        assertEquals(200, erased.getWidth());
        assertEquals(0, Color.alpha(erased.getPixel(100, 100)));
        // A point 2 pixels inside half the brush width below the stroke is cleared too, while a
        // point a full brush width away stays red.
        assertEquals(0, Color.alpha(erased.getPixel(100, 100 + (int) EraseActivity.BRUSH_WIDTH / 2 - 2)));
        assertEquals(Color.RED, erased.getPixel(100, 100 + (int) EraseActivity.BRUSH_WIDTH));
    }

    /**
     * Passes crop and erase with no touches, so the suit screen gets the whole 50 by 50 red photo.
     */
    private SuitTemplateActivity suitScreen() throws Exception {
        return done(done(pick(solid(50, 50, Color.RED)), EraseActivity.class), SuitTemplateActivity.class);
    }

    @Test
    public void suitTapKeepsTheTemplateAndOpensTheEditor() throws Exception {
        SuitTemplateActivity suit = suitScreen();
        GridLayout grid = suit.findViewById(R.id.gridSuit);
        // The two tiles come from the template list that home saved during pick.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(0).performClick();
        waitFor(suit::isFinishing);
        Bitmap chosen = home.session.getBitmapSuit();
        assertEquals(300, chosen.getWidth());
        // Checks that the kept bitmap is the template itself, through its width and one known
        // colour.
        assertEquals(0xFF283593, chosen.getPixel(150, 200));
        returnResult(home, suit);
        assertEquals(EditorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreSuitsListOtherAppsAndSwapTheGrid() throws Exception {
        SuitTemplateActivity suit = suitScreen();
        suit.findViewById(R.id.btnMoreSuit).performClick();
        // Started from the suit screen rather than home, so its result goes back to suit.
        MoreSuitActivity more = startNext(suit, MoreSuitActivity.class);
        RecyclerView list = more.findViewById(R.id.recyclerMoreSuit);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second row's app saves its own suit list, and after the result comes back the grid
        // is rebuilt from that list with one tile.
        tapRow(list, 1);
        waitFor(more::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        assertTrue(SharedPrefs.getString(more, "suit_temp_json").contains("suit_202_1.png"));
        returnResult(suit, more);
        assertEquals(1, ((GridLayout) suit.findViewById(R.id.gridSuit)).getChildCount());
    }

    @Test
    public void moreSuitsCancelOnBackOrAFailedFetch() throws Exception {
        // Saves a one-app list whose fetch cannot succeed, so tapping its row ends in
        // RESULT_CANCELED rather than OK.
        SharedPrefs.save(app, "ads_jason", "{\"status\":\"true\",\"cross_image_apps\":[{\"app_id\":\"999\","
                + "\"app_name\":\"Gone\",\"app_logo\":\"none.png\",\"folder_name\":\"gone\"}]}");
        MoreSuitActivity more = Robolectric.buildActivity(MoreSuitActivity.class).setup().get();
        tapRow((RecyclerView) more.findViewById(R.id.recyclerMoreSuit), 0);
        waitFor(more::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(more).getResultCode());
        more = Robolectric.buildActivity(MoreSuitActivity.class).setup().get();
        more.findViewById(R.id.ic_img_back).performClick();
        assertTrue(more.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(more).getResultCode());
    }

    @Test
    public void suitScreenWithoutTemplatesSaysSo() {
        // Built alone, with no templates saved in this test, so the empty-state text shows.
        SuitTemplateActivity suit = Robolectric.buildActivity(SuitTemplateActivity.class).setup().get();
        assertEquals(View.VISIBLE, suit.findViewById(R.id.txtEmpty).getVisibility());
    }

    /** Two fingers at the point, their span going from one width to another. */
    private static void pinch(View view, float x, float y, float fromSpan, float toSpan) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        long start = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Indices 0 and 1 clamp to fromSpan, moves 2 to 5 step a quarter each, and 6 and 7
            // clamp to toSpan; for 300 to 180 the spans are 300, 300, 270, 240, 210, 180, 180,
            // 180.
            float half = (fromSpan + (toSpan - fromSpan) * Math.max(0, Math.min(4, i - 1)) / 4) / 2;
            at[0].x = x - half;
            at[1].x = x + half;
            at[0].y = at[1].y = y;
            // The first DOWN and the last UP carry only the first finger, and the shifted pointer
            // index marks the second finger's own down and up.
            int count = i == 0 || i == actions.length - 1 ? 1 : 2;
            // Every event shares one down time and they are spaced 20 ms apart.
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, actions[i], count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** Saves in the editor, which must open the effects on the picture; returns that picture. */
    private static Bitmap save(EditorActivity editor) {
        editor.findViewById(R.id.btnSave).performClick();
        Intent effects = shadowOf(editor).getNextStartedActivity();
        assertEquals(EffectActivity.class.getName(), effects.getComponent().getClassName());
        // Decodes the picture from the path that the editor put in the effects intent.
        return BitmapFactory.decodeFile(effects.getStringExtra(Constant.KEY_IMAGE_PATH));
    }

    /** The saved picture's pixel under a point of the editor's frame. */
    private static int pixelUnder(Bitmap picture, EditorActivity editor, float x, float y) {
        Matrix toSuit = new Matrix();
        ((ImageView) editor.findViewById(R.id.imgSuit)).getImageMatrix().invert(toSuit);
        float[] point = {x, y};
        toSuit.mapPoints(point);
        return picture.getPixel((int) point[0], (int) point[1]);
    }

    @Test
    public void editorPlacesThePinchedAndDraggedPhotoOnTheSuit() throws Exception {
        SuitTemplateActivity suit = suitScreen();
        ((GridLayout) suit.findViewById(R.id.gridSuit)).getChildAt(0).performClick();
        waitFor(suit::isFinishing);
        returnResult(home, suit);
        EditorActivity editor = startNext(home, EditorActivity.class);
        View frame = editor.findViewById(R.id.editorFrame);
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        int indigo = 0xFF283593;
        // Fitted to the frame, the photo covers the suit's width; the pinch shrinks it about the centre.
        pinch(frame, x, y, 300, 180);
        Bitmap picture = save(editor);
        // The saved picture has the suit template's size, not the frame's.
        assertEquals(300, picture.getWidth());
        assertEquals(400, picture.getHeight());
        assertTrue(near(pixelUnder(picture, editor, x, y), Color.RED));
        // After the pinch to 0.6 of the span, a point 140 to the left of centre lies past the
        // photo's edge, so the suit shows there.
        assertTrue(near(pixelUnder(picture, editor, x - 140, y), indigo));
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        touch(frame, MotionEvent.ACTION_MOVE, x + 100, y);
        touch(frame, MotionEvent.ACTION_UP, x + 100, y);
        picture = save(editor);
        // The drag moves the photo's centre to x + 100, so x - 40 is again 140 left of that centre
        // and shows suit, while x + 100 shows the photo.
        assertTrue(near(pixelUnder(picture, editor, x - 40, y), indigo));
        assertTrue(near(pixelUnder(picture, editor, x + 100, y), Color.RED));
    }
}
