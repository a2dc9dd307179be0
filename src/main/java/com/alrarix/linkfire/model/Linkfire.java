/*
 * Value object for one tracked Linkfire item: an id, a name, a type and an action, with the
 * category fixed to "Music" by the constructor. The TYPE_ and ACTION_ constants name the expected
 * kinds, but nothing here checks that type or action holds one of them. The class has no setters.
 * LinkfireRepository stores its fields in table columns, and LinkfireTask writes them as JSON.
 */
package com.alrarix.linkfire.model;

public class Linkfire {

    private String id;
    private String name;
    private String category;
    private String type;
    private String action;

    public static final String TYPE_ALBUM = "linkfire_type_album";
    public static final String TYPE_ARTIST = "linkfire_type_artist";
    public static final String TYPE_TRACK = "linkfire_type_track";
    public static final String TYPE_PLAYLIST = "linkfire_type_playlist";

    public static final String ACTION_DOWNLOAD = "linkfire_action_download";
    public static final String ACTION_PLAY = "linkfire_action_play";
    public static final String ACTION_SHARE = "linkfire_action_share";
    public static final String ACTION_FOLLOW = "linkfire_action_follow";

    public Linkfire(String id, String name, String type, String action) {
        this.id = id;
        this.name = name;
        // Category is not a parameter, so every instance carries "Music", including those rebuilt
        // by LinkfireRepository.readAllRegisters, whatever the stored column holds.
        this.category = "Music";
        this.type = type;
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}
