/*
 * Represents the user's favourite-songs list as a single recently-played entity. It has the fixed
 * id "-12", a localized title, the user's name as its subtitle and no image.
 */
package com.alrarix.profile.model;

import androidx.room.ColumnInfo;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.User;

import java.util.Calendar;

public class MetadataFavoriteSongs extends EntityInfo {
    public static final String ID = "-12";
    private Calendar calendar = Calendar.getInstance();
    private String user;


    /**
     * Copies the fixed id into the EntityInfo entity id, so every instance carries "-12".
     */
    public MetadataFavoriteSongs() {
        setEntityId(getId());
    }

    @Override
    public String getSubtitle() {
        // Loads the user name from shared preferences on the first call only and caches it; later
        // calls return the cached value.
        if(user == null)
            user = User.loadSharedPreference(MyApplication.getAppContext()).getName();
        return user;
    }

    @Override
    public String getTitle() {
        return ApaManager.getInstance().getMetadata().getString("my_favorite_songs");
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public String getEntityType() {
        return "favorite_list";
    }

    @Override
    @ColumnInfo(name = "status")
    public String getStatus() {
        return "complete";
    }

    @Override
    public Calendar getCurrentTime() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }
}
