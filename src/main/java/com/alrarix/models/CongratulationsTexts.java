/*
 * Mutable holder for four pieces of text: a title, a heading for the bullets, a button label and
 * the list of bullet strings. Each stays null until its setter runs.
 */
package com.alrarix.models;

import java.util.List;

public class CongratulationsTexts {

  private String title;
  private String titleBullet;
  private String btn;
  private List<String> bullets;

  public String getBtn() {
    return btn;
  }

  public List<String> getBullets() {
    return bullets;
  }

  public String getTitle() {
    return title;
  }

  public String getTitleBullet() {
    return titleBullet;
  }

  public void setBtn(String btn) {
    this.btn = btn;
  }

  public void setBullets(List<String> bullets) {
    this.bullets = bullets;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTitleBullet(String titleBullet) {
    this.titleBullet = titleBullet;
  }
}
