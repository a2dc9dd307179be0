/*
 * Fetches content for a screen from a caller-supplied URL and headers, and turns the JSON reply
 * into a list of lists of string maps. It then hands that list to a ControllerCommon together with
 * the view pieces captured at construction. The request is a GET unless non-empty parameters are
 * passed, and then they become the POST body. processResponse catches its own failures and returns
 * an empty list instead of throwing. setContent and treatError reach the controller only while
 * isCallerAlive says the view and its context still exist.
 */
package com.alrarix.managers.request.tasks;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.gson.ActivitiesGSON;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.services.JSON;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Task used to get the main content of several views.
 */
@Deprecated
@Instrumented
public class ContentRequestTask extends AbstractRequestTask<ArrayList<ArrayList<HashMap<String, String>>>> {

    private final ControllerCommon controller;

    private final ViewCommon view;

    private final HashMap<String, String> parameters;
    private final int idView;
    private final View layoutView;
    private final View vAguarde;
    private final View vError;
    private final HashMap<String, String> menuValues;
    /**
     * Defaults to GET, and the constructor switches it to POST when parameters are present.
     */
    private int method = com.android.volley.Request.Method.GET;

    public ContentRequestTask(@NonNull final ControllerCommon controller,
                              @NonNull final ViewCommon view,
                              final HashMap<String, String> parameters,
                              final int idView,
                              @NonNull final View layoutView,
                              final boolean hasContent,
                              final HashMap<String, String> menuValues,
                              final View vAguarde,
                              final View vError,
                              final String url,
                              final Map<String, String> requestHeaders) {
        super(controller.getC(), view);
        this.parameters = parameters;
        this.controller = controller;
        this.idView = idView;
        this.view = view;
        this.layoutView = layoutView;
        this.menuValues = menuValues;
        this.vError = vError;
        this.vAguarde = vAguarde;
        this.url = url;
        setRequestHeaders(requestHeaders);

        if (parameters != null && !parameters.isEmpty()) {
            method = com.android.volley.Request.Method.POST;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public boolean getCache() {
        return false;
    }

    @Override
    public Map<String, String> getPostParams() {
        return parameters;
    }

    /**
     * A blank reply, or one that trims to "[]", counts as no content, and processResponse then
     * returns an empty list.
     */
    private boolean isValidResultStr(String comic) {
        return Util.isNotEmpty(comic) && !StringUtils.equals(StringUtils.trim(comic), "[]");
    }

    private String treatResponse(String result) {
        return Util.isNotEmpty(result) ? StringUtils.replace(result, "\\u0096", "\\u2013") : result;
    }

    @Override
    public ArrayList<ArrayList<HashMap<String, String>>> processResponse(@NonNull String response)
            throws Exception {
        ArrayList<ArrayList<HashMap<String, String>>> array = new ArrayList<>();
        try {
            if (isValidResultStr(response)) {
                String result = treatResponse(response);
                // For idView 9930, the Gson ActivitiesGSON model is tried first, and JSON.loadJSON
                // is used if that throws. For 1005, only Gson is used, and any failure there
                // reaches the outer catch. Every other id goes straight to JSON.loadJSON.
                switch (idView) {
                    case 9930:
                        try {
                            ActivitiesGSON act = GsonSingleton.getInstanceGson()
                                    .fromJson(result, ActivitiesGSON.class);
                            array = act.fromGson();

                        } catch (Exception e) {
                            array = JSON.loadJSON(result);
                        }

                        break;
                    case 1005:
                        ActivitiesGSON act = GsonSingleton.getInstanceGson()
                                .fromJson(result, ActivitiesGSON.class);
                        array = act.fromGson();
                        break;

                    default:
                        array = JSON.loadJSON(result);
                        break;
                }
            }
        } catch (Exception e) {
            // array is only reassigned after a parse step succeeds, so any logged failure returns
            // the empty list created above.
            GeneralLog.e(e);
        }
        return array;
    }

    public void setContent(final ArrayList<ArrayList<HashMap<String, String>>> json) {
        // Skips all UI work once the caller is gone. The waiting view is hidden. The error view is
        // shown for a null or empty result and set to GONE otherwise, and the controller receives
        // the result in every case.
        if (isCallerAlive()) {
            if (vAguarde != null) {
                vAguarde.setVisibility(View.INVISIBLE);
            }
            if (vError != null) {
                if (json == null) {
                    vError.setVisibility(View.VISIBLE);
                } else if (json.size() == 0) {
                    vError.setVisibility(View.VISIBLE);
                } else {
                    vError.setVisibility(View.GONE);
                }
            }

            controller.setContent(this.view, json, idView, layoutView, url, menuValues);
        }
    }

    /**
     * Passes this task to the controller only while the caller is alive.
     */
    public void treatError() {
        if (isCallerAlive()) {
            controller.treatError(this);
        }
    }

    /**
     * Returns false when the view exists but is not added, is detached or is being removed. It
     * also returns false when the context reference or its target is null, or when the target is
     * an Activity that is finishing or, from API 17 on, destroyed. Any other context counts as
     * alive.
     */
    private boolean isCallerAlive() {
        if (view != null && (!view.isAdded() || view.isDetached() || view.isRemoving())) {
            return false;
        }

        if (context == null || context.get() == null) {
            return false;
        } else if (context.get() instanceof Activity) {
            Activity activity = (Activity) context.get();
            return !(activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()));
        }
        return true;
    }
}
