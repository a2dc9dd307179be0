/*
 * Turns song metadata from a concrete identifier into a catalog match and reports the outcome to a
 * MusicIdListener or to the hosting activity. updateMetaDataFields picks a route from two
 * configuration flags: a lookup by phonogram id, a track search, or an immediate not-found when a
 * listener is set. The id lookup falls back to the track search when it returns no details. The
 * track search matches results locally and, failing that, asks an autocomplete search whose best
 * result either becomes a match or sends the user to the search screen. Each asynchronous callback
 * checks the shared cancelled flag before reporting, so setting it silences any reply still
 * pending.
 */
package com.alrarix.managers;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alrarix.activities.MusicIdActivity;
import com.alrarix.interfaces.MusicIdListener;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.alrarix.managers.request.tasks.TrackSearchTask;
import com.alrarix.models.SongIdentifierConfig;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerComposersInfo;
import com.draralor.imk.controller.ControllerSearch;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewSearchNew;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMusicIdManager{

    /**
     * May be null; every report below is guarded by a null check, so without a listener outcomes
     * are dropped, except the id match, which goes straight to the activity.
     */
    MusicIdListener musicIdlistener;
    /**
     * Used as the request context and, on an id match, cast to MusicIdActivity, so the id route
     * needs that activity type.
     */
    protected Activity activity;
    private static final String TAG = AbstractMusicIdManager.class.getName();
    final SongIdentifierConfig identifierConfig;
    protected int currentTry;
    /**
     * Starts true in the constructor, so resultFromIdPhonogram does nothing and search callbacks
     * return early until it is set false; the autocomplete phonogram match sets it true itself to
     * stop further reports.
     */
    protected boolean cancelled;
    /**
     * Copied once from the configuration at construction, so later configuration changes are not
     * seen by this instance.
     */
    private final boolean matchByID, matchBySearch;

    AbstractMusicIdManager(Activity activity) {
        this.activity = activity;
        identifierConfig = ApaManager.getInstance().getMetadata().getIdentifierConfig();
        cancelled = true;
        matchByID = identifierConfig.isEnableMatchByID();
        matchBySearch = identifierConfig.isEnableMatchBySearch();
    }

    /**
     * use to start the automatic identification of songs
     */
    public abstract void startId();

    /**
     * use to stop the automatic identification of songs
     */
    public abstract void cancelID();

    public void setListener(MusicIdListener musicIdlistener) {
        this.musicIdlistener = musicIdlistener;
    }

    /**
     * Nulls become empty strings so matching can lowercase and compare them; an empty album then
     * matches any result album, because containsString treats the empty string as contained. The
     * id route needs matchByID and a non-empty idPhonogram, otherwise the search route runs if
     * enabled.
     */
    void updateMetaDataFields(@Nullable String artist, @Nullable String title, @Nullable String album, @Nullable String idPhonogram) {
        if(artist == null)
            artist = "";
        if(title == null)
            title = "";
        if(album == null)
            album = "";

        if(matchByID){
            if(!Util.isEmpty(idPhonogram)) {
                resultFromIdPhonogram(idPhonogram, title, artist, album);
            }else{
                if(matchBySearch)
                    makeSearchTrack(title, artist, album);
                else if(musicIdlistener != null) {
                    // With no listener set, neither cancelID nor the report happens and the
                    // metadata is dropped.
                    cancelID();
                    musicIdlistener.OnMatchNotFound("matchByID & matchBySearch are disabled");
                }
            }
        }else{
            if(matchBySearch)
                makeSearchTrack(title, artist, album);
            else if(musicIdlistener != null) {
                cancelID();
                musicIdlistener.OnMatchNotFound("matchByID & matchBySearch are disabled");
            }
        }
    }

    /**
     * The callback checks cancelled again because the lookup is asynchronous and identification
     * may have been cancelled while it ran.
     */
    private void resultFromIdPhonogram(String id, @NonNull final String title, @NonNull final String artist, @NonNull final String album) {
        if(!cancelled) {
            if (musicIdlistener != null)
                musicIdlistener.setMessage("Searching by TrackId");

            ControllerComposersInfo.getInfoComposers(activity, id, (details) -> {
                if (details != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", getValidateText(details.name));
                    bundle.putString("recorderName", getValidateText(details.recordLabel));
                    bundle.putString("volumeNumber", getValidateText(details.volumeNumber));
                    // Only the first artist is read, so details.artists needs at least one entry
                    // and details.album must be present; getValidateText turns empty fields into
                    // empty strings.
                    bundle.putString("artistId", getValidateText(details.artists[0].id));
                    bundle.putString("artistName", getValidateText(details.artists[0].name));
                    bundle.putString("albumId", getValidateText(details.album.id));

                    bundle.putString("phonogramId", getValidateText(details.id));

                    bundle.putString("albumCover", getValidateText(details.album.cover));
                    bundle.putString("albumName", getValidateText(details.album.name));
                    // Fixed values describe a fresh track that is not a favorite and not
                    // downloaded; phonogramId and imk_music_id both carry details.id.
                    bundle.putString("status_downloading", "TAG_DOWNLOAD_FREE");
                    bundle.putString("isFavorite", "false");
                    bundle.putString("imk_music_id", getValidateText(details.id));
                    bundle.putString("isDownloaded", "false");

                    if (!cancelled)
                        ((MusicIdActivity) activity).onMusicMatch(bundle);

                } else {
                    // No details: fall back to searching by title, or report not found when search
                    // is disabled.
                    if (matchBySearch && !cancelled)
                        makeSearchTrack(title, artist, album);
                    else if (musicIdlistener != null && !cancelled)
                        musicIdlistener.OnMatchNotFound("S/Error de respuesta");
                }
            });
        }
    }

    /**
     * The service is queried with the title alone, bracketed groups removed; artist and album only
     * serve to pick among the results.
     */
    private void makeSearchTrack(String title, String artist, String album){
        final String filteredTitle = makeFilter(title);
        TrackSearchTask requestTask = new TrackSearchTask(activity, filteredTitle);
        requestTask.setOnRequestSuccess(trackSearches -> {
            if(cancelled)
                return;

            // The matching below and the result screen read the tracks as the service's JSON array.
            JSONArray result;
            try {
                result = new JSONArray(GsonSingleton.getInstanceGson().toJson(trackSearches));
            } catch (JSONException e) {
                GeneralLog.d(TAG, "Problema en JSON");
                if (musicIdlistener != null)
                    musicIdlistener.OnMatchNotFound("S/Error de respuesta");
                return;
            }

            boolean acoustic_match_found = false;
            boolean fuzzy_match = false;
            // Pass 0 compares normalized values as they are, pass 1 sets fuzzyMatch. Within a pass
            // the strict rule (title, artist and album) is tried before the lenient one (title
            // plus artist or album). The first index found is reported and ends the loop. Because
            // obtainCoincidenceIndex applies the lenient rule whenever fuzzyMatch is set, both
            // calls in pass 1 use it.
            for (int retry = 0; retry < 2; retry++) {
                int index;
                if (retry == 1)
                    fuzzy_match = true;

                index = obtainCoincidenceIndex(result, filteredTitle, artist, album, fuzzy_match, false);
                if (index != -1) {
                    acoustic_match_found = true;
                    // false marks the result as an index into the array, unlike the autocomplete
                    // match below, which passes an object with -1 and true.
                    if(musicIdlistener != null && !cancelled)
                        musicIdlistener.OnMatchFound(result, index, false);
                    break;
                }

                // if not match found, search using not so many sensible data
                index = obtainCoincidenceIndex(result, filteredTitle, artist, album, fuzzy_match, true);
                if (index != -1) {
                    acoustic_match_found = true;
                    if(musicIdlistener != null && !cancelled)
                        musicIdlistener.OnMatchFound(result, index, false);
                    break;
                }
            }

            // No local match: query the autocomplete endpoint with the filtered title,
            // URL-encoded, added to the default search parameters.
            if (!acoustic_match_found && !cancelled) {
                String url = new SocialSearchTask(activity, SocialSearchTask.Type.AUTO_COMPLETE).getUrl();
                HashMap<String, String> defaultParams = ControllerSearch.getDefaultParametersStatic(activity);
                defaultParams.put("term", ControllerCommon.urlEncodeParam(filteredTitle));
                ControllerCommon.request(activity, url, defaultParams, (results) ->  {
                    if(cancelled)
                        return;

                    JSONObject objResult = null;
                    try {
                        objResult = new JSONObject(results);
                        // A missing bestResult or type throws and lands in the catch below.
                        String type = objResult.getJSONObject("bestResult").getString("type");
                        // A phonogram best result is passed whole, and cancelled is set so any
                        // later callback stays silent.
                        if (type.equals("phonogram")){
                            if(musicIdlistener != null && !cancelled) 
                                musicIdlistener.OnMatchFound(objResult, -1, true);
                            cancelled = true;
                        }else if(!cancelled){

                            // Any other type hands the title to the search screen and closes this
                            // activity.
                            Bundle bundle = new Bundle();
                            bundle.putString("searchTrack", filteredTitle);
                            ViewSearchNew.setAlreadyGetArguments(0);

                            ResponsiveUIActivity responsiveUIActivityReference = MyApplication.getResponsiveUIActivityReference();

                            // Both subscription branches switch the responsive activity, when one
                            // is registered, to the SEARCH state with the title bundle.
                            if (MySubscription.isPreview(activity)) {
                                if(responsiveUIActivityReference != null) {
                                    responsiveUIActivityReference.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(bundle));
                                }
                            } else {
                                if(responsiveUIActivityReference != null) {
                                    responsiveUIActivityReference.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(bundle));
                                }
                            }
                            ScreenAnalitcs.sendScreenEnhanced(activity, "ANALYTICS_KEY_GRACEEVENTNOTFOUNDC/Busqueda");
                            // Runs even when no responsive activity is registered.
                            activity.finish();
                        }
                    } catch (JSONException e) {
                        GeneralLog.d(TAG, "Problema en json");

                        if(musicIdlistener != null && !cancelled) {
                            // objResult is null when the body was not JSON; if it parsed and has
                            // bestResult, the failure came from reading it, and that is reported
                            // as no match rather than a response error.
                            if (objResult != null && objResult.has("bestResult"))
                                musicIdlistener.OnMatchNotFound("C/Sin coincidencias");
                            else
                                musicIdlistener.OnMatchNotFound("C/Error de respuesta");
                        }
                    }
                }, error -> {
                    GeneralLog.d(TAG, "Error al realizar request");
                    if(musicIdlistener != null && !cancelled)
                        musicIdlistener.OnMatchNotFound("C/Error de internet");
                });
            }
        });
        // While not cancelled, every failure reaches the listener once as a classified
        // OnMatchNotFound. A failure whose text is "[]" is classified as no match.
        requestTask.setOnRequestFailed(error -> {
            if(musicIdlistener != null && !cancelled){
                if ("[]".equalsIgnoreCase(error.toString()))
                    musicIdlistener.OnMatchNotFound("C/Sin coincidencias");
                else
                    musicIdlistener.OnMatchNotFound("C/Error de respuesta");
            }

            // Logged even when cancelled or no listener is set.
            GeneralLog.d(TAG, "Error al realizar request");
        });

        if(musicIdlistener != null)
            musicIdlistener.setMessage("searching by track");

        // The search is queued even when cancelled is true; only its callbacks check the flag.
        RequestMusicManager.getInstance().addRequest(requestTask);
    }

    /**
     * Returns the first index whose name, first artistName and albumName match under the chosen
     * rule, or -1. Example: title "Mi Canción" becomes "micancion", and the name "mi cancion (en
     * vivo)" becomes "micancionenvivo"; the longer contains the shorter, so the titles match.
     */
    private int obtainCoincidenceIndex(JSONArray results, String title, String artist, String album, Boolean fuzzyMatch, Boolean ignoreArtist) {
        int index = -1;
        JSONObject jsonObject;

        // The loop below lowercases and filters these again on every element anyway.
        if (fuzzyMatch) {
            title = filterString(title);
            artist = filterString(artist);
        }

        // While to find matching results

        for (int i = 0; i < results.length(); i++) {

            // An element lacking name, artistName or albumName throws and is skipped, so one bad
            // entry does not end the scan.
            try {
                // Get values from the current object of the list of results
                jsonObject = results.getJSONObject(i);

                String auxTitle = jsonObject.getString("name");
                String auxArtist = jsonObject.getJSONArray("artistName").get(0).toString();
                String auxAlbum = jsonObject.getString("albumName");
                Boolean matchFound = false;

                // Lowercasing and trim whitespaces
                title = title.toLowerCase().trim();
                artist = artist.toLowerCase().trim();
                auxTitle = auxTitle.toLowerCase().trim();
                auxArtist = auxArtist.toLowerCase().trim();
                album = album.toLowerCase().trim();
                auxAlbum = auxAlbum.toLowerCase().trim();

                title = filterString(title);
                artist = filterString(artist);
                auxTitle = filterString(auxTitle);
                auxArtist = filterString(auxArtist);
                album = filterString(album);
                auxAlbum = filterString(auxAlbum);
                                
                // The lenient rule lets either artist or album stand in for the other; the strict
                // rule needs all three.
                if (ignoreArtist || fuzzyMatch) {
                    if (containsString(title, auxTitle) && (containsString(artist, auxArtist) || containsString(album, auxAlbum)))
                        matchFound = true;
                } else {
                    if (containsString(title, auxTitle) && containsString(artist, auxArtist) && containsString(album, auxAlbum))
                        matchFound = true;
                }

                if (matchFound)
                    return i;
            } catch (JSONException e) {
                GeneralLog.d(TAG, "Problema en JSON");
            }
        }
        return index;
    }

    /**
     * Removes quotes, acute accents, brackets of every kind and spaces, and folds lowercase
     * accented vowels, so "don't (stop)" becomes "dontstop". Only lowercase vowels are folded,
     * which is why the loop lowercases before filtering.
     */
    private String filterString(String string) {
        string = string.replaceAll("['´\"()\\[\\]{} ]", "");
        string = string.replace("á", "a");
        string = string.replace("é", "e");
        string = string.replace("í", "i");
        string = string.replace("ó", "o");
        string = string.replace("ú", "u");
        return string;
    }

    // Considering the length of strings to know if matchFound
    private boolean containsString(String completeString, String matchedString) {
        // True when the longer string contains the shorter, in either order; equal lengths need
        // equality, and an empty string counts as contained in anything. Example: "hello" against
        // "helloremix" is true.
        if (completeString.length() > matchedString.length())
            return completeString.contains(matchedString);
        else
            return matchedString.contains(completeString);
    }
    
    private String makeFilter(String input){
        // Non-greedy patterns drop each group up to its first closing bracket. The result is not
        // trimmed, so "Song (Live) [Remix]" yields "Song" followed by two spaces.
        input = input.replaceAll("\\(.*?\\)", ""); // replace the elements between () with nothing
        input = input.replaceAll("\\[.*?\\]", "");
        return input.replaceAll("\\{.*?\\}", "");
    }

    /**
     * Returns text unchanged unless Util.isEmpty reports it empty, in which case an empty string
     * is stored instead.
     */
    private String getValidateText(String text) {
        return evaluateText(text) ? text : "";
    }

    private boolean evaluateText(String text) {
        return !Util.isEmpty(text);
    }

}
