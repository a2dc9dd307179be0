package com.draralor.imk.events;

/**
 * Event to change the visibility of a media
 */
public class ChangeVisibility {
    private boolean isVisible;

    /**
     * Constructor with the visibility
     *
     * @param isVisible item value to set on
     */
    public ChangeVisibility(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * @return the visibility to set
     */
    public boolean changeToPublic() {
        return isVisible;
    }
}
