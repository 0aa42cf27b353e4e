package com.calvidor.casual.shirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The host's setup for every test, and the gestures and checks they share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reportOpenGlEs2() {
        ConfigurationInfo info = new ConfigurationInfo();
        // The major version sits in the upper 16 bits, so 0x20000 is OpenGL ES 2.0, which screens
        // using GPUImage check for.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 tries with a 50 ms sleep give the ten seconds. idle runs what background threads
        // posted to the main thread, and the sleep lets those threads progress.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more, so one met on the last pass still passes; otherwise
        // the test fails here.
        assertTrue(condition.getAsBoolean());
    }

    protected static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    protected static File write(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality, so pixels read back unchanged even from a
            // file named .jpg.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** True when the pixel is the colour within what JPEG changes. */
    protected static boolean near(int pixel, int color) {
        // Red, green and blue must each be within 39; alpha is not compared.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Taps the child of a list at the position, once the list has laid it out. */
    protected static void tapRow(final ViewGroup list, int position) throws InterruptedException {
        waitFor(() -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        // row.getX and getY are relative to the list, so the touch lands 5 px inside the row's
        // top-left corner, in the list's own coordinates.
        touch(list, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5);
        touch(list, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5);
    }

    /** Starts, visibly, the next screen that the activity started, which must be of the class. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        // This only peeks: the intent stays queued for returnResult, which takes it off.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Hands the result of a finished screen back to the activity that started it. */
    protected static void returnResult(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        // The result is matched to the first queued started intent, so nothing else may take that
        // intent off the queue first.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivity(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Leaves no store app on the device: only a browser, for the url. */
    protected void browserOnly(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        // With the check on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so market links fail and the code falls back to the page.
        shadowOf(app).checkActivities(true);
    }
}
