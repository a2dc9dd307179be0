/*
 * Data holder for one item of a user's social feed. Each item pairs an activity type, one of the
 * ActivityType strings, with the EntitySocial it concerns. It also carries game data and a Unique
 * object. Adapters can branch on getType to choose how each item is displayed.
 */
package com.alrarix.profile.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This entity is usual in view social
 * Allow to segregate by display of each item
 */
public class ActivitySocial {

  /**
   * date is kept as a raw string, with no parsing here.
   */
  private String date, id;
  private Unique unique;
  private EntitySocial entity;
  /**
   * Restricts the accepted values to the ActivityType constants at lint and compile level only.
   */
  @ActivityType
  private String type;
  /**
   * Game-related payload attached to an activity.
   */
  private GameSocial gameSocial;

  public String getDate() {
    return date;
  }

  public EntitySocial getEntity() {
    return entity;
  }

  public GameSocial getGameSocial() {
    return gameSocial;
  }

  public String getId() {
    return id;
  }

  public String getType() {
    return type;
  }

  public Unique getUnique() {
    return unique;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setEntity(EntitySocial entity) {
    this.entity = entity;
  }

  public void setGameSocial(GameSocial gameSocial) {
    this.gameSocial = gameSocial;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setType(@ActivityType String type) {
    this.type = type;
  }

  public void setUnique(Unique unique) {
    this.unique = unique;
  }

  /**
   * Source retention means the annotation is discarded after compilation, so type values are plain
   * strings at run time and are not checked there.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ActivityType {
    String TYPE_ALBUM = "album";
    String TYPE_ARTIST = "artist";
    String TYPE_BE_FOLLOWED = "be_followed";
    String TYPE_FAV_ALBUM = "favorite_album";
    String TYPE_FAV_ARTIST = "favorite_artist";
    /**
     * Its string value equals EntityType.TYPE_FAVORITE_SONGS in EntitySocial, so both type fields
     * can carry the same text.
     */
    String TYPE_FAV_PLAYLIST = "favorite_list";
    String TYPE_FAV_RADIO = "favorite_radio";
    String TYPE_FAV_TRACK = "favorite_track";
    String TYPE_FOLLOW_PL = "follow_playlist";
    String TYPE_FOLLOW_USER = "follow_user";
    String TYPE_PLAYLIST = "playlist";
    String TYPE_PL_ADD_TRACK = "playlist_append_track";
    String TYPE_PL_FOLLOWED = "playlist_was_followed";
    String TYPE_PLAY_TRACK = "play_track";
    String TYPE_RADIO = "radio";
    String TYPE_REGISTER_USER = "register_user";
    String TYPE_ADD_FACEBOOK = "add_facebook";
    String TYPE_SUSCRIBE_WEEK = "subscribe_weekly_plan";
    String TYPE_SUSCRIBE_MONTH = "subscribe_monthly_plan";
  }
}
