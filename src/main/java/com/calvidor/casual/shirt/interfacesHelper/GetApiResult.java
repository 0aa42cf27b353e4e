package com.calvidor.casual.shirt.interfacesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to an APiActivity request, on the main thread.
 */
public interface GetApiResult {
    void onSuccesResult(JSONObject response) throws JSONException;

    /**
     * APiActivity passes null as jsonObject; response then holds the exception's text.
     */
    void onFailureResult(String response, JSONObject jsonObject) throws JSONException;
}
