/*
 * Deserializes a social activity feed, a JSON array of activity objects, into a
 * SocialActivitiesResponse holding a list of ActivitySocial. deserialize filters each entry by
 * partner name, by the presence of a type and by an allowed set of activity types. It then fills
 * id, date and type before setUnique, setGame and setEntity attach the optional parts. Entity
 * metadata is parsed into a MetaDatas class chosen by the entity type, and for music also by the
 * activity type, so the activity type must be set first. Nested parts use fresh plain Gson
 * instances rather than the context.
 */
package com.draralor.imk.gson.deserializer;

import com.alrarix.profile.contract.MetaDatas;
import com.alrarix.profile.model.ActivitySocial;
import com.alrarix.profile.model.EntitySocial;
import com.alrarix.profile.model.GameSocial;
import com.alrarix.profile.model.MetadataAlbum;
import com.alrarix.profile.model.MetadataArtist;
import com.alrarix.profile.model.MetadataGroup;
import com.alrarix.profile.model.MetadataMusic;
import com.alrarix.profile.model.MetadataMusicTrack;
import com.alrarix.profile.model.MetadataPlaylist;
import com.alrarix.profile.model.MetadataRadio;
import com.alrarix.profile.model.MetadataUser;
import com.alrarix.profile.model.Unique;
import com.alrarix.profile.model.tasks.SocialActivitiesTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SocialActivitiesResponseDeserializer implements JsonDeserializer<SocialActivitiesTask.SocialActivitiesResponse> {

    /**
     * Prefix that a partner name must start with for an activity to be kept.
     */
    private String CM_SCHEME = "cm";

    /**
     * Returns the first entry whose type is "default", parsed as GameSocial, or null when none
     * matches or the array is empty; each element is assumed to be a JSON object.
     */
    private GameSocial getDefaultGame(JsonArray gameList) {
        GameSocial gameSocial = null;
        int size = gameList.size();
        JsonObject gameObject;
        for (int index = 0; index < size; index++) {
            gameObject = gameList.get(index).getAsJsonObject();
            if (gameObject.has("type") && gameObject.get("type").getAsString().equals("default")) {
                gameSocial = new Gson().fromJson(gameObject, GameSocial.class);
                break;
            }
        }
        return gameSocial;
    }

    /**
     * Picks the metadata class for an entity type and parses metadatasObject into it. A null type,
     * an unknown type or any exception during parsing gives null. For example, type user without
     * idUserCM but with id is parsed as MetadataAlbum. With neither key it falls through to the
     * radio case, breaks, and is parsed as MetadataGroup, which is also where joinGroup ends.
     */
    private MetaDatas getMetadaByType(ActivitySocial activitySocial, String type, JsonObject metadatasObject) {

        Gson localGson = new Gson();
        try {
            if (type != null) {
                // user, album, artist and radio fall through to the next type when their id is missing
                switch (type) {
                    case "user":
                        if (metadatasObject.has("idUserCM")) {
                            MetadataUser metadataUser = localGson.fromJson(metadatasObject, MetadataUser.class);
                            return metadataUser;
                        }
                    case "album":
                        if (metadatasObject.has("id")) {
                            MetadataAlbum album = localGson.fromJson(metadatasObject, MetadataAlbum.class);
                            return album;
                        }
                    case "artist":
                        if (metadatasObject.has("id")) {
                            MetadataArtist artist = localGson.fromJson(metadatasObject, MetadataArtist.class);
                            return artist;
                        }
                    case "radio":
                        if (metadatasObject.has("id")) {
                            MetadataRadio metadataRadio = localGson.fromJson(metadatasObject, MetadataRadio.class);
                            return metadataRadio;
                        }
                        break;
                    case "joinGroup":
                        break;
                    case "playlist":
                        MetadataPlaylist metadataPlaylist = localGson.fromJson(metadatasObject, MetadataPlaylist.class);
                        return metadataPlaylist;
                    case "music":
                        // Music metadata depends on the parent activity's type, so setType must
                        // already have run on activitySocial when this is reached.
                        if (activitySocial.getType().equals("favorite_track")) {
                            MetadataMusicTrack metadataMusicTrack = localGson.fromJson(metadatasObject, MetadataMusicTrack.class);
                            return metadataMusicTrack;
                        } else {
                            MetadataMusic metadataMusic = localGson.fromJson(metadatasObject, MetadataMusic.class);
                            return metadataMusic;
                        }
                    default:
                        return null;
                }
                MetadataGroup metadataGroup = localGson.fromJson(metadatasObject, MetadataGroup.class);
                return metadataGroup;
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    /**
     * An entry is kept only when it has a partner object whose name starts with CM_SCHEME; a
     * missing partner or a missing name rejects it. For example, a name of "cm-web" passes and
     * "web" does not.
     */
    private boolean hasPartnerCorrect(JsonObject jsonObject) {
        if (!jsonObject.has("partner")) {
            return false;
        }
        JsonObject partner = jsonObject.get("partner").getAsJsonObject();
        if (!partner.has("name")) {
            return false;
        }
        String name = partner.get("name").getAsString();
        return name.startsWith(CM_SCHEME);
    }

    /**
     * An EntitySocial is attached only when the entry has an entity with a type; an entity without
     * a type is dropped entirely. The id is copied only when it is not an object. Metadata is
     * resolved by getMetadaByType, which may return null.
     */
    private void setEntity(JsonObject jsonObject, ActivitySocial activitySocial) {
        if (jsonObject.has("entity")) {
            JsonObject entityObject = jsonObject.getAsJsonObject("entity");
            if (entityObject.has("type")) {
                String entityType = entityObject.get("type").getAsString();
                EntitySocial entitySocial = new EntitySocial();
                if (entityObject.has("id") && !entityObject.get("id").isJsonObject()) {
                    entitySocial.setId(entityObject.get("id").getAsString());
                }
                entitySocial.setType(entityType);
                if (entityObject.has("metadatas")) {
                    JsonObject metadatasObject = entityObject.get("metadatas").getAsJsonObject();
                    MetaDatas metaDatas = getMetadaByType(activitySocial, entityType, metadatasObject);
                    entitySocial.setMetaDatas(metaDatas);
                }
                activitySocial.setEntity(entitySocial);
            }
        }
    }

    /**
     * Sets the default game from the games array. With no default entry the game is set to null,
     * and without a games key it is left untouched.
     */
    private void setGame(JsonObject jsonObject, ActivitySocial activitySocial) {
        if (jsonObject.has("games")) {
            JsonArray gameJsonArray = jsonObject.getAsJsonArray("games");
            GameSocial gameSocial = getDefaultGame(gameJsonArray);
            activitySocial.setGameSocial(gameSocial);
        }
    }

    /**
     * When unique is present it is parsed with a plain Gson and attached; otherwise it stays
     * unset.
     */
    private void setUnique(JsonObject jsonObject, ActivitySocial activitySocial) {
        if (jsonObject.has("unique")) {
            JsonElement uniqueJson = jsonObject.get("unique");
            Unique unique = new Gson().fromJson(uniqueJson, Unique.class);
            activitySocial.setUnique(unique);
        }
    }

    @Override
    public SocialActivitiesTask.SocialActivitiesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // Only an array is accepted; any other shape fails the whole response.
        if (!json.isJsonArray()) {
            throw new JsonParseException("Not Json Array " + SocialActivitiesResponseDeserializer.class.getSimpleName());
        }
        SocialActivitiesTask.SocialActivitiesResponse response = new SocialActivitiesTask.SocialActivitiesResponse();
        List<ActivitySocial> list = new ArrayList<>();
        ActivitySocial activitySocial;
        JsonArray jsonArray = json.getAsJsonArray();
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {

            // Each element must be an object; entries that fail any of the three filters below are
            // skipped without error.
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

            if (!hasPartnerCorrect(jsonObject)) {
                continue;
            }
            if (!jsonObject.has("type")) {
                continue;
            }
            String type = jsonObject.get("type").getAsString();
            if (!hasValidActivityType(type)) {
                continue;
            }
            activitySocial = new ActivitySocial();

            // id and date are read without a presence check, so entries that pass the filters are
            // expected to carry both.
            activitySocial.setId(jsonObject.get("id").getAsString());
            activitySocial.setDate(jsonObject.get("date").getAsString());
            activitySocial.setType(jsonObject.get("type").getAsString());

            setUnique(jsonObject, activitySocial);
            setGame(jsonObject, activitySocial);
            setEntity(jsonObject, activitySocial);
            list.add(activitySocial);
        }
        response.setActivitySocialList(list);
        return response;
    }

    /**
     * Accepts exactly the fourteen activity types listed; any other string, including a case
     * variant, is rejected.
     */
    private boolean hasValidActivityType(String type) {
        switch (type) {
            case "favorite_album":
            case "favorite_artist":
            case "play_track":
            case "playlist_append_track":
            case "favorite_track":
            case "follow_playlist":
            case "follow_user":
            case "favorite_radio":
            case "subscribe_weekly_plan":
            case "subscribe_monthly_plan":
            case "add_facebook":
            case "register_user":
            case "playlist_was_followed":
            case "be_followed":
                return true;
            default:
                return false;
        }
    }
}
