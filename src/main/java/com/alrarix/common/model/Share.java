package com.alrarix.common.model;

/**
 * The back end's answer to a share request (album, artist, playlist or track), read by Gson from
 * the whole response body: the link to the content, under the name the older share screens read
 * from it ("shortUrl").
 */
public class Share {

    private String shortUrl;

    public String getShortUrl() {
        return shortUrl;
    }
}
