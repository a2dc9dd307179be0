/*
 * Calls the same favorites/list_album endpoint as FavoriteAlbumsTask, but without sort segments.
 * It returns a nested list of string maps instead of model objects. Before JSON.loadJSON parses
 * the reply, four camel-case key names in the text are renamed to the snake-case names listed in
 * the class comment.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Used to load favorites (album) of an account.
 * <p>
 * The response keys are renamed to album_id, album_name, album_photo and artist_name
 * before being parsed into a list of hash tables.
 */
public class FavoritesListAlbumTask extends AbstractRequestTask<ArrayList<ArrayList<HashMap<String, String>>>> {

    /**
     * Defaults are 2000 items from offset 0; change them with the setters before getUrl is called.
     */
    private int size = 2000;
    private int start = 0;

    public FavoritesListAlbumTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {

        StringBuilder builder = new StringBuilder();
        builder.append(RequestMusicManager.getApiEndPoint());
        builder.append("favorites/list_album");
        builder.append("/start/");
        builder.append(start);
        builder.append("/size/");
        builder.append(size);
        builder.append("/appId/");
        builder.append("YOUR_APP_ID");
        builder.append("/appVersion/");
        builder.append("YOUR_APP_ID");
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());

        return builder.toString();
    }

    @Override
    public ArrayList<ArrayList<HashMap<String, String>>> processResponse(String response) throws Exception {
        // Deserialize the list of albums

        if (response != null) {
            // The renaming is plain text replacement over the whole body, so the words are also
            // changed wherever they appear inside values, not only in keys.
            response = response.replace("artistName", "artist_name").replace("albumName", "album_name").replace("albumId", "album_id").replace("albumCover", "album_photo");
            return JSON.loadJSON(response);
        } else {
            // A null response gives an empty outer list, so JSON.loadJSON is never called with
            // null.
            return new ArrayList<ArrayList<HashMap<String, String>>>();
        }
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
