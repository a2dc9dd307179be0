/*
 * Checked exception for failed recommendation requests. The two constants are error codes that
 * RecommendationsTask matches.
 */
package com.alrarix.recommendation.model;

public class RecommendationsException extends Exception {

    public static final String GRACENOTE_ERROR = "GN_ERROR";
    public static final String NO_RECOMMENDATIONS = "NO_RECOMMENDATIONS";

    public RecommendationsException(final String message) {
        super(message);
    }

}
