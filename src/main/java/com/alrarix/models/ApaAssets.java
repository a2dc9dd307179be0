/*
 * Wraps a JSON object that maps catalog names to asset URLs. The JSON is supplied at construction
 * or later through setApaAssets, which also marks the wrapper initialized. The no-argument
 * constructor leaves the JSON object unset, so callers check isInitialized before any lookup.
 */
package com.alrarix.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ApaAssets {
    private JSONObject mAssets;
    private boolean isInitialized;

    public ApaAssets() {
        this.isInitialized = false;
    }

    /**
     * Parses first and sets the flag only afterwards, so a malformed string throws and leaves both
     * the previous assets and the flag unchanged.
     */
    public void setApaAssets(String jsonString) throws JSONException {
        this.mAssets = new JSONObject(jsonString);
        isInitialized = true;
    }

    public ApaAssets(String jsonString) throws JSONException {
        setApaAssets(jsonString);
    }

    /**
     * A missing key makes getString throw; the exception is caught and turned into an empty
     * string.
     */
    public String getAssetUrl(String catalogName) {
        try {
            return mAssets.getString(catalogName);
        } catch (JSONException e) {
            return "";
        }
    }

    public Boolean hasAssetUrl(String catalogName) {
        return mAssets.has(catalogName);
    }

    public boolean isInitialized() {
        return isInitialized;
    }
}
