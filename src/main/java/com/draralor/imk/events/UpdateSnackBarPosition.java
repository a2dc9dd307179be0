/*
 * Carries a ticker height as an int; nothing here checks its sign or units.
 */
package com.draralor.imk.events;

public class UpdateSnackBarPosition {

    private int tickerHeight;

    public UpdateSnackBarPosition(int tickerHeight) {
        this.tickerHeight = tickerHeight;
    }

    public int getTickerHeight() {
        return tickerHeight;
    }
}
