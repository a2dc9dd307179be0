/*
 * Asks the server which albums, phonograms, artists, radios, playlists and users the current user
 * has favorited or follows, and turns the reply into one HasUserInteractionsModel of integer ids.
 * getUrl builds a path from the API endpoint, app id and version, country, language and wap token.
 * Both getUrl and getPostParams carry the optional type filter set through setType.
 * processResponse reads two sections, isFavorite and isFollowing, and in each list it uses only
 * the first nested array.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.support.annotation.StringDef;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.HasUserInteractionsModel;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.disk.DiskUtility;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class HasUserInteractionsTask extends AbstractRequestTask<HasUserInteractionsModel> {
    final public static String REQUEST_TAG = HasUserInteractionsTask.class.getSimpleName();
    HashMap<String,String> params = new HashMap<String,String>();

    /**
     * The four values allowed for setType. With source retention the annotation only guides
     * compile-time checks and is gone at runtime.
     */
    @StringDef({
            FavoriteType.TYPE_ALBUMS,
            FavoriteType.TYPE_MUSIC,
            FavoriteType.TYPE_RADIOS,
            FavoriteType.TYPE_USERS
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface FavoriteType{
        String TYPE_ALBUMS = "albums";
        String TYPE_MUSIC = "phonograms";
        String TYPE_RADIOS = "radios";
        String TYPE_USERS = "users";

    }

    /**
     * Optional filter. While it is null, neither the query string nor the post params name a type.
     */
    private String type;

    public HasUserInteractionsTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {

        StringBuilder url = new StringBuilder(RequestMusicManager.getApiEndPoint());
        url.append("favorites/hasUserInteractions");
        url.append("/appId/" +APP_ID);
        url.append("/appVersion/" +APP_VERSION);
        url.append("/ct/");
        url.append(getCountryCode());
        url.append("/lang/");
        url.append(DiskUtility.getInstance().getLanguage());
        url.append("/token_wap/");
        url.append(getTokenWap());

        // The type goes after all path segments as a query string, so type "radios" ends the URL
        // with ?type=radios.
        if (type != null ) {
            url.append("?type=");
            url.append(type);
        }

        return url.toString();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        // Built anew on every call from the current type, so a setType made after construction
        // still shows up here.
        Map<String, String> params = new HashMap<String, String>();
        if (type != null)
            params.put("type", type);
        return params;
    }


    public void setType(String type) {
        this.type = type;
    }

    @Override
    public HasUserInteractionsModel processResponse(String response) throws Exception {
        HasUserInteractionsModel hasUserInteractionsModel = new HasUserInteractionsModel();

        // A malformed reply throws here, and the exception leaves processResponse to the caller.
        JSONObject jsonObject = JSONObjectInstrumentation.init(response);

        // Each list arrives wrapped in an outer array, and only element 0 of it is read. For
        // "isFavorite":{"albums":[[12,34]]} the model gets albums 12 and 34. An empty outer array
        // adds nothing, and a missing key skips that list.
        if (jsonObject.has("isFavorite")) {
            JSONObject favoritesJsonObject = jsonObject.getJSONObject("isFavorite");
            if (favoritesJsonObject.has("albums")) {
                JSONArray favoriteAlbumsJSONArray = favoritesJsonObject.getJSONArray("albums");
                if (favoriteAlbumsJSONArray.length() > 0) {
                    // getJSONArray(0) throws JSONException if the first element is not itself an
                    // array.
                    JSONArray favoritesAlbumsJSONArray = favoriteAlbumsJSONArray.getJSONArray(0);
                    for (int i = 0,lenght=favoritesAlbumsJSONArray.length(); i < lenght ; i++) {
                        // getInt also accepts numeric strings, but a non-numeric entry throws and
                        // aborts the whole parse.
                        hasUserInteractionsModel.getAlbums().add(favoritesAlbumsJSONArray.getInt(i));
                    }
                }
            }
            if (favoritesJsonObject.has("phonograms")) {
                JSONArray favoritePhonogramsJSONArray = favoritesJsonObject.getJSONArray("phonograms");
                if (favoritePhonogramsJSONArray.length() > 0) {
                    JSONArray favoritesPhonogramsJSONArray = favoritePhonogramsJSONArray.getJSONArray(0);
                    for (int i = 0,lenght=favoritesPhonogramsJSONArray.length(); i < lenght; i++) {
                        hasUserInteractionsModel.getPhonograms().add(favoritesPhonogramsJSONArray.getInt(i));
                    }
                }
            }

            if (favoritesJsonObject.has("artists")) {
                JSONArray favoriteArtistsJSONArray = favoritesJsonObject.getJSONArray("artists");
                if (favoriteArtistsJSONArray.length() > 0) {
                    JSONArray favoritesArtistsJSONArray = favoriteArtistsJSONArray.getJSONArray(0);
                    for (int i = 0,lenght=favoritesArtistsJSONArray.length(); i < lenght ; i++) {
                        hasUserInteractionsModel.getArtists().add(favoritesArtistsJSONArray.getInt(i));
                    }
                }
            }


            if (favoritesJsonObject.has("radios")) {
                JSONArray radiosJSONArray = favoritesJsonObject.getJSONArray("radios");
                if (radiosJSONArray.length() > 0) {
                    JSONArray favoritesRadiosJSONArray = radiosJSONArray.getJSONArray(0);
                    for (int i = 0,lenght=favoritesRadiosJSONArray.length(); i < lenght;i++) {
                        // Radio ids are read as strings so that empty entries can be dropped. "7"
                        // becomes 7 and "" is skipped, but a non-numeric string makes
                        // Integer.valueOf throw NumberFormatException.
                        String radio = favoritesRadiosJSONArray.getString(i);
                        if (radio != null && radio.isEmpty() == false) {
                            hasUserInteractionsModel.getRadios().add(Integer.valueOf(radio));
                        }
                    }
                }
            }
        }

        // The following section holds playlists and users. They are parsed the same way as radios:
        // first nested array only, string entries, empty strings skipped.
        if (jsonObject.has("isFollowing")) {
            JSONObject followingJsonObject = jsonObject.getJSONObject("isFollowing");

            if (followingJsonObject.has("playlists")) {
                JSONArray playListsJSONArray = followingJsonObject.getJSONArray("playlists");
                if (playListsJSONArray.length() > 0) {
                    JSONArray   followingPlaylistsJSONArray = playListsJSONArray.getJSONArray(0);
                    for (int i = 0,lenght=followingPlaylistsJSONArray.length(); i < lenght; i++) {
                        String playlist = followingPlaylistsJSONArray.getString(i);
                        if (playlist != null && playlist.isEmpty() == false) {
                            hasUserInteractionsModel.getPlaylists().add(Integer.valueOf(playlist));
                        }
                    }
                }
            }

            if (followingJsonObject.has("users")) {
                JSONArray usersJSONArray = followingJsonObject.getJSONArray("users");

                if (usersJSONArray.length() > 0) {
                    JSONArray followingUsersJSONArray = usersJSONArray.getJSONArray(0);
                    for (int i = 0,lenght=followingUsersJSONArray.length(); i < lenght; i++) {
                        String user = followingUsersJSONArray.getString(i);
                        if (user != null && user.isEmpty() == false) {
                            hasUserInteractionsModel.getUsers().add(Integer.valueOf(user));
                        }
                    }
                }
            }
        }


        return hasUserInteractionsModel;
    }

    @Override
    public boolean getCache() {
        return true;
    }
}
