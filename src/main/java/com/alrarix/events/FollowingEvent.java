/*
 * Event carrying one boolean following flag, given to the constructor and read through
 * isFollowing.
 */
package com.alrarix.events;

public class FollowingEvent {

    boolean isFollowing;

    public FollowingEvent(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public boolean isFollowing() {
        return isFollowing;
    }
}
