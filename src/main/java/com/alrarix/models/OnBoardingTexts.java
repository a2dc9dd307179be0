/*
 * A plain holder for onboarding screen text: a title, subtitle and price, two button labels, a
 * text and link for anonymous users, and a list of bullet lines. The underscored field names are
 * used unchanged in the accessor names.
 */
package com.alrarix.models;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingTexts {

    private String title;
    private String subtitle;
    private String price;
    private String text_anonymous;
    private String link_anonymous;
    private String btn_mobile;
    private String btn_login;
    /**
     * Only bullets has a default, a mutable empty list, so getBullets is non-null until
     * setBullets(null). The String fields stay null until they are set.
     */
    private List<String> bullets = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBtn_mobile() {
        return btn_mobile;
    }

    public void setBtn_mobile(String btn_mobile) {
        this.btn_mobile = btn_mobile;
    }

    public String getBtn_login() {
        return btn_login;
    }

    public void setBtn_login(String btn_login) {
        this.btn_login = btn_login;
    }

    public List<String> getBullets() {
        return bullets;
    }

    public void setBullets(List<String> bullets) {
        this.bullets = bullets;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getText_anonymous() {
        return text_anonymous;
    }

    public void setText_anonymous(String text_anonymous) {
        this.text_anonymous = text_anonymous;
    }

    public String getLink_anonymous() {
        return link_anonymous;
    }

    public void setLink_anonymous(String link_anonymous) {
        this.link_anonymous = link_anonymous;
    }
}
