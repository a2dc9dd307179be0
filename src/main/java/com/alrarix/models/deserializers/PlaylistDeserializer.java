/*
 * Builds a PlaylistVO from a JSON object, mapping the string under playlistType to an int through
 * PlaylistModelUtil before default Gson binding. When binding produced a user, that user is
 * replaced by a new UserVO filled only from the top-level user_id, user_first_name and
 * user_last_name keys; any of those absent stay unset.
 */
package com.alrarix.models.deserializers;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.util.PlaylistModelUtil;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;

@Instrumented
public class PlaylistDeserializer implements JsonDeserializer<PlaylistVO> {

    private final String USER_FIRST_NAME = "user_first_name";
    private final String USER_LAST_NAME = "user_last_name";
    private final String PLAYLIST_TYPE = "playlistType";
    private final String USER_ID = "user_id";

    @Override
    public PlaylistVO deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();
        // An absent type key is passed on as the empty string, and PlaylistModelUtil decides what
        // that maps to.
        String type2 = "";
        if(jsonObject.has(PLAYLIST_TYPE)){
            type2 = jsonObject.get(PLAYLIST_TYPE).getAsString();
            // The key is removed before binding so default Gson never sees it, but remove mutates
            // the caller's JsonObject, so the input element loses the key too.
            jsonObject.remove(PLAYLIST_TYPE);
        }
        int playlistType = PlaylistModelUtil.getTypePlaylist(type2);
        PlaylistVO playlist = GsonInstrumentation.fromJson(new Gson(),jsonObject.toString(), PlaylistVO.class);
        playlist.setPlaylistType(playlistType);
        if(playlist.getUser() != null){
            UserVO userVo = new UserVO();
            if(jsonObject.has(USER_ID)){

                userVo.setId(jsonObject.get(USER_ID).getAsString());
            }
            if(jsonObject.has(USER_FIRST_NAME)){
                userVo.setFirstName(jsonObject.get(USER_FIRST_NAME).getAsString());
            }
            if(jsonObject.has(USER_LAST_NAME)){
                userVo.setLastName(jsonObject.get(USER_LAST_NAME).getAsString());
            }
            playlist.setUser(userVo);
        }

        return playlist;
    }
}
