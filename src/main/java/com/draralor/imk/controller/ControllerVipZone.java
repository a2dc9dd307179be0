/*
 * Downloads a per-country static JSON file and passes the parsed object to setContentInController
 * with key 667 when the top-users button is active, or 668 otherwise. The URL is the static menu
 * host followed by the country code and "-vip.json". A DummyTask carries it, and the task is
 * queued on the RequestMusicManager singleton. Refreshed data goes to setNewDataOnView, and
 * failures are only logged. The other overrides are empty or return null.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.model.Store;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ControllerVipZone extends ControllerCommon {

    private static final String FILTRO_GENERAL = "general";
    private static final String KEY_TOP_USERS = "topUsers";
    private static final String TAG = ControllerVipZone.class.getCanonicalName();
    /**
     * Keeps its own context for building the URL, while the task is created with the inherited c.
     */
    private Context ctx;

    public ControllerVipZone(Context ctx) {
        super(ctx);
        this.ctx = ctx;
    }

    public ControllerVipZone(Context ctx, ViewCommon view) {
        super(ctx, view);
        this.ctx = ctx;

    }

    public void makeRequestForVipZone(boolean isTopUsersButtonActivated) {

        final String tempUrl = RequestMusicManager.getStaticMenuFilesHost(ctx) +
                Store.getCountryCode(ctx) + "-vip.json";

        GeneralLog.d("vip zone: ", tempUrl);

        DummyTask dummyTask = new DummyTask(c, tempUrl);

        dummyTask.setOnRequestSuccess(response -> {

            // A null response is ignored; a body that is not a JSON object is logged and nothing
            // reaches the view.
            if (response != null) {
                try {
                    GeneralLog.d("DATA:: ", Integer.valueOf(response.length()));

                    JSONObject jsonObject = new JSONObject(response);

                    if (isTopUsersButtonActivated) {
                        // The flag only picks the key; the same JSON object is passed in both
                        // cases.
                        setContentInController(getIContentGson(), jsonObject, 667, tempUrl);
                    } else {
                        setContentInController(getIContentGson(), jsonObject, 668, tempUrl);
                    }

                } catch (JSONException e) {
                    GeneralLog.e(e);
                }
            }
        });

        dummyTask.setOnRequestRefresh(data -> {
            if (data != null) {
                // Null refresh data is skipped.
                setNewDataOnView(data);
            }
        });

        dummyTask.setOnRequestFailed(ex -> GeneralLog.e("ControllerVipZone", "onErrorHandler()" + ex.toString()));

        RequestMusicManager.getInstance().
                addRequest(dummyTask);
    }

    @Override
    public HashMap<String, String> getParameters(int requestType) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int requestType, int id, int size) {
        return null;
    }

    @Override
    public String getUrlRequest(ViewCommon viewCommon, int requestType) {
        return null;
    }

    @Override
    public void setActions() {

    }

    @Override
    protected void treatError(ViewCommon viewCommon, View posTemp, String errorType, int action_id) {

    }
}
