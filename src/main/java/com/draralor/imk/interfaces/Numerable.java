package com.draralor.imk.interfaces;

/**
 * Implement the method of this interface to save the selected tab.
 */
public interface Numerable {

  /**
   * Receives the index of the tab that was clicked.
   */
  public void saveTab(int tabClicked);
}
