/*
 * Plain holder pairing an artist's string id with its name.
 */
package com.draralor.imk.model;

public class ArtistsDetail {
    public String id;
    public String name;
}
