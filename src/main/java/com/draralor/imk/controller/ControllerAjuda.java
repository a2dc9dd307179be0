/*
 * Loads the FAQ for the help screen and hands it to the view as request type 103. getFag builds
 * the country's FAQ URL and queues a cached request. In offline mode the cache is forced, and if
 * the request fails, the FAQ bundled in the app's raw resources is parsed instead. Both paths
 * parse with JSON.loadJSON and call view.setContent the same way, so the view sees one format
 * whichever source is used.
 */
package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import com.alrarix.utils.files.FileUtils;
import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.files.FileUtils;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class ControllerAjuda extends ControllerCommon {

    public ControllerAjuda(Context c, ViewCommon view) {
        super(c, view);
    }

    @Override
    public void setActions() {
    }

    @Override
    protected void treatError(ViewCommon view, View viewLoader, String error, int request_type) {

    }

    /**
     * Lower-cases the country code before building the FAQ URL. The request type is not used.
     */
    @Override
    public String getUrlRequest(ViewCommon views, int request_type) {
        String url_ajuda = "";
        String country_code = getCountryCode();
        url_ajuda = Request_URLs.REQUEST_URL_FAQ(country_code.toLowerCase());
        return url_ajuda;
    }

    /**
     * Resolves the URL with the fixed type 103, the same type the results are delivered under.
     */
    public void getFag(){
        String url = getUrlRequest(view, 103);
        generateDefaultFaq(url, c);
    }

    private String generateDefaultFaqFromRawFile(){
        String jsonAux = FileUtils.getFromResources(c, R.raw.faq);
        return jsonAux;
    }

    /**
     * Queues the request on the shared RequestMusicManager. Results arrive through the callbacks,
     * since the method returns nothing.
     */
    public void generateDefaultFaq(String url, Context context) {
        DummyTask request = new DummyTask(context, url);
        request.setCache(true);
        if (Connectivity.isOfflineMode(c)) {
            request.setForceCache(true);
        }
        request.setOnRequestSuccess(response -> {
            ArrayList<ArrayList<HashMap<String, String>>> v = JSON.loadJSON(response);
            view.setContent(v, 103, null);
        });
        // Si falla la peticion se usa la FAQ incluida en los recursos
        request.setOnRequestFailed(failure ->
                generateDefaultFaq()
        );
        RequestMusicManager.getInstance().addRequest(request);
    }

    /**
     * Fallback path: parses the FAQ stored in the app's resources and shows it exactly as a
     * network answer would be shown.
     */
    public void generateDefaultFaq(){
        String json = generateDefaultFaqFromRawFile();
        ArrayList<ArrayList<HashMap<String, String>>> v = JSON.loadJSON(json);
        view.setContent(v, 103, null);
    }

    @Override
    public HashMap<String, String> getParameters(int idRequest) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int idRequest,
                                                 int page, int
                                                         idCollectionPartner) {
        return null;
    }
}
