/*
 * Groups integer ids by kind (albums, phonograms, artists, playlists, radios, users) in hash sets,
 * so duplicate ids collapse and order is not kept. Every set starts empty rather than null.
 */
package com.alrarix.models;

import java.util.HashSet;
import java.util.Set;

public class HasUserInteractionsModel {

    private Set<Integer> albums = new HashSet<>();
    private Set<Integer> phonograms = new HashSet<>();
    private Set<Integer> artists = new HashSet<>();
    private Set<Integer> playlists = new HashSet<>();
    private Set<Integer> radios = new HashSet<>();
    private Set<Integer> users = new HashSet<>();


    /**
     * Getters return the live sets, so adding to a returned set changes this model; setters
     * replace the whole set and accept null.
     */
    public Set<Integer> getAlbums() { return albums;}
    public Set<Integer> getArtists() { return artists;}
    public Set<Integer> getPhonograms() { return phonograms;}
    public Set<Integer> getPlaylists() { return playlists;}
    public Set<Integer> getRadios() { return radios;}
    public Set<Integer> getUsers() { return users;}

    public void setAlbums(Set<Integer> albums) { this.albums = albums;}
    public void setArtists(Set<Integer> artists) { this.artists = artists;}
    public void setPhonograms(Set<Integer> phonograms) { this.phonograms = phonograms;}
    public void setPlaylists(Set<Integer> playlists) { this.playlists = playlists;}
    public void setRadios(Set<Integer> radios) { this.radios = radios;}
    public void setUsers(Set<Integer> users) { this.users = users;}
}
