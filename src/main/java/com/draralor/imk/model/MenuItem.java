/*
 * Describes one navigation menu entry: an integer destination code, an icon given either as an int
 * or as a URL, a main text, an optional subtext, and underline and online flags. The GOTO_
 * constants name the destination codes that gouto can be compared against, and isGroupFullText
 * tells whether the entry shows a subtext.
 */
package com.draralor.imk.model;

public class MenuItem {
    // constantes de etiquetas que permiten identificar de forma unívoca el
    // elemento del menu al usuario
    public static final int GOTO_INVALID = -1;
    /**
     * Codes are not contiguous: none is defined for 21 through 25, and the values jump to 100, 101
     * and 9999 below.
     */
    public static final int GOTO_SEARCH = 0;
    public static final int GOTO_HOME = 1;
    public static final int GOTO_PLAYLIST = 2;
    public static final int GOTO_RADIO = 3;
    public static final int GOTO_STARRED = 4;
    public static final int GOTO_COUNTRY = 5;
    public static final int GOTO_MY_MUSIC = 6;
    public static final int GOTO_SUBSCRIPTION = 7;
    public static final int GOTO_PROFILE = 8;
    public static final int GOTO_SETTINGS = 9;
    public static final int GOTO_HELP = 10;
    public static final int GOTO_OFFLINE = 11;
    public static final int GOTO_VIP = 12;
    public static final int GOTO_EVENTS = 13;
    public static final int GOTO_HOME_GENRES = 14;
    public static final int GOTO_MY_SONGS = 15;
    public static final int GOTO_MY_ALBUMS = 16;
    public static final int GOTO_MY_ARTIST = 17;
    public static final int GOTO_RECOMMENDATIONS = 18;
    public static final int GOTO_MOODS = 19;
    public static final int GOTO_TOPS = 20;
    
    public static final int GOTO_PLAYLIST_OFFLINE = 26;
    public static final int GOTO_RADIO_GENRE_DETAIL = 27;
    public static final int GOTO_MY_MUSIC_OFFLINE = 28;
    public static final int GOTO_ANONYMOUS_LOGIN = 29;
    public static final int GOTO_ARTIST_RADIO_DETAIL = 30;
    public static final int GOTO_MULTI_LOGIN = 31;
    public static final int GOTO_LOGIN_CELULAR = 32;
    public static final int GOTO_LOGIN_USER_PASS = 33;
    public static final int GOTO_REGISTER_FROM_ANONIMO = 34;
    public static final int GOTO_COMPLETAR_MIS_DATOS = 35;
    public static final int GOTO_PERFIL_USUARIO = 36;
    public static final int GOTO_PROMOTIONS = 37;
    public static final int GOTO_PODCAST = 38;
    public static final int GOTO_PODCAST_DETAIL = 39;
    public static final int GOTO_CONGRATULATIONS = 40;
    public static final int GOTO_NATIVE_HOME = 41;
    public static final int GOTO_DJ_PROFILES = 42;
    public static final int GOTO_PROMOS = 43;
    public static final int GOTO_LOGIN_360 = 44;
    public static final int GOTO_REGISTER_AUP = 45;
    public static final int GOTO_LANDING_SMS_RECEIVED = 46;
    public static final int GOTO_CONFIRMED_WELCOME = 47;
    

    public static final int GOTO_FAMILY_PLAN_HOME = 101;
    
    /**
     * Declared after GOTO_FAMILY_PLAN_HOME although its value is lower, so the declaration order
     * does not follow numeric order.
     */
    public static final int GOTO_SEARCH_OFFLINE = 100;
    
    public static final int GOTO_DEBUG = 9999;
    
    
    
    public boolean hasUnderLine = false;
    /**
     * A plain int with no check against the GOTO_ constants, so any value can be stored; left
     * unset it defaults to 0, which equals GOTO_SEARCH rather than GOTO_INVALID.
     */
    public int gouto;
    public int icon;
    public String urlIcon;
    public String text;
    public String subtext;
    public boolean online;
    
   
    /***
     * A menu item is a group with name
     * */
    public boolean isGroupFullText(){
    	// Only checks for null, so an empty subtext still counts as a group entry.
    	return subtext != null;
    }    
}
