/*
 * Image, text and subtext that an EntitySocial carries for display.
 */
package com.alrarix.profile.contract;

public interface MetaDatas {
  String getImage();

  String getText();

  String getSubText();
}
