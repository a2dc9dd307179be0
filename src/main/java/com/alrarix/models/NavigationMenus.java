/*
 * Holds two ListMenus sets for the bottom navigation, the main items and the More entries; the
 * constructor starts each one empty.
 */
package com.alrarix.models;

import androidx.annotation.NonNull;

public class NavigationMenus {
    private ListMenus bottomMenuItems;
    private ListMenus bottomMenuMore;

    public NavigationMenus() {
        bottomMenuItems = new ListMenus();
        bottomMenuMore = new ListMenus();
    }

    @NonNull
    public ListMenus getBottomMenuItems() {
        return bottomMenuItems == null ? new ListMenus() : bottomMenuItems;
    }

    /**
     * Unlike getBottomMenuItems, this has no fallback, so it returns null if the field holds null.
     */
    public ListMenus getBottomMenuMore() {
        return bottomMenuMore;
    }

    public void setBottomMenuItems(@NonNull ListMenus bottomMenuItems) {
        this.bottomMenuItems = bottomMenuItems;
    }

    public void setBottomMenuMore(@NonNull ListMenus bottomMenuMore) {
        this.bottomMenuMore = bottomMenuMore;
    }
}
