/*
 * Holds a view's visibility, its enabled flag and an int status, where 1 means active.
 */
package com.alrarix.models;

public class ViewStatus {

    /**
     * Instance constants rather than static ones; ENABLE is the only value isActive treats as
     * active.
     */
    private final int ENABLE = 1;
    private final int DISABLE = 0;

    private boolean visible, enable;
    private int status;

    public ViewStatus(final boolean visible, final boolean enable, final int status) {
        this.visible = visible;
        this.enable = enable;
        this.status = status;
    }

    public ViewStatus(final boolean visible, final boolean enable, final boolean status) {
        this.visible = visible;
        this.enable = enable;
        // true maps to 1 and false to 0, while the int constructor takes any value; for example, a
        // status of 2 gives isActive false.
        this.status = status ? ENABLE : DISABLE;
    }
    public int getStatus() {
        return status;
    }

    public boolean isActive() {
        return status == ENABLE;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isVisible() {
        return visible;
    }
}
