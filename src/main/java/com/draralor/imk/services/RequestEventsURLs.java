/*
 * Builds event-list and event-detail URLs by appending fixed path segments and the ct value to
 * host bases taken from Request_URLs.
 */
package com.draralor.imk.services;

import com.alrarix.utils.GeneralLog;

public class RequestEventsURLs {

    public static String REQUEST_URL_EVENTS_PRE(String ct) {
        // The list starts from a different host base than the detail URL and is logged before
        // being returned. Example: ct "x" gives that base followed by "top/events/ct/x".
        StringBuilder request_url = new StringBuilder(Request_URLs.getAkamaiHostApi());
        request_url.append("top/events/ct/");
        request_url.append(ct);

        GeneralLog.d("url_servicio", request_url.toString());

        return request_url.toString();
    }

    public static String REQUEST_URL_EVENT_DETAIL_PRE(String artistId, String ct) {
        StringBuilder request_url = new StringBuilder(Request_URLs.getUrlHostApi());
        request_url.append("top/eventDetail/entityId/");
        request_url.append(artistId).append("/ct/").append(ct);

        return request_url.toString();
    }
}
