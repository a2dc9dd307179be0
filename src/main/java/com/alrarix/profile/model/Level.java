package com.alrarix.profile.model;

/**
 * The level of a profile game, as the social service sends it in Game.level: its number and the
 * points at which it starts (min) and ends (max).
 */
public class Level {

  private int number;
  private int min;
  private int max;

  public int getNumber() {
    return number;
  }

  public int getMin() {
    return min;
  }

  public int getMax() {
    return max;
  }
}
