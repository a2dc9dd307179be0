/*
 * Pairs a list of result objects with an int type code, and tells whether that type belongs to any
 * of a set of section names. Until set, the type is -1 and the results are an empty list.
 */
package com.alrarix.models;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BestResult {

    @NonNull
    private List<Object> results = Collections.emptyList();
    private int type = -1;

    /**
     * Each known section name matches one type code: artists 1, tracks 5, playlists 3, albums 0,
     * users 6, radios 4. For example, type 3 with {"tracks","playlists"} returns true on
     * "playlists". Types -1 and 2 match no name, so they return false, as does an empty set.
     */
    public boolean isResultTypeInSections(@NonNull Set<String> set) {
        for (String section : set) {
            if ((section.equals("artists") && type == 1) ||
                    (section.equals("tracks") && type == 5) ||
                    (section.equals("playlists") && type == 3) ||
                    (section.equals("albums") && type == 0) ||
                    (section.equals("users") && type == 6) ||
                    (section.equals("radios") && type == 4)) {
                return true;
            }
        }
        return false;
    }

    public BestResult() {

    }

    public BestResult(@NonNull List<Object> results, int type) {
        this.results = results;
        this.type = type;
    }

    public @NonNull List<Object> getResults() {
        return results;
    }

    public int getType() {
        return type;
    }

    public void setResults(@NonNull List<Object> results) {
        this.results = results;
    }

    public void setType(int type) {
        this.type = type;
    }
}
