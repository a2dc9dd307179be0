/*
 * Wraps a list of Genre items that callers read through its only accessor.
 */
package com.alrarix.recommendation.model;

import java.util.List;

public class GenreResponse {

    private List<Genre> genres;

    public List<Genre> getGenres() {
        return genres;
    }
}
