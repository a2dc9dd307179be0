package com.draralor.imk.analitcs;

/**
 * Plain-text action and category names. The fields are not final.
 */
public class PlayerAnalitcs {
    public static String ACTION_PLAY = "Play";
    public static String CATEGORY_PLAYER = "Player";
}
