package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Updates whether the current user is visible to others. Visibility stays private until
 * setIsPublic(true) is called.
 */
public class SocialChangeVisibilityTask extends AbstractRequestTask<Boolean> {

    //region members

    private boolean isPublic = false;

    //endregion

    //region constructor

    public SocialChangeVisibilityTask(@NonNull Context context) {
        super(context);
    }

    //endregion

    //region @Override

    @Override
    public Map<String, String> getPostParams() {
        HashMap<String, String> params = new HashMap<>();
        // The server receives the flag as "1" or "0", not as "true" or "false".
        params.put("isPublic", isPublic());
        return params;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint()
                + "social/changeVisibility"
                + "/ct/"
                + getCountryCode()
                + "/lang/"
                + getLanguage();
    }

    @Override
    public Boolean processResponse(String s) throws Exception {
        JSONObject js = new JSONObject(s);
        // "success" is read inside the "data" object. Without "data", optJSONObject returns null
        // and this line throws NullPointerException. A missing "success" yields false.
        return js.optJSONObject("data").optBoolean("success");
    }

    @Override
    public int getMethod() {
        return 1;
    }

    //endregion

    //region getters/setters

    public String isPublic() {
        // Form value: "1" when public, "0" otherwise.
        return isPublic ? "1" : "0";
    }

    /**
     * Set indicator to update user visibility.
     *
     * @param value true - current user will be visible to other users, false otherwise.
     */
    public void setIsPublic(boolean value) {
        isPublic = value;
    }

    //endregion

}
