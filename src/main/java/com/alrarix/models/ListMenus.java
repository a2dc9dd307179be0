/*
 * Groups the menu items for three kinds of user: unlimited, free and anonymous. The constructor
 * starts each list empty, and the getters never return null.
 */
package com.alrarix.models;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ListMenus {

    private ArrayList<MenuItem> menuUnlimited;
    private ArrayList<MenuItem> menuFree;
    private ArrayList<MenuItem> menuAnonymous;

    public ListMenus() {
        this.menuUnlimited = new ArrayList<>();
        this.menuFree = new ArrayList<>();
        this.menuAnonymous = new ArrayList<>();
    }

    /**
     * If the field is null, a new empty list is returned but not stored, so items added to it are
     * lost; the other two getters work the same way.
     */
    @NonNull
    public ArrayList<MenuItem> getMenuAnonymous() {
        return menuAnonymous == null ? new ArrayList<>() : menuAnonymous;
    }

    @NonNull
    public ArrayList<MenuItem> getMenuFree() {
        return menuFree == null ? new ArrayList<>() : menuFree;
    }

    @NonNull
    public ArrayList<MenuItem> getMenuUnlimited() {
        return menuUnlimited == null ? new ArrayList<>() : menuUnlimited;
    }

    public void setMenuAnonymous(
        @NonNull ArrayList<MenuItem> menuAnonymous) {
        this.menuAnonymous = menuAnonymous;
    }

    public void setMenuFree(@NonNull ArrayList<MenuItem> menuFree) {
        this.menuFree = menuFree;
    }

    public void setMenuUnlimited(
        @NonNull ArrayList<MenuItem> menuUnlimited) {
        this.menuUnlimited = menuUnlimited;
    }
}
