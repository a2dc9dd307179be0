/*
 * Loads two radio ribbons, one by genre and one by artist: each request builds a country-specific
 * URL from the store's country code, sends a DummyTask through the shared RequestMusicManager, and
 * turns the JSON reply into a ribbon model titled with a metadata string. Results and errors go
 * only to the callback passed in. Both tasks carry the same tag, so cancelAllPendingRequests can
 * drop every pending one at once.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.MusicIdFreeMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.controller.ControllerFreeHome;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;

import java.util.ArrayList;
import java.util.Arrays;

public class MusicIdFreeModel implements MusicIdFreeMVP.Model {

    private static final String TAG = "MusicIdFreeModel";

    private Context mContext;

    public MusicIdFreeModel(Context context){
        mContext = context;
    }

    @Override
    public void requestRadioGenres(MusicIdFreeMVP.RibbonCallback callback) {
        String countryCode = Store.getCountryCode(mContext);
        String url = Request_URLs.REQUEST_URL_RADIO_TOPS(mContext,countryCode);

        DummyTask dummyTask = new DummyTask(mContext,url);
        // The tag is what cancelAllPendingRequests matches on; a task without it would not be
        // cancelled.
        dummyTask.setTag(TAG);
        dummyTask.setOnRequestSuccess(response ->
                onSuccessRadioRequest(response,
                        ApaManager.getInstance().getMetadata().getString("ribbon_radios_generos"),
                        callback));

        dummyTask.setOnRequestFailed(error -> {
            GeneralLog.e(TAG,error);
            callback.onFail(error);
        });

        RequestMusicManager.getInstance().addRequest(dummyTask);
    }

    @Override
    public void requestRadioArtists(MusicIdFreeMVP.RibbonCallback callback) {
        String url = Request_URLs.REQUEST_URL_RADIO_ARTIST_NEW(Store.getCountryCode(mContext));
        DummyTask dummyTask = new DummyTask(mContext,url);
        dummyTask.setTag(TAG);
        dummyTask.setOnRequestSuccess(response ->
                onSuccessRadioRequest(response,
                        ApaManager.getInstance().getMetadata().getString("ribbon_radios_artista"),
                        callback));

        // Unlike the genre request, this failure goes straight to the callback without being
        // logged.
        dummyTask.setOnRequestFailed(error -> callback.onFail(error));

        RequestMusicManager.getInstance().addRequest(dummyTask);
    }

    /**
     * Gson parses the reply as a JSON array of Radio; the callback then gets exactly one call,
     * onSuccess for a non-empty list, or onFail for an empty list or for any exception in parsing
     * or conversion.
     */
    private void onSuccessRadioRequest(String response, String stationListName, MusicIdFreeMVP.RibbonCallback callback) {
        try {
            Radio[] radiosList = GsonSingleton.getInstanceGson().fromJson(response,Radio[].class);
            // The array is copied into an ArrayList because the ribbon conversion takes an
            // ArrayList.
            ArrayList<Radio> radios = new ArrayList<>(Arrays.asList(radiosList));

            if(!radios.isEmpty()){
                callback.onSuccess(ControllerFreeHome.parseFromRadiosModelToRibbonModel(radios,stationListName));
            }else{
                Exception e = new Exception("Empty Results");
                GeneralLog.e(TAG,e);
                callback.onFail(e);
            }
        }catch (Exception e){
            GeneralLog.e(TAG,e);
            callback.onFail(e);
        }
    }

    @Override
    public void cancelAllPendingRequests() {
        // Only requests tagged with this class's TAG are cancelled, so other users of the shared
        // manager are left alone.
        RequestMusicManager.getInstance().cancelPendingRequests(TAG);
    }
}
