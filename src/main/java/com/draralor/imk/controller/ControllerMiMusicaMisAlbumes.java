/*
 * Loads the albums for the My Music album screen by merging albums stored on the device with the
 * favourite albums the server returns. getMisAlbumes reads downloaded albums from the local
 * database and drops preloaded ones. When the view is offline and that list exists, it is pushed
 * straight into the view. Otherwise a FavoritesListAlbumTask is queued, and each success or
 * refresh merges its result after the local list, skips groups flagged ALBUM_NOT_FOUND, removes
 * repeated album_ids, sorts by album_name and posts a MisAlbumesResponseEvent on the bus. The load
 * methods at the end hand URLs to the inherited loadContent instead.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoritesListAlbumTask;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.MisAlbumesResponseEvent;
import com.draralor.imk.helpers.PreloadHelper;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewMiMusicaMisAlbumes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ControllerMiMusicaMisAlbumes extends ControllerCommon {

    public ControllerMiMusicaMisAlbumes(Context context, ViewCommon view) {
        super(context, view);
    }

    @Override
    protected void treatError(ViewCommon context, View view, String response, int idAction) {

    }

    public void getMisAlbumes() {
        // Read once and captured by both callbacks. Because addData copies it before merging,
        // every success or refresh starts from the same unmodified local list.
        final ArrayList<HashMap<String, String>> valuesAlbum = getOfflineAlbum();
        // The local list is shown alone only when it exists and the view reports offline. A null
        // list, or any online view, takes the server path, even while offline.
        if(valuesAlbum != null && view.isOffline()) {
            notifyDownloadView(valuesAlbum);
        }else{
            FavoritesListAlbumTask favoritesListAlbumTask = new FavoritesListAlbumTask(c);
            favoritesListAlbumTask.setOnRequestSuccess(ids -> albumServiceHelper(valuesAlbum,ids));
            // A refresh shows the loading indicator again before running the same merge, and the
            // event posted by the merge carries the new list.
            favoritesListAlbumTask.setOnRequestRefresh(ids -> {
                view.showLoading();
                albumServiceHelper(valuesAlbum,ids);
            });
            RequestMusicManager.getInstance().addRequest(favoritesListAlbumTask);
        }
    }

    /**
     * Casts the view, so it must be a ViewMiMusicaMisAlbumes. The offline path updates the adapter
     * directly instead of posting on the bus.
     */
    private void notifyDownloadView(ArrayList<HashMap<String, String>> valuesAlbum){
        ((ViewMiMusicaMisAlbumes) view).setAlbumes(valuesAlbum);
        ((ViewMiMusicaMisAlbumes) view).notifyAdapter();
        view.hideLoadingImmediately();
    }

    private ArrayList<HashMap<String, String>> getOfflineAlbum() {
        DataHelper dh = DataHelper.getInstance();
        // Rows come back as maps keyed by column name, and the filter then removes, in place,
        // every album whose album_id is marked preloaded.
        ArrayList<HashMap<String, String>> valuesAlbum = dh.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_ALBUMS(), false);
        return filterPreloadedPhonograms(valuesAlbum, "album_id", "PRELOADED_ALBUMS_SHARED_KEY");
    }

    /**
     * Removes from the given list, in place, the phonograms that are marked as preloaded
     * under the given shared preferences key.
     *
     * @param list                A list of phonograms (artists, albums, songs)
     * @param prefPhonogramIDKey  The map key holding each phonogram's ID
     * @param preloadedMapsHelper The shared preferences key of the preloaded phonograms
     * @return The same list, filtered, or null if it was null
     */
    private ArrayList<HashMap<String, String>> filterPreloadedPhonograms(ArrayList<HashMap<String, String>> list, String prefPhonogramIDKey, String preloadedMapsHelper) {
        if (list != null) {
            ArrayList<HashMap<String, String>> listTemp;
            // Iterates over a copy, because removing from the list being iterated would throw
            // ConcurrentModificationException.
            listTemp = new ArrayList<>(list);
            for (HashMap<String, String> phonogram : listTemp) {
                if (PreloadHelper.isPreloaded(c, phonogram.get(prefPhonogramIDKey), preloadedMapsHelper)) {
                    list.remove(phonogram);
                }
            }
        }
        return list;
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

    private void albumServiceHelper(ArrayList<HashMap<String, String>> valuesAlbum, ArrayList<ArrayList<HashMap<String, String>>> response){
        // Example: two downloaded albums plus one server group of three albums give five entries
        // before deduplication, and a group whose first map has error ALBUM_NOT_FOUND adds
        // nothing. If either list is null, the result is null and the posted event carries null.
        ArrayList<HashMap<String, String>> valuesAlbumAux = addData(valuesAlbum, response, "ALBUM_NOT_FOUND");
        filterSortData(valuesAlbumAux, "album_id", "album_name");

        BusProvider.getInstance().post(new MisAlbumesResponseEvent(valuesAlbumAux));

    }
    /**
     * Builds a new list that starts with every local entry, then appends each server group whole.
     * The decision rests on the group's first map only: a group is skipped only when that map's
     * error value equals the given code.
     */
    private ArrayList<HashMap<String, String>> addData(ArrayList<HashMap<String, String>> valuesPL, ArrayList<ArrayList<HashMap<String, String>>> list, String error) {
        if (valuesPL != null && list != null) {
            ArrayList<HashMap<String, String>> result = new ArrayList<>(valuesPL);
            for (ArrayList<HashMap<String, String>> arrayList : list) {
                HashMap<String, String> map = arrayList.get(0);
                if (map.get("error") == null || (!map.get("error").equals(error)))
                    result.addAll(arrayList);
            }

            return result;
        } else
            return null;
    }

    private void filterSortData(ArrayList<HashMap<String, String>> list, String keyID, String keyName) {
        boolean updateFavoritesState = false;
        filterSortData(list, keyID, keyName, updateFavoritesState);
    }

    /**
     * Deduplicates by keyID and then orders by keyName, both in place on the given list.
     * Collections.sort is stable and addData puts local entries first, so when a downloaded album
     * and a server album share an ID, the downloaded map is the one kept.
     */
    private void filterSortData(final ArrayList<HashMap<String, String>> list, final String keyID, final String keyName, boolean updateFavoritesState) {
        if (list != null && list.size() > 0) {
            // Sort by ID to find duplicates
            Collections.sort(list, (map, map2) -> (map.get(keyID)).compareTo(map2.get(keyID)));
            ArrayList<HashMap<String, String>> duplicates = new ArrayList<>();
            int countI = list.size();
            // Each pair of equal neighbours marks its second map, so IDs 5, 5, 5 mark the maps at
            // positions 1 and 2 and leave one. The list is not changed inside the loop, so countI
            // stays valid.
            for (int i = 0; i < countI - 1; i++) {
                HashMap<String, String> map = list.get(i);
                HashMap<String, String> map2 = list.get(i + 1);
                if (list.get(i).get(keyID).equals(map2.get(keyID))) {
                    if (updateFavoritesState)
                        map.put("isFavorite", map2.get("isFavorite"));
                    duplicates.add(map2);
                }

            }
            // Removal waits until after the scan so the indexes compared above stay aligned.
            Util.removeAllByIdentity(list, duplicates);

            // Sort again by name to present the data in alphabetical order
            Collections.sort(list, (map, map2) -> (map.get(keyName)).compareTo(map2.get(keyName)));

        }
    }

    @Override
    public void setActions() {

    }

    public void loadAlbumDetail(String albumId){
        String url = Request_URLs.REQUEST_URL_ALBUM_DETAIL(getCountryCode(), albumId, getToken());
        loadContent(view, null, url, 17, null, true, null, null, null);
    }

    public void loadMusics(String idAlbum, HashMap<String, String> params, View viewRequester){
        String url = Request_URLs.REQUEST_URL_ALBUM_TRACKS(getCountryCode(), idAlbum, getToken());
        loadContent(view, null, url, 18, null, true,
                params, viewRequester, null);
    }

    /**
     * The task is built only to read its URL and is not added to RequestMusicManager here, so its
     * callbacks do not run; the response goes through loadContent instead.
     */
    public void loadFavoriteAlbums (){
        FavoritesListAlbumTask favoritesListAlbumTask = new FavoritesListAlbumTask(c);
        loadContent(view, null, favoritesListAlbumTask.getUrl(), 9666, null, true, null, null, null);
    }

}
