/*
 * Loads the detail of one event from the CDN and builds an EventDetail field by field from the
 * JSON reply. The event id and an optional country code come from constructors or setters. getUrl
 * uses the explicit country when one is set and otherwise the base task's country. processResponse
 * accepts two keys for most fields, preferring the first, and sets every field to an empty string
 * when no key is present, so no setter is skipped.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.model.EventDetail;

import org.json.JSONObject;

public class TopEventDetailTask extends AbstractRequestTask<EventDetail> {

    /**
     * Both fields may be null. The context-only constructor leaves entityID null until setEntityID
     * runs, and a null countryCode means the base task's country is used.
     */
    private String entityID;
    private String countryCode;

    public TopEventDetailTask(Context context) {
        super(context);
    }

    public TopEventDetailTask(Context context, @NonNull String entityID) {
        super(context);
        this.entityID = entityID;
    }

    public TopEventDetailTask(Context context, @NonNull String entityID, @NonNull String countryCode) {
        super(context);
        this.entityID = entityID;
        this.countryCode = countryCode;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getCDNEndPoint());
        builder.append("top/eventDetail");
        builder.append("/eventId/");
        // StringBuilder appends a null entityID as the text "null", so with the context-only
        // constructor setEntityID has to run before getUrl.
        builder.append(entityID);
        builder.append("/ct/");
        // For example, new TopEventDetailTask(ctx, "42", "br") puts /ct/br in the URL whatever the
        // base task's country is. With the two-argument constructor, the base country fills this
        // segment.
        builder.append(countryCode == null ? getCountryCode() : countryCode);
        builder.append("/lang/");
        builder.append(getLanguage());
        return builder.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public EventDetail processResponse(String response) throws Exception {
        // Each block checks has() before getString, so a missing key never throws. getString still
        // turns non-string values, such as numbers, into text.
        EventDetail eventDetail = new EventDetail();
        JSONObject responseObject =  new JSONObject(response);
        // The first key wins when both exist. For example, {"entityId":"7","id_entidade":"9"}
        // gives entity id "7".
        if (responseObject.has("entityId")) {
            eventDetail.setEntityID(responseObject.getString("entityId"));
        } else if (responseObject.has("id_entidade")) {
            eventDetail.setEntityID(responseObject.getString("id_entidade"));
        } else {
            eventDetail.setEntityID("");
        }
        // eventId, date and headline each accept only a single key, unlike the fields around them.
        if (responseObject.has("eventId")) {
            eventDetail.setEventId(responseObject.getString("eventId"));
        } else {
            eventDetail.setEventId("");
        }
        if (responseObject.has("place")) {
            eventDetail.setPlace(responseObject.getString("place"));
        } else if (responseObject.has("localidade")) {
            eventDetail.setPlace(responseObject.getString("localidade"));
        } else {
            eventDetail.setPlace("");
        }
        if (responseObject.has("partner")) {
            eventDetail.setPartner(responseObject.getString("partner"));
        } else if (responseObject.has("plataforma")) {
            eventDetail.setPartner(responseObject.getString("plataforma"));
        } else {
            eventDetail.setPartner("");
        }
        if (responseObject.has("image")) {
            eventDetail.setImageURL(responseObject.getString("image"));
        } else if (responseObject.has("foto")) {
            eventDetail.setImageURL(responseObject.getString("foto"));
        } else {
            eventDetail.setImageURL("");
        }
        if (responseObject.has("description")) {
            eventDetail.setDescription(responseObject.getString("description"));
        } else if (responseObject.has("descricao")) {
            eventDetail.setDescription(responseObject.getString("descricao"));
        } else {
            eventDetail.setDescription("");
        }
        if (responseObject.has("partnerUrl")) {
            eventDetail.setPartnerURL(responseObject.getString("partnerUrl"));
        } else if (responseObject.has("url_parceiro")) {
            eventDetail.setPartnerURL(responseObject.getString("url_parceiro"));
        } else  {
            eventDetail.setPartnerURL("");
        }
        if (responseObject.has("date")) {
            eventDetail.setDate(responseObject.getString("date"));
        } else {
            eventDetail.setDate("");
        }
        if (responseObject.has("headline")) {
            eventDetail.setHeadline(responseObject.getString("headline"));
        } else {
            eventDetail.setHeadline("");
        }
        return eventDetail;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }
}
