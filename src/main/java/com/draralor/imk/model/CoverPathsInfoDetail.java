/*
 * Holds one cover path string per size, extra small to hd.
 */
package com.draralor.imk.model;

public class CoverPathsInfoDetail {
    public String xsmall;
    public String small;
    public String medium;
    public String large;
    public String hd;
}
