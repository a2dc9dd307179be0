package com.draralor.imk.beans;

/**
 * One entry of the side menu: its title (with an optional subtitle and description), the screen it
 * goes to (goTo code), its icon (a drawable, or the URL of an online icon) and how the row is drawn.
 */
public class NewOptionMenu {

    public int icon;
    public String urlIcon;
    public boolean online;
    public boolean hasUnderLine;
    public String subtext;

    private String title;
    private String subtitle;
    private String description;
    private int goTo;
    private boolean isVisible = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGoTo() {
        return goTo;
    }

    public void setGoTo(int goTo) {
        this.goTo = goTo;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * The row shows the title with its subtitle under it when there is a subtitle.
     */
    public boolean isGroupFullText() {
        return subtitle != null && !subtitle.isEmpty();
    }
}
