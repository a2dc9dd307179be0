/*
 * Target of a social activity: an id, a type from EntityType and MetaDatas holding the display
 * image and texts. ActivitySocial points to it; a click handler can use type and id to choose the
 * detail screen.
 */
package com.alrarix.profile.model;

import com.alrarix.profile.contract.MetaDatas;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EntitySocial {

  private String id;
  /**
   * Display data for the entity; it can hold any MetaDatas implementation.
   */
  private MetaDatas metaDatas;
  @EntityType
  private String type;

  public String getId() {
    return id;
  }

  public MetaDatas getMetaDatas() {
    return metaDatas;
  }

  public String getType() {
    return type;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setMetaDatas(MetaDatas metaDatas) {
    this.metaDatas = metaDatas;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Source-retained annotation, so these values are only checked by tooling and appear as plain
   * strings at run time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface EntityType {
    String TYPE_ALBUM = "album";
    String TYPE_ARTIST = "artist";
    String TYPE_FAVORITE_SONGS = "favorite_list";
    String TYPE_GROUP = "joinGroup";
    String TYPE_MUSIC = "music";
    String TYPE_PLAYLIST = "playlist";
    String TYPE_RADIO = "radio";
    String TYPE_USER = "user";
  }
}
