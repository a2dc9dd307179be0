package com.spoledge.aacdecoderAmco;

import android.content.Context;

public class PlayerRadioAnalytics {

    private static String CATEGORY_PLAYER = "Player";
    private static String ACTION_PLAY = "Play";
    private static String ACTION_COMPLETE = "Completo +30seg";

    /**
     * Analytics for music completed
     *
     * @param context
     * @param origin
     * @param originName
     * @param singer
     * @param album
     * @param name
     * @param mDimensions
     */
    public static void actionCompleteArtist(Context context, String origin, String originName, String singer, String album, String name, String[] mDimensions) {
        // getInstance runs before the null checks, so the shared dimensions are replaced even when
        // no event is sent.
        RadioAmcoAnalytics analytics = RadioAmcoAnalytics.getInstance(context, mDimensions);
        if (singer != null && album != null && name != null) {
            singer = singer.replace(",", "-");
            StringBuilder sb = new StringBuilder();
            if(origin != null && !origin.isEmpty()){
                // A non-empty origin with a null originName appends the text "null", which is what
                // StringBuilder does for a null String.
                sb.append(origin).append(".//*").append(originName).append(".//*");
            }
            String label = sb.append(singer).append("/").append(album).append("").append(name).toString();

            analytics.sendEvent(CATEGORY_PLAYER, ACTION_COMPLETE, label);
        }
    }

    /**
     * The label is the singer with commas hyphenated, after the optional origin prefix; a null
     * singer sends nothing.
     */
    public static void actionCompleteRadio(Context context, String origin, String originName, String singer, String[] mDimensions) {
        RadioAmcoAnalytics analytics = RadioAmcoAnalytics.getInstance(context, mDimensions);
        if (singer != null) {
            singer = singer.replace(",", "-");
            StringBuilder sb = new StringBuilder();
            String label;
            if(origin != null && !origin.isEmpty()){
                sb.append(origin).append(".//*").append(originName).append(".//*");
            }
            label = sb.append(singer).append("").toString();

            analytics.sendEvent(CATEGORY_PLAYER, ACTION_COMPLETE, label);
        }
    }

    /**
     * Analytics for play music
     *
     * @param context
     * @param origin
     * @param originName
     * @param name
     * @param singer
     * @param album
     * @param mDimensions
     */
    public static void actionPlayArtist(Context context, String origin, String originName, String name, String singer, String album, String[] mDimensions) {
        RadioAmcoAnalytics analytics = RadioAmcoAnalytics.getInstance(context, mDimensions);
        // All three must be non-null for the event to be sent, and the label is name/singer. For
        // example, name "S,1" and singer "Ann" with no origin give "S-1/Ann".
        if (name != null && singer != null && album != null) {
            name = name.replace(",", "-");
            StringBuilder sb = new StringBuilder();
            String label;
            if(origin != null && !origin.isEmpty()){
                sb.append(origin).append(".//*").append(originName).append(".//*");
            }
            label = sb.append(name).append("/").append(singer).toString();

            analytics.sendEvent(CATEGORY_PLAYER, ACTION_PLAY, label);
        }
    }

    /**
     * The label is name with commas hyphenated, after the optional origin prefix; a null name
     * sends nothing.
     */
    public static void actionPlayRadio(Context context, String origin, String originName, String name, String[] mDimensions) {
        RadioAmcoAnalytics analytics = RadioAmcoAnalytics.getInstance(context, mDimensions);
        if (name != null) {
            name = name.replace(",", "-");
            StringBuilder sb = new StringBuilder();
            if(origin != null && !origin.isEmpty()){
                sb.append(origin).append(".//*").append(originName).append(".//*");
            }
            String label = sb.append(name).append("").toString();

            analytics.sendEvent(CATEGORY_PLAYER, ACTION_PLAY, label);
        }
    }
}
