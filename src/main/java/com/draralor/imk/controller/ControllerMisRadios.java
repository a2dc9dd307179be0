/*
 * Handles presses on the user's followed-radios list. A more press only asks the view to show its
 * alert. An unfollow press sends a request built from the country code and radio ID. When the
 * server answers success, it posts a FavoriteMediaInfoEvent marking the radio as no longer a
 * favourite and removes it from the adapter; any other outcome hides the loading indicator and
 * shows an error.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.models.Radio;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.FavoriteMediaInfoEvent;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.IControllerMisRadiosListener;
import com.draralor.imk.view.IViewModelMisRadios;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ControllerMisRadios extends ControllerCommon implements IControllerMisRadiosListener {

    /**
     * Cast from the view in the two-argument constructor, which throws ClassCastException if the
     * view does not implement IViewModelMisRadios. The one-argument constructor leaves it null.
     */
    public IViewModelMisRadios mView;

    public ControllerMisRadios(Context context) {
        super(context);
    }

    public ControllerMisRadios(Context context, ViewCommon view) {
        super(context, view);
        mView = (IViewModelMisRadios) view;
    }

    @Override
    protected void treatError(ViewCommon context, View view, String response, int idAction) {

    }

    @Override
    public HashMap<String, String> getParameters(int id) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int typeOffline, int page, int registeting) {
        return null;
    }

    @Override
    public String getUrlRequest(ViewCommon context, int idAction) {
        return null;
    }

    @Override
    public void setActions() {

    }


    @Override
    public void onMorePressed(Radio objectToLoad, int position) {
        mView.showMoreRadiosAlert(objectToLoad, position);
    }

    @Override
    public void onUnfollowPressed(final Radio objectToLoad, final int position) {
        String token = getToken();
        String url = Request_URLs.REQUEST_URL_UNFOLLOW_RADIO(getCountryCode(), objectToLoad.getRadioIdString());
        DummyTask dummyTask = new DummyTask(c, url);

        // Only a JSON body whose response field is the string success counts. A missing field, any
        // other value or unparsable text all go to showErrorMessage.
        dummyTask.setOnRequestSuccess(response -> {
            try{

                JSONObject jsonObject = JSONObjectInstrumentation.init(response);
                if(jsonObject.has("response")){
                    if (jsonObject.getString("response").equals("success")) {
                        // Posted only once the body confirms the unfollow succeeded.
                        BusProvider.getInstance().post(new FavoriteMediaInfoEvent(objectToLoad.getId(), false, "radios"));
                        // The position passed in by the press is reused, so the adapter removal
                        // relies on it still matching objectToLoad.
                        mView.removeRadioFromAdapter(objectToLoad,position);
                    } else
                        showErrorMessage();
                }else
                    showErrorMessage();

            }catch(JSONException e){
                showErrorMessage();
            }

        });
        // A failed request ends the same way as a rejected response.
        dummyTask.setOnRequestFailed(exception -> showErrorMessage());

        RequestMusicManager.getInstance().addRequest(dummyTask);

    }

    private void showErrorMessage() {
        // The loading indicator is hidden before the error is shown.
        mView.hideLoadingImmediately();
        mView.showErrorMessage();
    }
}
