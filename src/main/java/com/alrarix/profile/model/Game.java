/*
 * Gamification record for a user: points, coins with history, and a Level. AbstractProfileModel
 * selects the entry of type TYPE_DEFAULT and derives level progress from points together with the
 * level's min and max.
 */
package com.alrarix.profile.model;

import androidx.annotation.NonNull;

import java.util.List;

public class Game {

  /**
   * Type value that AbstractProfileModel searches for to pick the game shown on the profile.
   */
  public static final String TYPE_DEFAULT = "default";

  private int coins;
  private List<CoinsHistory> coinsHistory;
  private String id;
  private Level level;
  /**
   * Total points; progress within a level is this minus the level minimum.
   */
  private int points;
  private String type;

  public int getCoins() {
    return coins;
  }

  public List<CoinsHistory> getCoinsHistory() {
    return coinsHistory;
  }

  public String getId() {
    return id;
  }

  /**
   * Never returns null. When no level is set it returns a new Level on each call, so changes to
   * that object are not kept.
   */
  @NonNull
  public Level getLevel() {
    return level == null ? new Level() : level;
  }

  public int getPoints() {
    return points;
  }

  public String getType() {
    return type;
  }

  public void setCoins(int coins) {
    this.coins = coins;
  }

  public void setCoinsHistory(List<CoinsHistory> coinsHistory) {
    this.coinsHistory = coinsHistory;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLevel(Level level) {
    this.level = level;
  }

  public void setPoints(int points) {
    this.points = points;
  }

  public void setType(String type) {
    this.type = type;
  }
}
