/*
 * Holds the player's repeat and shuffle settings as plain ints. A new instance starts with repeat
 * set to 2 and shuffle set to 0, and the setters accept any value.
 */
package com.alrarix.playermanager.db.model;

public class CurrentPlayerStatus {

    private int repeatStatus;
    private int shuffleStatus;

    public CurrentPlayerStatus() {
        repeatStatus = 2;
        shuffleStatus = 0;
    }

    public int getRepeatStatus() {
        return repeatStatus;
    }

    public int getShuffleStatus() {
        return shuffleStatus;
    }


    public void setRepeatStatus(int repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    public void setShuffleStatus(int shuffleStatus) {
        this.shuffleStatus = shuffleStatus;
    }
}
