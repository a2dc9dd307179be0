/*
 * Builds the artist list for the My Music screen from artists downloaded to the device and the
 * favourite artists the server returns. getMisArtistas loads downloaded artists from the database,
 * minus preloaded ones, and shows them directly when the view is offline. Otherwise it queues a
 * FavoritesListArtistTask. Its success and refresh callbacks rename keys in the raw JSON text,
 * parse it, merge it after the local list, drop repeated artist_ids, sort by artist_name and post
 * a MisArtistasResponseEvent, while a failed request posts the local list alone.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoritesListArtistTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.MisArtistasResponseEvent;
import com.draralor.imk.helpers.PreloadHelper;
import com.draralor.imk.services.JSON;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewMiMusicaMisArtistas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ControllerMiMusicaMisArtistas extends ControllerCommon {
    public ControllerMiMusicaMisArtistas(Context context, ViewCommon view) {
        super(context, view);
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

    public void getMisArtistas() {
        // Captured by all three callbacks. addData copies it, so repeated refreshes merge against
        // the same untouched local list.
        final ArrayList<HashMap<String, String>> valuesArtist = getOfflineArtist();
        // Only an existing local list on an offline view skips the server; a null list goes to the
        // server even offline.
        if(valuesArtist != null && view.isOffline()) {
            notifyDownloadView(valuesArtist);
        }else {
            FavoritesListArtistTask favoritesListArtistTask = new FavoritesListArtistTask(c);
            favoritesListArtistTask.setOnRequestSuccess(ids -> artistServiceHelper(valuesArtist, ids));
            // A refresh shows the loading indicator again before repeating the merge.
            favoritesListArtistTask.setOnRequestRefresh(ids -> {
                view.showLoading();
                artistServiceHelper(valuesArtist,ids);
            });
            // Failures are logged and the downloaded artists are posted, so the view leaves loading.
            favoritesListArtistTask.setOnRequestFailed(exception -> {
                GeneralLog.e(exception);
                BusProvider.getInstance().post(new MisArtistasResponseEvent(valuesArtist));
            });

            RequestMusicManager.getInstance().addRequest(favoritesListArtistTask);
        }
    }

    /**
     * Requires a ViewMiMusicaMisArtistas. The offline path updates the adapter directly rather
     * than through the bus.
     */
    private void notifyDownloadView(ArrayList<HashMap<String, String>> valuesArtist){
        ((ViewMiMusicaMisArtistas) view).setMisArtistast(valuesArtist);
        ((ViewMiMusicaMisArtistas) view).notifyAdapter();
        view.hideLoadingImmediately();
    }

    private ArrayList<HashMap<String, String>> getOfflineArtist() {
        DataHelper dh = DataHelper.getInstance();
        // Rows are maps keyed by column name, and artists whose artist_id is marked preloaded are
        // then removed in place.
        ArrayList<HashMap<String, String>>  valuesArtist = dh.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_ARTISTS(), false);
        return filterPreloadedPhonograms(valuesArtist, "artist_id", "PRELOADED_ARTISTS_SHARED_KEY");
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
            // The copy is iterated so that removing from the original list does not throw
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
    public void setActions() {

    }

    /**
     * A null response is ignored, so neither an event nor a view update follows it.
     */
    private void artistServiceHelper(ArrayList<HashMap<String, String>> valuesArtist, String response){
        if(response!= null){
            // Text replacement over the payload so the server keys match the local column names.
            // Only the "name" and "picture" keys are renamed; values are left as they are.
            response = response.replace("artistId", "artist_id")
                    .replaceAll("\"name\"(\\s*):", "\"artist_name\"$1:")
                    .replaceAll("\"picture\"(\\s*):", "\"artist_photo\"$1:");

            // artistId is renamed by plain text replacement wherever it appears. name and picture
            // are matched only as quoted keys followed by optional whitespace and a colon, so
            // "name" : becomes "artist_name" :. The new keys match the artist_id and artist_name
            // keys of the local rows and of filterSortData below, which is what lets both sources
            // be merged and deduplicated together.
            ArrayList<ArrayList<HashMap<String, String>>> result = JSON.loadJSON(response);
            // Groups whose first map carries error ARTIST_NOT_FOUND are skipped, and a null local
            // list makes the result, and so the posted event, null.
            ArrayList<HashMap<String, String>> valuesArtistAux = addData(valuesArtist, result, "ARTIST_NOT_FOUND");
            filterSortData(valuesArtistAux, "artist_id", "artist_name");

            BusProvider.getInstance().post(new MisArtistasResponseEvent(valuesArtistAux));
        }
    }

    /**
     * Returns a new list made of all local entries followed by each server group whose first map
     * does not carry the given error code; it returns null if either input is null.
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
     * Deduplicates by keyID, then sorts by keyName, in place. The stable sort keeps local entries
     * ahead of server entries with the same ID, so the downloaded map survives.
     */
    private void filterSortData(final ArrayList<HashMap<String, String>> list, final String keyID, final String keyName, boolean updateFavoritesState) {
        if (list != null && list.size() > 0) {
            // Sort by ID to find duplicates
            Collections.sort(list, (map, map2) -> {
                // Missing IDs compare as the empty string, so ID-less artists gather at the front
                // of the sorted list.
                String s1 = map.get(keyID) == null ? "" : map.get(keyID);
                String s2 = map2.get(keyID) == null ? "" : map2.get(keyID);
                return s1.compareTo(s2);
            });
            ArrayList<HashMap<String, String>> duplicates = new ArrayList<>();
            int countI = list.size();
            // Example: IDs 4, 9, 4 sort to 4, 4, 9, and the second 4 is marked. The list is left
            // unchanged until the loop ends, so countI stays valid.
            for (int i = 0; i < countI - 1; i++) {
                HashMap<String, String> map = list.get(i);
                HashMap<String, String> map2 = list.get(i + 1);
                // Report entries that arrive without an ID
                if(list.get(i).get(keyID) == null) {
                    String messageException = "#8808 Artist: " + list.get(i).get(keyName) + " Code: " + getCountryCode();
                    NullPointerException nullPointerException = new NullPointerException(messageException);
                    GeneralLog.logException(nullPointerException);
                }
                // Both missing IDs become "", so two artists without an ID count as duplicates.
                // IDs null, null, 7 leave one ID-less entry and artist 7.
                String key1 = map.get(keyID) == null ? "" : map.get(keyID);
                String key2 = map2.get(keyID) == null ? "" : map2.get(keyID);
                if (key1.equals(key2)) {
                    // This class always passes false here, so isFavorite is never copied.
                    if (updateFavoritesState)
                        map.put("isFavorite", map2.get("isFavorite"));
                    duplicates.add(map2);
                }

            }
            // Removal after the scan keeps the indexes compared above aligned.
            Util.removeAllByIdentity(list, duplicates);

            // Sort again by name to present the data in alphabetical order
            Collections.sort(list, (map, map2) -> (map.get(keyName)).compareTo(map2.get(keyName)));

        }
    }
}
