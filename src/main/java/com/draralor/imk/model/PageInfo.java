package com.draralor.imk.model;

public class PageInfo {
    public String title;
    public int idLayout;
    public int idView;
    /***
     * Guarda la informacion necesaria para desplegar un titulo y un layout por cada item del
     * Pager
     */
    public PageInfo(String title, int idLayout, int idView) {
        // The constructor takes title, layout, view, while the fields are assigned here in a
        // different order.
        this.title = title;
        this.idView = idView;
        this.idLayout = idLayout;
    }
}
