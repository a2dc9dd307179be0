package com.alrarix.models;

/**
 * One choice of the player's sleep timer, read by Gson from the player config's "timerValues":
 * the time in minutes (0 turns the timer off, 1 stops at the end of the episode) and the
 * metadata text key of its label.
 */
public class TimerValue {

    private long time;
    private String label;

    public TimerValue(long time, String label) {
        this.time = time;
        this.label = label;
    }

    public long getTime() {
        return time;
    }

    public String getLabel() {
        return label;
    }
}
