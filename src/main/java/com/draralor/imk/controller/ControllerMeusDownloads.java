/*
 * Fills the download screens with playlists, albums, artists and music for request ids 1506, 53,
 * 54 and 55, and passes any other id to ControllerCommon. Local rows come from DataHelper queries
 * with preloaded items removed. When the view is offline and the query returned a list, those rows
 * are shown directly. Otherwise a playlist or favorites task is queued on RequestMusicManager, and
 * its success or refresh callback builds the list. Music and artist results are merged with the
 * local rows, reduced to one row per id, sorted by name, and handed through notifyDownloadView to
 * setContent and the adapter.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoritesListAlbumTask;
import com.alrarix.managers.request.tasks.FavoritesListArtistTask;
import com.alrarix.managers.request.tasks.FavoritesListMusicTask;
import com.alrarix.managers.request.tasks.SocialUserPlayListsTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.draralor.imk.helpers.PreloadHelper;
import com.draralor.imk.services.JSON;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewMeusDownloads;
import com.draralor.imk.view.ViewUserPlaylist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@Instrumented
public class ControllerMeusDownloads extends ControllerCommon {
    public final static String TAG = "ControllerMeusDownloads";

    /**
     * construtor padrao do controlador das telas de downloads
     * 
     * @param c
     * @param view
     */
    public ControllerMeusDownloads(Context c, ViewCommon view) {
        super(c, view);
    }

    @Override
    public void setContent(ViewCommon view,
            ArrayList<ArrayList<HashMap<String, String>>> jData,
            int idRequest, View viewTopFlow, String plural,
            HashMap<String, String> json) {

        GeneralLog.e(TAG, "setContent() idRequest:"+idRequest, new Object[0]);

        super.setContent(view, jData, idRequest, viewTopFlow, plural, json);

        // After the base class applies the data, any "success" value the JSON helper finds in
        // jData is shown as a toast.
        String successMessage = JSON.getValueByKey(jData, "success");
        
        if (successMessage != null) {
            view.openToast(successMessage);
        }
    }
        
    @Override
    public void setActions() {
    }

    /**
     * tratamento do erro
     * 
     * @param view
     *            view que deu erro
     * @param errorItems
     *            itens do erro
     * @param idRequest
     *            id da requisicao para se saber qual adaptador relaciona-se
     *            com este erro
     */
    @Override
    protected void treatError(ViewCommon view, View viewTopFlow,
            String errorItems, int idRequest) {
        if (errorItems != null) {

            // The error code is uppercased and used as a string resource name, so "not_found"
            // looks up NOT_FOUND. A null lookup result shows no toast.
            String key = errorItems.toUpperCase();

            key = Util.getStringResourceByName(view.getActivity(), key);

            if (key != null) {
                view.openToast(key);
            }

            // Playlist views also receive the raw error and request id so they can update their
            // own state.
            if (view instanceof ViewUserPlaylist) {
                ((ViewUserPlaylist) view).treatError(errorItems, idRequest);
            }
                        
        }

        view.hideLoadingImmediately();
    }

    /**
     * These screens build no generic parameters or URL, because loadContent fetches their data
     * through dedicated tasks.
     */
    @Override
    public HashMap<String, String> getParameters(int idRequest) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int idRequest, int start, int size) {
        return null;
    }

    @Override
    public String getUrlRequest(ViewCommon view, int idRequest) {
        return null;
    }

   

    @Override
    public void loadContent(ViewCommon view, HashMap<String, String> params,
                            String plural, int idRequest,
                            View viewTopFlow, boolean randomize,
                            HashMap<String, String> json, View viewListFlow, View viewGridFlow) {

        view.showLoading();

        switch (idRequest) {
            case 1506: {
                callMyPlayListService(viewTopFlow);
                break;
            }

            case 53: {
                callAlbumService(viewTopFlow);
                break;
            }

            case 54: {
                callArtistService(viewTopFlow);
                break;
            }

            case 55: {
                callMusicService(viewTopFlow);
                break;
            }
            default: {
                super.loadContent(view, params, plural, idRequest, viewTopFlow,
                        randomize, json, viewListFlow, viewGridFlow);
                break;
            }
        }
    }

    /**
     * Queues a request for the first 50 playlists of the ViewMeusDownloads profile, so the view
     * must be of that type. A refresh shows loading again before reusing the same helper.
     */
    private void callMyPlayListService(View viewListFlow){
                
        SocialUserPlayListsTask request = new SocialUserPlayListsTask(c);
        request.setIdUser(((ViewMeusDownloads)view).profileId);
        request.setStart(0);
        request.setSize(50);
        
        request.setOnRequestSuccess(content -> ControllerMeusDownloads.this.playlistServiceHelper(content, viewListFlow));
        
        request.setOnRequestRefresh(content -> {
            ControllerMeusDownloads.this.view.showLoading();
            ControllerMeusDownloads.this.playlistServiceHelper(content, viewListFlow);
        });
        
        RequestMusicManager.getInstance().addRequest(request);
    }

    /**
     * The local list is read once here and captured by both callbacks, so a refresh merges against
     * that same snapshot. Online, up to 2000 favorite musics are fetched.
     */
    private void callMusicService(View viewListFlow){

        ArrayList<HashMap<String, String>> lDownMusics = getOfflineMusic();

        if (lDownMusics != null && view.isOffline()) {
            ArrayList<ArrayList<HashMap<String, String>>> data = new ArrayList<>();

            data.add(lDownMusics);

            // The offline list is applied as a single group under id 55 without an adapter notify.
            setContent(view, data, 55, viewListFlow, null, null);
            this.view.hideLoadingImmediately();
        }else {
            FavoritesListMusicTask request = new FavoritesListMusicTask(c);
            request.setStart(0);
            request.setSize(2000);

            request.setOnRequestSuccess(json -> ControllerMeusDownloads.this.musicServiceHelper(lDownMusics, json, viewListFlow));

            request.setOnRequestRefresh(json -> {
                ControllerMeusDownloads.this.view.showLoading();
                ControllerMeusDownloads.this.musicServiceHelper(lDownMusics, json, viewListFlow);
            });

            RequestMusicManager.getInstance().addRequest(request);
        }
    }

    /**
     * Albums follow the same offline rule, but on success the JSON is ignored and
     * albumServiceHelper re-reads the local albums.
     */
    private void callAlbumService(View viewGridFlow){

        ArrayList<HashMap<String, String>> lDownAlbuns = getOfflineAlbum();

        if (lDownAlbuns != null && view.isOffline()) {
            notifyDownloadView(lDownAlbuns, 53, viewGridFlow);
        }else{
            FavoritesListAlbumTask request = new FavoritesListAlbumTask(c);
            request.setStart(0);
            request.setSize(2000);

            request.setOnRequestSuccess(json -> ControllerMeusDownloads.this.albumServiceHelper(viewGridFlow));

            request.setOnRequestRefresh(json -> {
                ControllerMeusDownloads.this.view.showLoading();
                ControllerMeusDownloads.this.albumServiceHelper(viewGridFlow);
            });

            RequestMusicManager.getInstance().addRequest(request);
        }
    }

    /**
     * Artists follow the music pattern: offline shows the local rows, and online merges them with
     * up to 2000 favorite artists.
     */
    private void callArtistService(View viewGridFlow){

        ArrayList<HashMap<String, String>> lDownArtists = getOfflineArtist();

        if (lDownArtists != null && view.isOffline()){
            notifyDownloadView(lDownArtists, 54, viewGridFlow);
        }else{
            FavoritesListArtistTask request = new FavoritesListArtistTask(c);
            request.setStart(0);
            request.setSize(2000);

            request.setOnRequestSuccess(json -> ControllerMeusDownloads.this.artistServiceHelper(lDownArtists, json, viewGridFlow));

            request.setOnRequestRefresh(json -> {
                ControllerMeusDownloads.this.view.showLoading();
                ControllerMeusDownloads.this.artistServiceHelper(lDownArtists, json, viewGridFlow);
            });

            RequestMusicManager.getInstance().addRequest(request);
        }
    }
    
    private void playlistServiceHelper(ArrayList<ArrayList<HashMap<String, String>>> data, View viewListFlow){
        
        // An empty result applies nothing, so the loading indicator set earlier stays as it is.
        if (data.size() != 0) {
            
            Collections.sort(data.get(0), (hm1, hm2) -> hm1.get("title")
                                                            .compareTo(hm2.get("title")));
            
            setContent(this.view, data, 1506, viewListFlow, null, null);
            ((ViewMeusDownloads)this.view).notifyAdapter(1506);
            this.view.hideLoadingImmediately();
        }
    }
    
    private void musicServiceHelper(ArrayList<HashMap<String, String>> lDownMusics, String json, View viewListFlow){

        if(json != null){

            // Server keys are renamed to the local column names by plain text replacement, for
            // example "phonogramId" to "music_id", so parsed rows line up with downloaded rows.
            String strJSON = json.replace("name", "music_name")
                    .replace("artistName", "artist_name")
                    .replace("albumName", "album_name")
                    .replace("phonogramId", "music_id");

            try {
                JSONArray jArray = JSONArrayInstrumentation.init(strJSON);
                ArrayList<ArrayList<HashMap<String, String>>> resultData = new ArrayList<>(1);
                resultData.add(parseJSONArray(jArray, null));

                // The parsed rows form one group, and a group whose first row carries a
                // PHONOGRAMS_NOT_FOUND error is dropped.
                lDownMusics = addData(lDownMusics, resultData, "PHONOGRAMS_NOT_FOUND");

                // Passing true copies isFavorite from each removed duplicate onto the row that is
                // kept.
                filterSortData(lDownMusics, "music_id", "music_name", true);
                notifyDownloadView(lDownMusics, 55, viewListFlow);

            } catch (JSONException e) {
                // On a parse error the local list is still shown, unmerged.
                notifyDownloadView(lDownMusics, 55, viewListFlow);
                GeneralLog.e(e);
            }
        }
    }
    
    private void albumServiceHelper(View viewGridFlow)
    {
        ArrayList<HashMap<String, String>> lDownAlbuns = DataHelper
                .getInstance().dtSelectDefault(
                        mQuery.QR_SELECT_DOWNLOAD_ALBUMS(), false);

        lDownAlbuns = filterPreloadedPhonograms(lDownAlbuns, "album_id", "PRELOADED_ALBUMS_SHARED_KEY");

        notifyDownloadView(lDownAlbuns, 53, viewGridFlow);
    }
    
    private void artistServiceHelper(ArrayList<HashMap<String, String>> lDownArtists, String json, View viewGridFlow){
        
        if(json != null){
            String strJSON = json.replace("artistId", "artist_id")
                                 .replace("name", "artist_name")
                                 .replace("picture", "artist_photo");
            
            // loadJSON yields grouped rows, and addData drops a group whose first row is an
            // ARTIST_NOT_FOUND error.
            ArrayList<ArrayList<HashMap<String, String>>> resultData = JSON.loadJSON(strJSON);
            
            lDownArtists = this.addData(lDownArtists, resultData, "ARTIST_NOT_FOUND");
            
            filterSortData(lDownArtists, "artist_id", "artist_name");
            
            this.notifyDownloadView(lDownArtists, 54, viewGridFlow);
        }
    }
    
    /**
     * Returns a new list with the local rows first, followed by each result group whose first row
     * is not an error with errorID. The inputs are left unchanged. For example, data [m1] and
     * results [[m2, m3]] give [m1, m2, m3]. A null input yields null.
     */
    private ArrayList<HashMap<String, String>> addData(ArrayList<HashMap<String, String>> data, ArrayList<ArrayList<HashMap<String, String>>> resultData, String errorID) {
        
        if(data == null || resultData == null){
            return null;
        }
        
        ArrayList<HashMap<String, String>> localdata = new ArrayList<>(data);
        
        for(ArrayList<HashMap<String, String>> internData : resultData){
            
            HashMap<String, String> hmAux = internData.get(0);
            if (hmAux.get("error") == null || !hmAux.get("error").equals(errorID)){
                localdata.addAll(internData);
            }
        }
        
        return localdata;
    }
    
    /**
     * Sorts by id, marks every row whose id equals the one before it, removes the marked rows,
     * then sorts by name. Collections.sort is stable, so for equal ids the local row, which
     * addData placed first, is the one kept. With getFavorite it takes isFavorite from the server
     * row that is removed.
     */
    private void filterSortData(ArrayList<HashMap<String, String>> data, final String id, final String name,boolean getFavorite){
        
        if(data != null && data.size() > 0){
            
            Collections.sort(data, (hm1, hm2) -> hm1.get(id).compareTo(hm2.get(id)));
            
            // Gets only music not repeated by ID :)
            List<HashMap<String, String>> lRemove = new ArrayList<>();
                        
            // Each row is compared only with the next, so ids [3, 7, 7, 7] mark the second and
            // third 7 and leave one 7.
            for(int i = 0, size = data.size(); i < size -1; i++){
                
                if(data.get(i).get(id).equals(data.get(i+1).get(id))){
                    if(getFavorite){
                        HashMap<String, String> hashMap = data.get(i);
                        hashMap.put("isFavorite", data.get(i+1).get("isFavorite"));
                    }
                    lRemove.add(data.get(i+1));
                }
            }
            
            // Marked rows are removed only after the scan, so the indexes used in the loop stay
            // valid.
            Util.removeAllByIdentity(data, lRemove);
            
            Collections.sort(data, (hm1, hm2) -> hm1.get(name).compareTo(hm2.get(name)));
        }
    }
    
    private void filterSortData(ArrayList<HashMap<String, String>> data, final String id, final String name){

        filterSortData(data,id,name,false);

    }
    
    /**
     * Wraps the list as the only group, applies it, notifies the adapter for this id and hides
     * loading. The view must be a ViewMeusDownloads.
     */
    private void notifyDownloadView(ArrayList<HashMap<String, String>> lDown, int idRequest, View viewGridFlow){
        
        ArrayList<ArrayList<HashMap<String, String>>> data = new ArrayList<>();
        
        data.add(lDown);
        
        this.setContent(this.view, data, idRequest, viewGridFlow, null, null);
        
        ((ViewMeusDownloads)this.view).notifyAdapter(idRequest);
        
        this.view.hideLoadingImmediately();
    }
    
    /**
     * Without a view this returns null, which sends callMusicService to the request path. Offline
     * it uses the offline download query and strips preloaded phonograms. Online it uses the other
     * query without that filter.
     */
    private ArrayList<HashMap<String, String>> getOfflineMusic(){
        if(view == null){
            return null;
        }
        
        ArrayList<HashMap<String, String>> lDownMusics;
        DataHelper dataHelper = DataHelper.getInstance();
        
        if (this.view.isOffline()) {
            lDownMusics = dataHelper.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSICS_OFF(), false );
            lDownMusics = filterPreloadedPhonograms(lDownMusics, "music_id", "PRELOADED_PHONOGRAMS_SHARED_KEY");
        }else{
            lDownMusics = dataHelper.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSICS(), false);
        }
        
        return lDownMusics;
    }
    
    private ArrayList<HashMap<String, String>> getOfflineArtist()
    {
        ArrayList<HashMap<String, String>> lDownArtists = DataHelper
                .getInstance().dtSelectDefault(
                        mQuery.QR_SELECT_DOWNLOAD_ARTISTS(), false);

        lDownArtists = filterPreloadedPhonograms(lDownArtists, "artist_id", "PRELOADED_ARTISTS_SHARED_KEY");

        return lDownArtists;
    }
    
    private ArrayList<HashMap<String, String>> getOfflineAlbum()
    {
        ArrayList<HashMap<String, String>> mArrayList = DataHelper
                .getInstance().dtSelectDefault(
                        mQuery.QR_SELECT_DOWNLOAD_ALBUMS(), false);
        
        mArrayList = filterPreloadedPhonograms(mArrayList, "album_id", "PRELOADED_ALBUMS_SHARED_KEY");
        return mArrayList;
    }
    
    /**
     * Removes, in place, each row whose attrId value PreloadHelper reports as preloaded under the
     * given shared key. It loops over a copy so that removal does not disturb the iteration. Null
     * passes through.
     */
    private ArrayList<HashMap<String, String>> filterPreloadedPhonograms(ArrayList<HashMap<String, String>> data, String attrId, String attr){
        if (data != null) {
            for (HashMap<String, String> item : new ArrayList<>(data)) {
                boolean isPreloaded = PreloadHelper.isPreloaded(c, item.get(attrId), attr);

                if (isPreloaded) {
                    data.remove(item);
                }
            }
        }

        return data;
    }
    
}
