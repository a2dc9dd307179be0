/*
 * Holds one playable entry from a server track list: its index in that list, a phonogram id, a
 * remaining-time string and the raw key/value map it was read from. The constructor rejects a
 * negative index, a null or empty id, and a null or empty map, but allows a null leftTime. The
 * setters skip these checks, so invalid values can be stored after construction.
 */
package com.draralor.imk.utils.phonogramexecution;

import java.util.HashMap;

/**
 * Não possui equals ou hashCode implementados, cuidado ao usar
 * HashSets ou HashMaps (Usa a implementação original do Object).
 */

public class ExecutionItem {

    /**
     * Index in the full raw server list, counting unavailable entries that ExecutionListUtil
     * skips, so it maps back to the original list rather than the filtered one.
     */
    private int positionOnServerValues;

    private String phonogramId;

    private String leftTime;

    /**
     * Stored by reference, so later changes to the caller's map are visible through this item.
     */
    private HashMap<String, String> executionItemValues;

    public ExecutionItem(final int positionOnServerValues,
                         final String phonogramId,
                         final String leftTime,
                         final HashMap<String, String> executionItemValues)
            throws IllegalArgumentException{

        this.positionOnServerValues = positionOnServerValues;
        this.phonogramId = phonogramId;
        this.leftTime = leftTime;
        // The fields are assigned before the check, but a failed check throws, so the caller never
        // receives the half-built item.
        this.executionItemValues = executionItemValues;

        // Basic info is required: a valid position, a phonogram id and the raw values
        if (positionOnServerValues < 0 || phonogramId == null || phonogramId.isEmpty() || executionItemValues == null || executionItemValues.isEmpty()) {
            throw new IllegalArgumentException("Argumentos invalidos para criar um ExecutionItem!");
        }
    }

    public HashMap<String, String> getExecutionItemValues() {
        return executionItemValues;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public String getPhonogramId() {
        return phonogramId;
    }

    public int getPositionOnServerValues() {
        return positionOnServerValues;
    }

    public void setExecutionItemValues(HashMap<String, String> executionItemValues) {
        this.executionItemValues = executionItemValues;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setPhonogramId(String phonogramId) {
        this.phonogramId = phonogramId;
    }

    public void setPositionOnServerValues(int positionOnServerValues) {
        this.positionOnServerValues = positionOnServerValues;
    }
}
