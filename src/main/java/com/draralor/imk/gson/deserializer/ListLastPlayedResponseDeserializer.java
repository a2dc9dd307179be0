/*
 * Converts a list-last-played reply into a ListLastPlayedResponse of EntityInfo objects.
 * deserialize walks the "data" array and skips three kinds of item: those marked unavailable,
 * those whose entity partner name lacks the "cm" prefix and those whose type is not one of five
 * accepted values. Each remaining item's "metadatas" and "date" go to getMetadaByType, which
 * parses the matching Metadata class and attaches a Calendar from getCalendarValue. Only results
 * with a non-empty id are kept, and a missing or non-array "data" aborts with JsonParseException.
 */
package com.draralor.imk.gson.deserializer;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.profile.model.MetadataAlbum;
import com.alrarix.profile.model.MetadataArtist;
import com.alrarix.profile.model.MetadataFavoriteSongs;
import com.alrarix.profile.model.MetadataPlaylist;
import com.alrarix.profile.model.MetadataRadio;
import com.alrarix.profile.model.tasks.ListLastPlayedTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.utils.Util;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@Instrumented
public class ListLastPlayedResponseDeserializer implements JsonDeserializer<ListLastPlayedTask.ListLastPlayedResponse> {
    /**
     * Zone used to read the date strings, which are taken to be in UTC.
     */
    private static String UTC = "GMT-00:00";
    /**
     * Prefix that hasPartnerCorrect requires at the start of an entity's partner name.
     */
    private String CM_SCHEME = "cm";

    /**
     * Reads strDate as a UTC time in EntityInfo.DATE_FORMAT and returns a Calendar at that
     * instant. The string is formatted again in the default zone and reparsed by a second
     * formatter, which also uses the default zone, so the two steps agree.
     */
    private Calendar getCalendarValue(String strDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(EntityInfo.DATE_FORMAT);

            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(UTC));
            Date tmpDate = simpleDateFormat.parse(strDate);

            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            String myDate = simpleDateFormat.format(tmpDate);
            calendar.setTime(new SimpleDateFormat(EntityInfo.DATE_FORMAT).parse(myDate));
        } catch (Exception e) {
            GeneralLog.e(ListLastPlayedResponseDeserializer.class.getSimpleName(), "Invalid date");
        }
        return calendar;
    }

    /**
     * Returns null when type matches no case, since the switch has no default, or when parsing
     * throws, since the catch takes every exception.
     */
    private EntityInfo getMetadaByType(String type, JsonObject json, String strDate) {
        Gson gson = new Gson();
        try {
            EntityInfo entityInfo = null;
            // Entries without an id fall through to the next type, ending as a playlist
            switch (type) {
                case "album":
                    if (json.has("id")) {
                        entityInfo = GsonInstrumentation.fromJson(gson, json, MetadataAlbum.class);
                        ((MetadataAlbum) entityInfo).setCalendar(getCalendarValue(strDate));
                        return entityInfo;
                    }
                case "artist":
                    if (json.has("id")) {
                        entityInfo = GsonInstrumentation.fromJson(gson, json, MetadataArtist.class);
                        ((MetadataArtist) entityInfo).setCalendar(getCalendarValue(strDate));
                        return entityInfo;
                    }
                case "radio":
                    if (json.has("id")) {
                        entityInfo = GsonInstrumentation.fromJson(gson, json, MetadataRadio.class);
                        ((MetadataRadio) entityInfo).setCalendar(getCalendarValue(strDate));
                        return entityInfo;
                    }
                // Playlist parsing needs no id here; deserialize later drops any result whose id
                // is empty.
                case "playlist":
                    entityInfo = GsonInstrumentation.fromJson(gson, json, MetadataPlaylist.class);
                    ((MetadataPlaylist) entityInfo).setCalendar(getCalendarValue(strDate));
                    return entityInfo;
                // No metadata is read for favorite_list; the object gets only the calendar, and
                // break leads to the shared return below.
                case "favorite_list":
                    entityInfo = new MetadataFavoriteSongs();
                    ((MetadataFavoriteSongs) entityInfo).setCalendar(getCalendarValue(strDate));
                    break;
            }
            return entityInfo;
        } catch (Exception e){
            return null;
        }
    }

    /**
     * True only when "partner" exists as an object with a "name" starting with CM_SCHEME: "cm-app"
     * passes, while "xcm" or a missing name fails.
     */
    private boolean hasPartnerCorrect(JsonObject jsonObject){
        boolean bRet = false;
        if (jsonObject.has("partner") && jsonObject.get("partner").getAsJsonObject().has("name")) {
            if(jsonObject.get("partner").getAsJsonObject().get("name").getAsString().startsWith(CM_SCHEME))
                bRet = true;
        }
        return bRet;
    }

    @Override
    public ListLastPlayedTask.ListLastPlayedResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ListLastPlayedTask.ListLastPlayedResponse response = new ListLastPlayedTask.ListLastPlayedResponse();
        List<EntityInfo> activitySocialList = new ArrayList<>();

        if (json.getAsJsonObject().has("data")) {
            JsonElement jsonArray = json.getAsJsonObject().get("data");
            if(jsonArray.isJsonArray()) {
                JsonArray jsonArrayData = jsonArray.getAsJsonArray();
                for (int i = 0, l = jsonArrayData.size(); i < l; i++) {
                    // An item without "available" counts as available; only an explicit false
                    // skips it.
                    boolean isValid = true;
                    JsonObject jsonObject = jsonArrayData.get(i).getAsJsonObject();
                    if (jsonObject.has("available")) {
                        isValid = jsonObject.get("available").getAsBoolean();
                    }

                    if (isValid) {
                        if (jsonObject.has("entity")) {
                            JsonObject jsonObjectEntity = jsonObject.get("entity").getAsJsonObject();

                            // Checked before the type is read, so entities from another partner
                            // are skipped even when their type is valid.
                            if(!hasPartnerCorrect(jsonObjectEntity))
                                continue;

                            String typeElement = jsonObjectEntity.get("type").getAsString();
                            if (hasValidActivityType(typeElement)) {
                                // "date" is read only after the type passes, so every item that
                                // passes must carry one.
                                String strDate = jsonObject.get("date").getAsString();
                                if (jsonObjectEntity.has("metadatas")) {
                                    JsonObject metadatas = jsonObjectEntity.get("metadatas").getAsJsonObject();
                                    EntityInfo entityInfo = getMetadaByType(typeElement, metadatas, strDate);
                                    // A null result or an empty id drops the entry; the id is
                                    // copied into entityId so both fields hold the same value.
                                    if(entityInfo != null && !Util.isEmpty(entityInfo.getId())){
                                        entityInfo.setEntityId(entityInfo.getId());
                                        activitySocialList.add(entityInfo);
                                    }

                                }
                            }
                        }
                    }
                }
            } else {
                // A "data" value that is present but not an array is rejected outright rather than
                // treated as an empty list.
                throw new JsonParseException("Not Json Array " + ListLastPlayedResponseDeserializer.class.getSimpleName());
            }
        } else {
            // The whole reply fails when "data" is absent, while a valid empty array yields an
            // empty list.
            throw new JsonParseException("Not data Array " + ListLastPlayedResponseDeserializer.class.getSimpleName());
        }
        response.setActivitySocialList(activitySocialList);
        return response;
    }

    /**
     * Accepts only the five types getMetadaByType knows; any other, such as "track", makes
     * deserialize skip the item.
     */
    private boolean hasValidActivityType(String type) {
        switch (type) {
            case "album":
            case "favorite_list":
            case "playlist":
            case "artist":
            case "radio":
                return true;
            default:
                return false;
        }
    }
}
