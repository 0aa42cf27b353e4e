/*
 * Robolectric tests that drive EffectActivity and MyAlbemActivity through their views. Most tests
 * build the effects screen from an intent carrying the path of a solid red picture. They then tap
 * filter buttons, the seek bar, tabs, save or more-apps, reading the current filter and its
 * settings by reflection and checking backgrounds, visibility and the next started activity. The
 * album tests write pictures into the Pictures folder the app saves to and check order, size and
 * the screen a picture opens.
 */
package com.calvidor.casual.shirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calvidor.casual.shirt.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/** Effects on the editor's picture, saving it, the saved picture and the album. */
public class EffectActivityTest extends AppTestBase {
    /**
     * The folder that saved pictures land in and that the album screen lists, so tests can write
     * into it and check where saves go.
     */
    private final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.APP_PHOTO_ALBUM);

    /** Opens the effects as EditorActivity does, on a picture of the size. */
    private EffectActivity effects(int width, int height) throws Exception {
        // write compresses to PNG, so the .jpg name only sets the file name; the solid red fill
        // and known size let later checks compare dimensions.
        File picture = write(solid(width, height, Color.RED), new File(app.getFilesDir(), "edited.jpg"));
        Intent intent = new Intent(app, EffectActivity.class).putExtra(Constant.KEY_IMAGE_PATH, picture.getAbsolutePath());
        // setup runs create, start and resume, so the views exist before any click.
        return Robolectric.buildActivity(EffectActivity.class, intent).setup().get();
    }

    private static GPUImageFilter filter(EffectActivity effects) {
        // Reads the activity's private current filter by field name, so renaming that field breaks
        // these tests.
        return ReflectionHelpers.getField(effects, "mFilter");
    }

    private static int background(Activity screen, int id) {
        // Compares backgrounds by the drawable resource they were created from, not by pixels.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static float setting(Object filter, String field) {
        // Reads a private float inside the GPUImage filter, such as mSharpness or mBrightness, by
        // name.
        return ReflectionHelpers.<Float>getField(filter, field);
    }

    /**
     * eb11 selects contrast and eb12 selects sepia; the second tap moves the highlighted border
     * from il11 to il12, leaving only one tile highlighted.
     */
    @Test
    public void filterTapSetsTheFilterAndMovesTheBorder() throws Exception {
        EffectActivity effects = effects(120, 80);
        effects.findViewById(R.id.eb11).performClick();
        assertTrue(filter(effects) instanceof GPUImageContrastFilter);
        assertEquals(R.drawable.layoutborder_click, background(effects, R.id.il11));
        effects.findViewById(R.id.eb12).performClick();
        assertTrue(filter(effects) instanceof GPUImageSepiaFilter);
        assertEquals(R.drawable.layoutborder, background(effects, R.id.il11));
        assertEquals(R.drawable.layoutborder_click, background(effects, R.id.il12));
    }

    /**
     * Tapping the selected filter again keeps the same instance, so progress 100 survives as
     * sharpness 4.0 on the -4..4 range; tapping a different button replaces the instance.
     */
    @Test
    public void secondTapOfTheSameFilterKeepsItsAdjustment() throws Exception {
        EffectActivity effects = effects(120, 80);
        effects.findViewById(R.id.eb32).performClick();
        GPUImageFilter sharpen = filter(effects);
        ((SeekBar) effects.findViewById(R.id.seekChange)).setProgress(100);
        effects.findViewById(R.id.eb32).performClick();
        assertSame(sharpen, filter(effects));
        assertEquals(4.0f, setting(sharpen, "mSharpness"), 0.001f);
        effects.findViewById(R.id.eb31).performClick();
        assertNotSame(sharpen, filter(effects));
    }

    /**
     * At progress 75, brightness is -1 + 2 * 0.75 = 0.5, and at 0 it is -1.0. The loop then taps
     * every other filter button and expects the seek bar hidden exactly for eb27, eb34, eb38 and
     * eb39.
     */
    @Test
    public void seekBarDrivesTheFilterOrHidesWhenItCant() throws Exception {
        EffectActivity effects = effects(120, 80);
        SeekBar seek = effects.findViewById(R.id.seekChange);
        effects.findViewById(R.id.eb15).performClick();
        seek.setProgress(75);
        assertEquals(0.5f, setting(filter(effects), "mBrightness"), 0.001f);
        seek.setProgress(0);
        assertEquals(-1.0f, setting(filter(effects), "mBrightness"), 0.001f);
        int[] items = {R.id.eb11, R.id.eb12, R.id.eb13, R.id.eb14, R.id.eb16, R.id.eb17, R.id.eb18, R.id.eb21, R.id.eb22,
                R.id.eb23, R.id.eb24, R.id.eb25, R.id.eb26, R.id.eb27, R.id.eb28, R.id.eb29, R.id.eb210, R.id.eb211, R.id.eb31,
                R.id.eb32, R.id.eb33, R.id.eb34, R.id.eb35, R.id.eb36, R.id.eb37, R.id.eb38, R.id.eb39, R.id.eb310, R.id.eb311, R.id.eb41};
        for (int id : items) {
            effects.findViewById(id).performClick();
            boolean fixed = id == R.id.eb27 || id == R.id.eb34 || id == R.id.eb38 || id == R.id.eb39;
            // The resource entry name is the failure message, so a failing check names its button.
            assertEquals(effects.getResources().getResourceEntryName(id), fixed ? View.GONE : View.VISIBLE, seek.getVisibility());
        }
    }

    /**
     * btnLomo shows strip hs2 alone and takes the accent background, while btnButy's background
     * becomes a ColorDrawable of colour 0, which is fully transparent.
     */
    @Test
    public void tabShowsItsStripAlone() throws Exception {
        EffectActivity effects = effects(120, 80);
        effects.findViewById(R.id.btnLomo).performClick();
        int[] strips = {R.id.hs1, R.id.hs2, R.id.hs3, R.id.hs4};
        for (int strip : strips) {
            assertEquals(strip == R.id.hs2 ? View.VISIBLE : View.GONE, effects.findViewById(strip).getVisibility());
        }
        assertEquals(R.drawable.color_accent_backeground, background(effects, R.id.btnLomo));
        assertEquals(0, ((ColorDrawable) effects.findViewById(R.id.btnButy).getBackground()).getColor());
    }

    /**
     * The test polls until the next activity is started. The saved file's Uri must point into the
     * album, and the shown picture keeps the 120-pixel width.
     */
    @Test
    public void saveOpensTheSavedPicture() throws Exception {
        EffectActivity effects = effects(120, 80);
        effects.findViewById(R.id.btnSave).performClick();
        waitFor(() -> shadowOf(effects).peekNextStartedActivity() != null);
        SavedPhotoActivity saved = startNext(effects, SavedPhotoActivity.class);
        Uri uri = Uri.parse(saved.getIntent().getStringExtra(Constant.KEY_IMAGE_PATH));
        assertEquals(album, new File(uri.getPath()).getParentFile());
        assertEquals(120, ((ImageView) saved.findViewById(R.id.imgSaved)).getDrawable().getIntrinsicWidth());
    }

    /**
     * The first tap starts the market search link. After browserOnly makes unresolvable intents
     * fail and gives only the web page a handler, the same tap must start that page.
     */
    @Test
    public void moreAppsOpensTheMakersAppsOrTheirPage() throws Exception {
        EffectActivity effects = effects(120, 80);
        effects.findViewById(R.id.img_more_app).performClick();
        assertEquals("market://search?q=pub:" + Constant.PUBLISHER, shadowOf(effects).getNextStartedActivity().getDataString());
        String page = "http://play.google.com/store/apps/developer?id=" + Constant.PUBLISHER;
        browserOnly(page);
        effects.findViewById(R.id.img_more_app).performClick();
        assertEquals(page, shadowOf(effects).getNextStartedActivity().getDataString());
    }

    /**
     * An empty image path is enough to bring up the alert titled with _img_title.
     */
    @Test
    public void emptyPathShowsTheAlert() {
        Intent intent = new Intent(app, EffectActivity.class).putExtra(Constant.KEY_IMAGE_PATH, "");
        Robolectric.buildActivity(EffectActivity.class, intent).setup();
        assertEquals(app.getString(R.string._img_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * old.jpg gets an early modified time and new.jpg the current one, so the grid's first cell is
     * the 40-wide newest picture. Tapping it opens SavedPhotoActivity with that file's file: Uri
     * as a string.
     */
    @Test
    public void albumShowsNewestFirstAndOpensOne() throws Exception {
        write(solid(20, 20, Color.RED), new File(album, "old.jpg")).setLastModified(1000000);
        File newest = write(solid(40, 20, Color.BLUE), new File(album, "new.jpg"));
        MyAlbemActivity albumScreen = Robolectric.buildActivity(MyAlbemActivity.class).setup().get();
        GridLayout grid = albumScreen.findViewById(R.id.gridAlbum);
        assertEquals(2, grid.getChildCount());
        assertEquals(40, ((ImageView) grid.getChildAt(0)).getDrawable().getIntrinsicWidth());
        grid.getChildAt(0).performClick();
        assertEquals(Uri.fromFile(newest).toString(), startNext(albumScreen, SavedPhotoActivity.class).getIntent().getStringExtra(Constant.KEY_IMAGE_PATH));
    }

    /**
     * With nothing in the album, the txtEmpty message is shown.
     */
    @Test
    public void emptyAlbumSaysSo() {
        MyAlbemActivity albumScreen = Robolectric.buildActivity(MyAlbemActivity.class).setup().get();
        assertEquals(View.VISIBLE, albumScreen.findViewById(R.id.txtEmpty).getVisibility());
    }
}
