package com.calvidor.casual.shirt.util;

import android.app.Activity;

import com.calvidor.casual.shirt.interfacesHelper.GetApiResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Requests to the app-content server, made off the main thread, with the answer handed back on it.
 */
public class APiActivity {

    /**
     * GETs the url and hands its JSON body to onSuccesResult on the main thread; a failed request
     * or a body that is not JSON goes to onFailureResult. The callers pass no request parameters.
     */
    public void dogetResult(final Activity activity, final String url, HashMap<String, String> requestParam,
                            final GetApiResult result) {
        // Each request gets its own thread, because download blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is read as UTF-8. A body that is a JSON array or not JSON at all
                    // goes to onFailureResult.
                    final JSONObject response = new JSONObject(new String(download(url), "UTF-8"));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                result.onSuccesResult(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (final IOException | JSONException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // No JSON exists on this path, so null goes with the error text.
                                result.onFailureResult(e.toString(), null);
                            } catch (JSONException ignored) {
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** The body of a GET of the url; blocks, so it runs off the main thread. */
    public static byte[] download(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read gives -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read fails.
            in.close();
        }
    }
}
