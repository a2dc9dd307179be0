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

        // A missing country object leaves the config at its own defaults.
        if(jObject != null){
            try{
                // optJSONObject returns null for a missing key, so a missing wrapper throws a
                // NullPointerException. That skips every later setter. The inline defaults apply
                // only when the wrapper exists without "size".
                config.setEnabled(jObject.optJSONObject("predictiveSearch").optBoolean("enabled", true));
                config.setMinCharacters(jObject.optJSONObject("sizeToStart").optInt("size", 2));
                // "delay" is a plain number at top level, unlike the wrapped sizes.
                config.setDelay(jObject.optInt("delay", 500));
                config.setMaxTracks(jObject.optJSONObject("sizeTracks").optInt("size", 4));
                config.setMaxArtists(jObject.optJSONObject("sizeArtists").optInt("size", 4));
                config.setMaxAlbums(jObject.optJSONObject("sizeAlbums").optInt("size", 4));
                config.setMaxPlaylists(jObject.optJSONObject("sizePlaylists").optInt("size", 4));
                config.setMaxRadios(jObject.optJSONObject("sizeRadios").optInt("size", 4));
                config.setMaxPodcats(jObject.optJSONObject("sizePodcast").optInt("size", 4));
                config.setMaxUsers(jObject.optJSONObject("sizeUsers").optInt("size", 4));
                config.setMaxRecentSearches(jObject.optJSONObject("maxRecentSearch").optInt("size", 4));
                config.setSeeAllSearch(jObject.optJSONObject("seeAllSearch").optInt("size", 200));
                // A missing "searchPriority" throws a JSONException that is not caught here.
                JSONArray jsonArray = jObject.getJSONArray("searchPriority");
                // Keeps the given order and drops duplicates: ["a","b","a"] becomes {a, b}.
                Set<String> searchPriority = new LinkedHashSet<>();
                for(int i = 0; i < jsonArray.length(); i++){
                    searchPriority.add(jsonArray.getString(i));
                }
                config.setSearchPriority(searchPriority);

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

}
