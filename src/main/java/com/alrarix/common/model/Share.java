package com.alrarix.common.model;

/**
 * The back end's answer to a share request (album, artist, playlist or track), read by Gson from
 * the whole response body. No caller reads a field of it yet, so it holds none.
 */
public class Share {
}
