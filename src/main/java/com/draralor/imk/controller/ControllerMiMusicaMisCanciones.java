/*
 * Assembles the song list for the My Music screen from songs stored on the device and the
 * favourite songs the server returns, and keeps the last parsed server list in valuesMusic.
 * getOfflineMusic chooses, by the view's offline state, either the offline query with preloaded
 * songs removed or the online query unfiltered. An offline view with a local list gets it straight
 * away as a MisCancionesResponseEvent. Otherwise a FavoritesListMusicTask is queued, and
 * musicServiceHelper renames keys in the JSON text, parses it, merges it after the local rows,
 * deduplicates by music_id while carrying isFavorite across, sorts by music_name and posts the
 * event.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoritesListMusicTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.MisCancionesResponseEvent;
import com.draralor.imk.helpers.PreloadHelper;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

@Instrumented
public class ControllerMiMusicaMisCanciones extends ControllerCommon {

    /**
     * Set only by the two-argument constructor. After the one-argument constructor it stays null,
     * which getOfflineMusic and the success callback check for.
     */
    private ViewCommon view;
    /**
     * Server songs from the last parse, without the downloaded rows. It is empty after a parse
     * failure and null until the first response.
     */
    private ArrayList<HashMap<String, String>> valuesMusic;

    public ControllerMiMusicaMisCanciones(Context context) {
        super(context);
    }

    public ControllerMiMusicaMisCanciones(Context context, ViewCommon view) {
        super(context, view);
        this.view = view;
    }

    @Override
    protected void treatError(ViewCommon context, View view, String response, int idAction) {}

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

    /**
     * Removes from the given list, in place, the phonograms that are marked as preloaded
     * under the given shared preferences key.
     *
     * @param list                A list of phonograms (artists, albums, songs)
     * @param prefPhonogramIDKey  The map key holding each phonogram's ID
     * @param preloadedMapsHelper The shared preferences key of the preloaded phonograms
     * @return The same list, filtered, or null if it was null
     */
    public static ArrayList<HashMap<String, String>> filterPreloadedPhonograms(ArrayList<HashMap<String, String>> list, String prefPhonogramIDKey, String preloadedMapsHelper) {
        if (list != null) {
            ArrayList<HashMap<String, String>> listTemp;
            // A copy is iterated so that removing from the original does not throw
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

    private ArrayList<HashMap<String, String>> getOfflineMusic() {
        // With no view there is no offline state to read, so a null result sends getMisCanciones
        // to the server.
        if (view == null)
            return null;
        DataHelper dh = DataHelper.getInstance();
        // Offline views use the offline query and drop songs marked preloaded. Online views use
        // the other query with no preload filter.
        ArrayList<HashMap<String, String>> valuesSA = view.isOffline() ?
                filterPreloadedPhonograms(dh.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSICS_OFF(), false), "music_id", "PRELOADED_PHONOGRAMS_SHARED_KEY")
                : dh.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSICS(), false);
        return valuesSA;
    }


    public void getMisCanciones() {
        final ArrayList<HashMap<String, String>> valuesSA = getOfflineMusic();
        // Offline with a local list, the list is posted on the bus as it is and the loading
        // indicator is hidden, with no request.
        if(valuesSA != null && view.isOffline()) {
            BusProvider.getInstance().post(new MisCancionesResponseEvent(valuesSA));
            view.hideLoadingImmediately();
        }else {
            FavoritesListMusicTask favoritesListMusicTask = new FavoritesListMusicTask(c);
            favoritesListMusicTask.setStart(0);
            favoritesListMusicTask.setSize(2000);
            // After a success the indicator is hidden once the merge has posted, and only when a
            // view exists. A refresh hides it before merging.
            favoritesListMusicTask.setOnRequestSuccess(favoriteMusic -> {
                musicServiceHelper(valuesSA, favoriteMusic);
                if (view != null)
                    view.hideLoadingImmediately();
            });
            favoritesListMusicTask.setOnRequestRefresh(favoriteMusic ->  {
                view.hideLoadingImmediately();
                musicServiceHelper(valuesSA,favoriteMusic);
            });

            RequestMusicManager.getInstance().addRequest(favoritesListMusicTask);
        }
    }

    /**
     * Unlike the album and artist versions, this one is called with updateFavoritesState true.
     */
    private void filterSortData(final ArrayList<HashMap<String, String>> list, final String keyID, final String keyName, boolean updateFavoritesState) {
        if (list != null && list.size() > 0) {
            // Sort by ID to find duplicates
            Collections.sort(list, (map, map2) -> StringUtils.compare(map.get(keyID), map2.get(keyID)));
            ArrayList<HashMap<String, String>> duplicates = new ArrayList<>();
            int countI = list.size();
            for (int i = 0; i < countI - 1; i++) {
                HashMap<String, String> map = list.get(i);
                HashMap<String, String> map2 = list.get(i + 1);
                // Pairs are compared only when the first ID is non-null, so songs without an ID
                // are all kept, while equal IDs mark the later map as a duplicate.
                if (map.get(keyID) != null && map.get(keyID).equals(map2.get(keyID))) {
                    if (updateFavoritesState)
                        map.put("isFavorite", map2.get("isFavorite"));
                    duplicates.add(map2);
                }

            }
            Util.removeAllByIdentity(list, duplicates);

            // Sort again by name to present the data in alphabetical order
            Collections.sort(list, (map, map2) -> (map.get(keyName)).compareTo(map2.get(keyName)));

        }
    }

    private void musicServiceHelper(final ArrayList<HashMap<String, String>> valuesSA, String response){
        if(response!= null){
            // The replacement is case-sensitive, so the first replace leaves "artistName" and
            // "albumName" alone. It renames only the quoted "name" key.
            response = response.replace("\"name\"", "\"music_name\"").replace("artistName","artist_name").replace("albumName","album_name").replace("phonogramId","music_id");
            try {
                // JSONArrayInstrumentation.init builds the JSONArray as its constructor would
                // while letting the New Relic agent trace it. A malformed response throws
                // JSONException and lands in the catch.
                JSONArray jsonA = JSONArrayInstrumentation.init(response);
                // Wrapped as a single group so addData can check its first map for the
                // PHONOGRAMS_NOT_FOUND error code.
                ArrayList<ArrayList<HashMap<String, String>>> result = new ArrayList<>(1);
                result.add(parseJSONArray(jsonA, null));
                // A second parse feeds valuesMusic, so it holds only the server songs in server
                // order, apart from the merged and re-sorted list.
                setValuesMusic(parseJSONArray(jsonA, null));
                ArrayList<HashMap<String, String>> valuesSAAux = addData(valuesSA, result, "PHONOGRAMS_NOT_FOUND");
                filterSortData(valuesSAAux, "music_id", "music_name", true);
                // The renamed keys music_id and music_name are the ones passed to filterSortData
                // above, so server and local songs deduplicate and sort together.
                notifyDownloadView(valuesSAAux);

            } catch (JSONException e) {
                // On a parse error the downloaded list is posted unchanged, with no deduplication
                // or sorting, and valuesMusic is reset to empty.
                notifyDownloadView(valuesSA);
                setValuesMusic(new ArrayList<>());
                GeneralLog.e(e);
            }

        }
    }

    /**
     * Songs always reach the view through the bus, even on the server path.
     */
    private void notifyDownloadView(ArrayList<HashMap<String, String>> valuesAlbum){
        BusProvider.getInstance().post(new MisCancionesResponseEvent(valuesAlbum));
    }
    /**
     * Returns a new list of all local rows followed by every group whose first map lacks the given
     * error code, or null if either input is null.
     */
    private ArrayList<HashMap<String, String>> addData(ArrayList<HashMap<String, String>> valuesPL,
                                                             ArrayList<ArrayList<HashMap<String, String>>> list,
                                                             String error) {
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

    public ArrayList<HashMap<String, String>> getValuesMusic() {
        return valuesMusic;
    }

    public void setValuesMusic(ArrayList<HashMap<String, String>> valuesMusic) {
        this.valuesMusic = valuesMusic;
    }


}
