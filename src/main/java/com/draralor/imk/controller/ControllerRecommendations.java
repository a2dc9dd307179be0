/*
 * Loads the home recommendations list, built from the store country code and a category filter, as
 * one DummyTask on RequestMusicManager. A successful body is parsed to a JSONObject and handed to
 * setContentInController as request type 806. Refreshed data and failures go straight to the view
 * captured in the constructor, which hides its loading indicator in both cases.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ControllerRecommendations extends ControllerCommon{

    private ViewCommon viewCommon;
    /**
     * Category filter for the URL; nothing in this class assigns it, so requests use the empty
     * string.
     */
    private String filter = "";

    public ControllerRecommendations(Context baseActivity, ViewCommon ViewCommonListener) {
        super(baseActivity, ViewCommonListener);
        viewCommon=ViewCommonListener;
    }

    @Override
    public HashMap<String, String> getParameters(int requestType, int start, int limit) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int requestType) {
        return null;
    }

    @Override
    public void setActions() {

    }

    @Override
    protected void treatError(ViewCommon view, View view2, String error, int requestType) {

    }

    @Override
    public String getUrlRequest(ViewCommon view, int requestType) {
        return null;
    }

    public void loadRecommendations(){
        final String url = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(Store.getCountryCode(c), filter);
        GeneralLog.d("loadRecommendations:::::: ",url);
        DummyTask recommendationTask = new DummyTask(c, url);
        recommendationTask.setOnRequestSuccess(response -> {
            try {
                // A null body is skipped and the view receives nothing; a body that isn't valid
                // JSON is logged and also leaves the view untouched.
                if (response != null) {
                    GeneralLog.d("DATA:: ", response.length());
                    JSONObject json = JSONObjectInstrumentation.init(response);
                    setContentInController(getIContentGson(), json, 806, url);
                }
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        });
        // Refreshed data bypasses the controller content path: the raw string goes to
        // onRefreshView after the loading state is cleared.
        recommendationTask.setOnRequestRefresh(response -> {
            GeneralLog.w("ControllerReco", "onRefreshData, length: " + response.length());
            viewCommon.hideLoadingImmediately();
            viewCommon.onRefreshView(response);
        });
        // A failure only clears the loading state; no content or error message is passed to the
        // view.
        recommendationTask.setOnRequestFailed(error -> {
            GeneralLog.e("ControllerRecomm", "onErrorHandler() " + error.toString());
            viewCommon.hideLoadingImmediately();
        });
        RequestMusicManager.getInstance().addRequest(recommendationTask);
    }

}
