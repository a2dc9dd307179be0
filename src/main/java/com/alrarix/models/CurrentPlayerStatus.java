/*
 * Mutable pair of player mode codes. Repeat starts at 2 and shuffle at 0, and the setters accept
 * any int without checking it.
 */
package com.alrarix.models;

public class CurrentPlayerStatus {

    private int repeatStatus = 2;
    private int shuffleStatus = 0;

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
