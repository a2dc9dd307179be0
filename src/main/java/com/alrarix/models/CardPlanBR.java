/*
 * Plan card that adds a selection flag, set once at construction and read through isSelected.
 */
package com.alrarix.models;

public class CardPlanBR extends CardPlan {
  boolean isSelected;

  public CardPlanBR(int type, String symbol, String price, boolean isSelected) {
    super(type, symbol, price);
    this.isSelected = isSelected;
  }

  public boolean isSelected() {
    return isSelected;
  }
}
