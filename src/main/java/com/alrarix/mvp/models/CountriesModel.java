/*
 * Model for the countries screen: it fetches the ordered list of store URLs through the shared
 * request queue and reports the screen view to Firebase.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.CountriesMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.OrderedStoresUrlTask;
import com.alrarix.models.StoreUrl;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.firebase.FirebaseEngagement;

import java.util.ArrayList;

public class CountriesModel extends BaseModel implements CountriesMVP.Model {

    private final Context context;

    public CountriesModel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void getCountries(
        RequestTask.OnRequestListenerSuccess<ArrayList<StoreUrl>> onSuccess,
        RequestTask.OnRequestListenerFailed<Throwable> onFailed
    ) {
        // The task is only queued here. onSuccess or onFailed fire later from the request manager
        // with the store URL list or the error.
        OrderedStoresUrlTask task = new OrderedStoresUrlTask(context);
        task.setOnRequestSuccess(onSuccess);
        task.setOnRequestFailed(onFailed);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void sendScreenName() {
        FirebaseEngagement.sendScreen(context, "countries");
    }

}
