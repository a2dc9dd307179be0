/*
 * Builds a SearchConfig from the section getCountryJSON returns. Each result limit is read from a
 * nested {"size": n} object, with an inline default. With no section, the newly constructed
 * SearchConfig is returned without any setter having been called.
 */
package com.alrarix.parsers;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.SearchConfig;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchConfigParser extends AbstractParser<SearchConfig> {

    public SearchConfigParser(String curCountry){
        super(curCountry);
    }

    @Override
    public SearchConfig parse(String responseAsText) throws JSONException {
        JSONObject jObject = this.getCountryJSON(responseAsText);
        SearchConfig config = new SearchConfig();

        if(jObject != null){
            try{
                // optJSONObject returns null for a missing key, so a missing wrapper falls back to
                // the same inline default as a wrapper without "size".
                JSONObject predictive = jObject.optJSONObject("predictiveSearch");
                // Example: {"predictiveSearch":{"enabled":false}} turns it off, while a wrapper
                // without "enabled" leaves it on.
                config.setEnabled(predictive == null || predictive.optBoolean("enabled", true));
                config.setMinCharacters(optSize(jObject, "sizeToStart", 2));
                // Unlike the size limits, delay is a plain number on the section itself, with no
                // wrapper object.
                config.setDelay(jObject.optInt("delay", 500));
                config.setMaxTracks(optSize(jObject, "sizeTracks", 4));
                config.setMaxArtists(optSize(jObject, "sizeArtists", 4));
                config.setMaxAlbums(optSize(jObject, "sizeAlbums", 4));
                config.setMaxPlaylists(optSize(jObject, "sizePlaylists", 4));
                config.setMaxRadios(optSize(jObject, "sizeRadios", 4));
                config.setMaxPodcats(optSize(jObject, "sizePodcast", 4));
                config.setMaxUsers(optSize(jObject, "sizeUsers", 4));
                config.setMaxRecentSearches(optSize(jObject, "maxRecentSearch", 4));
                config.setSeeAllSearch(optSize(jObject, "seeAllSearch", 200));
                // This key is required. A missing or non-array "searchPriority" throws
                // JSONException, which the NullPointerException catch does not stop, so parse
                // fails instead of returning a partly filled config.
                JSONArray jsonArray = jObject.getJSONArray("searchPriority");
                // LinkedHashSet keeps the server's order and drops repeats, so
                // ["radio","track","radio"] becomes [radio, track].
                Set<String> searchPriority = new LinkedHashSet<>();
                for(int i = 0; i < jsonArray.length(); i++){
                    searchPriority.add(jsonArray.getString(i));
                }
                config.setSearchPriority(searchPriority);

                // This key is optional. When it is absent, the setter is never called and
                // SearchConfig keeps its own value.
                if(jObject.has("assistantSearchPriority")){
                    JSONArray priorityArray = jObject.getJSONArray("assistantSearchPriority");
                    Set<String> priority = new LinkedHashSet<>();
                    for(int i = 0; i < priorityArray.length(); i++){
                        priority.add(priorityArray.getString(i));
                    }
                    config.setAssistantSearchPriority(priority);
                }
            }catch (NullPointerException e){
                GeneralLog.logException(e);
            }

        }
        return config;
    }

    /**
     * Reads parent[key].size; for example, {"sizeTracks":{"size":6}} gives 6. A missing or
     * non-object wrapper, or a wrapper with no numeric size, gives the fallback.
     */
    private static int optSize(JSONObject parent, String key, int fallback){
        JSONObject wrapper = parent.optJSONObject(key);
        return wrapper != null ? wrapper.optInt("size", fallback) : fallback;
    }

}
