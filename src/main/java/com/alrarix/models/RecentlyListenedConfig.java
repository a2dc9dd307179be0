/*
 * Holds two limits, an element count defaulting to 25 and timeLocal defaulting to 1800; the
 * setters replace either one without bounds checks.
 */
package com.alrarix.models;

public class RecentlyListenedConfig {

    public static final int ELEMENTS = 25;

    private int timeLocal = 1800;

    //Max number of elements to keep
    private int elementsNumber = ELEMENTS;

    public RecentlyListenedConfig() {
    }

    public int getElementsNumber() {
        return elementsNumber;
    }

    public int getTimeLocal() {
        return timeLocal;
    }

    public void setElementsNumber(final int elementsNumber) {
        this.elementsNumber = elementsNumber;
    }

    public void setTimeLocal(final int timeLocal) {
        this.timeLocal = timeLocal;
    }
}
