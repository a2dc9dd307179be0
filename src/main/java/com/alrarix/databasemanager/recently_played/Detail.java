package com.alrarix.databasemanager.recently_played;

/**
 * A playlist's owner and texts, embedded in playlist_metadata as the idUser, title and subtitle
 * columns.
 */
public class Detail {

    private String idUser;
    private String title;
    private String subtitle;

    public String getIdUser() {
        return idUser;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
