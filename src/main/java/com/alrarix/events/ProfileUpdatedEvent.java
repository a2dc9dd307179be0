package com.alrarix.events;

public class ProfileUpdatedEvent {

    private final String updatedName;

    /**
     * Immutable event carrying one updated name string, set at construction and returned by
     * getUpdatedName.
     */
    public ProfileUpdatedEvent(String updatedName) {
        this.updatedName = updatedName;
    }

    public String getUpdatedName() {
        return updatedName;
    }
}
