package com.alrarix.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * The predictive search's answer as SearchPredictiveParser builds it: one list of key/value rows
 * per category, and the best result with its type code (0 album, 1 artist, 3 playlist, 4 radio,
 * 5 track, 6 user; -1 when there is none). Kept across screens and in the search history, so it
 * is Serializable and read back by Gson.
 */
public class SearchPredictiveResults implements Serializable {

    private ArrayList<HashMap<String, String>> tracks;
    private ArrayList<HashMap<String, String>> playlists;
    private ArrayList<HashMap<String, String>> albums;
    private ArrayList<HashMap<String, String>> artists;
    private ArrayList<HashMap<String, String>> radios;
    private ArrayList<HashMap<String, String>> users;
    private ArrayList<HashMap<String, String>> bestResult;
    private int bestResultType = -1;

    public ArrayList<HashMap<String, String>> getTracks() {
        return tracks;
    }

    public void setTracks(ArrayList<HashMap<String, String>> tracks) {
        this.tracks = tracks;
    }

    public ArrayList<HashMap<String, String>> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(ArrayList<HashMap<String, String>> playlists) {
        this.playlists = playlists;
    }

    public ArrayList<HashMap<String, String>> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<HashMap<String, String>> albums) {
        this.albums = albums;
    }

    public ArrayList<HashMap<String, String>> getArtists() {
        return artists;
    }

    public void setArtists(ArrayList<HashMap<String, String>> artists) {
        this.artists = artists;
    }

    public ArrayList<HashMap<String, String>> getRadios() {
        return radios;
    }

    public void setRadios(ArrayList<HashMap<String, String>> radios) {
        this.radios = radios;
    }

    public ArrayList<HashMap<String, String>> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<HashMap<String, String>> users) {
        this.users = users;
    }

    public ArrayList<HashMap<String, String>> getBestResult() {
        return bestResult;
    }

    public void setBestResult(ArrayList<HashMap<String, String>> bestResult) {
        this.bestResult = bestResult;
    }

    public int getBestResultType() {
        return bestResultType;
    }

    public void setBestResultType(int bestResultType) {
        this.bestResultType = bestResultType;
    }

    /**
     * True when no category and no best result holds a row; a category that was never set counts
     * as empty.
     */
    public boolean isEmpty() {
        return isEmpty(tracks) && isEmpty(playlists) && isEmpty(albums) && isEmpty(artists)
                && isEmpty(radios) && isEmpty(users) && isEmpty(bestResult);
    }

    /**
     * Whether the section of the best result's type ("albums", "artists", "playlists", "radios",
     * "tracks" or "users") is among the given sections of the search configuration.
     */
    public boolean isBestResultTypeInSections(Set<String> sections) {
        String section;
        switch (bestResultType) {
            case 0:
                section = "albums";
                break;
            case 1:
                section = "artists";
                break;
            case 3:
                section = "playlists";
                break;
            case 4:
                section = "radios";
                break;
            case 5:
                section = "tracks";
                break;
            case 6:
                section = "users";
                break;
            default:
                return false;
        }
        return sections != null && sections.contains(section);
    }

    private static boolean isEmpty(ArrayList<HashMap<String, String>> list) {
        return list == null || list.isEmpty();
    }
}
