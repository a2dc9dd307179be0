/*
 * Builds playback URIs. It validates a base URL with java.net.URL, then appends non-empty query
 * parameters in list order. getQueryParameters assembles the standard parameter list from a
 * ConfigPlayer, and the one-argument formatURL validates a URL without adding any parameters.
 */
package com.alrarix.playermanager.utils;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alrarix.common.utils.GeneralLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class UrlUtils {

    /**
     * Parameters are joined as raw text. The first kept pair gets '?' and the rest get '&'.
     * Example: base B with preview=0, idPhonogram="" and typeId=10 gives "B?preview=0&typeId=10".
     */
    public static Uri formatURL(@NonNull String baseURL, @Nullable List<Pair<String, String>> queryParameters) throws MalformedURLException {
        // Explicit null check, so a null argument gives MalformedURLException rather than a
        // NullPointerException.
        if(baseURL == null) {
            throw new MalformedURLException("null baseUrl");
        }

        try {
            // Used only for validation. The result is discarded and the original string is used to
            // build the URI.
            new URL(baseURL);
        } catch (MalformedURLException e) {
            GeneralLog.e(e);
            throw new MalformedURLException("baseUrl is not a valid URL");
        }

        StringBuilder urlBuilder = new StringBuilder(baseURL);

        if(queryParameters != null) {
            boolean firstParameter = true;
            int size = queryParameters.size();
            for(int i=0; i<size; i++) {
                Pair<String, String> pair = queryParameters.get(i);
                // Null pairs, and pairs with a null or empty name or value, are skipped without
                // consuming the '?'.
                if(pair == null) {
                    continue;
                }

                String name = pair.first;
                if(name == null || name.isEmpty()) {
                    continue;
                }

                String value = pair.second;
                if(value == null || value.isEmpty()) {
                    continue;
                }

                urlBuilder.append(firstParameter ? '?' : '&');
                firstParameter = false;
                // Names and values are appended without URL encoding.
                urlBuilder.append(name);
                urlBuilder.append("=");
                urlBuilder.append(value);
            }
        }

        return Uri.parse(urlBuilder.toString());
    }

    /**
     * Always adds preview, idPhonogram, typeId and chunk_size in that order, and adds playlistId
     * only when it is non-empty. A null or empty idData is later dropped by formatURL.
     */
    public static List<Pair<String, String>> getQueryParameters(String idData, ConfigPlayer configPlayer){
        List<Pair<String, String>> queryParameters = new ArrayList<>();

        queryParameters.add(new Pair<>("preview", String.valueOf(configPlayer.getIsPreview())));
        queryParameters.add(new Pair<>("idPhonogram", idData));
        queryParameters.add(new Pair<>("typeId", String.valueOf(configPlayer.getTypeId())));
        queryParameters.add(new Pair<>("chunk_size", String.valueOf(configPlayer.getChunkSize())));

        if(configPlayer.getPlaylistId()!=null &&
                !configPlayer.getPlaylistId().isEmpty()) {
            queryParameters.add(new Pair<>("playlistId", configPlayer.getPlaylistId()));
        }
        return queryParameters;
    }

    /**
     * Same validation with no query parameters, so the URL is parsed unchanged.
     */
    public static Uri formatURL(String url) throws MalformedURLException{
        return formatURL(url, null);
    }
}
