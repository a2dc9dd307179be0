package com.draralor.imk.beans;

/**
 * State of the player's controls sent to the Gear watch inside a GearResponse: volume, repeat and
 * shuffle modes and the elapsed time.
 */
public class ControllersInfo {

    private int volume;
    private String repeat;
    private String shuffle;
    private String timeElapsed;

    public ControllersInfo(int volume, String repeat, String shuffle, String timeElapsed) {
        this.volume = volume;
        this.repeat = repeat;
        this.shuffle = shuffle;
        this.timeElapsed = timeElapsed;
    }
}
