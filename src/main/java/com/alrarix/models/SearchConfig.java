/*
 * Holds search tuning values that start at defaults: per-section result caps of 4, a see-all cap
 * of 200, a two-character minimum query, a delay of 500, and two ordered section-priority sets.
 * The constructor copies the default arrays into LinkedHashSet instances, so iteration follows
 * array order and a repeated name is kept once. Getters and setters hand over set references
 * directly, so editing a returned set, or a set passed in, changes this config.
 */
package com.alrarix.models;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class SearchConfig {

  public static final int DEFAULT_MAX_RESULTS = 4;
  public static final String SECTION_BEST_RESULT = "bestresults";
  public static final String SECTION_FEATURINGS = "featurings";
  public static final String SECTION_TRACKS = "tracks";
  public static final String SECTION_RADIOS = "radios";
  public static final String SECTION_USERS = "users";
  public static final String SECTION_PLAYLISTS = "playlists";
  public static final String SECTION_ALBUMS = "albums";
  public static final String SECTION_ARTISTS = "artists";
  public static final String SECTION_PODCASTS = "podcast";
  /**
   * Orders sections from best results down to users; SECTION_PODCASTS is not part of this order.
   */
  public static final String[] DEFAULT_SEARCH_PRIORITY = { SECTION_BEST_RESULT,
      SECTION_FEATURINGS, SECTION_TRACKS, SECTION_ARTISTS, SECTION_ALBUMS, SECTION_PLAYLISTS,
      SECTION_RADIOS, SECTION_USERS };

  /**
   * Only "tracks" reuses a SECTION_ constant; the other names are singular, such as "album" where
   * SECTION_ALBUMS is "albums".
   */
  public static final String[] DEFAULT_ASSISTANT_SEARCH_PRIORITY = { SECTION_TRACKS, "album",
      "artist", "playlist", "radio" };

  public static final int DEFAULT_DEBOUNCE = 500;
  public static final int DEFAULT_MIN_SIZE_CHARACTER = 2;
  public static final int DEFAULT_MAX_SEE_ALL = 200;
  public static final int DEFAULT_BEST_RESULTS = 1;

  private boolean enabled = true;
  /**
   * Each cap, including recent searches and podcasts, starts at DEFAULT_MAX_RESULTS, and its
   * setter accepts any int without bounds checks.
   */
  private int maxUsers = DEFAULT_MAX_RESULTS;
  private int maxTracks = DEFAULT_MAX_RESULTS;
  private int maxAlbums = DEFAULT_MAX_RESULTS;
  private int maxRadios = DEFAULT_MAX_RESULTS;
  private int maxArtists = DEFAULT_MAX_RESULTS;
  private int maxPlaylists = DEFAULT_MAX_RESULTS;
  private int maxRecentSearches = DEFAULT_MAX_RESULTS;
  private int maxPodcasts = DEFAULT_MAX_RESULTS;
  private int seeAllSearch = DEFAULT_MAX_SEE_ALL;
  private int minCharacters = DEFAULT_MIN_SIZE_CHARACTER;
  private Set<String> searchPriority;
  private Set<String> assistantSearchPriority;
  private int delay = DEFAULT_DEBOUNCE;

  public SearchConfig() {
    // LinkedHashSet keeps insertion order, and that order is the priority order; a set without
    // defined order would lose it.
    searchPriority = new LinkedHashSet<>();
    assistantSearchPriority = new LinkedHashSet<>();
    Collections.addAll(searchPriority, DEFAULT_SEARCH_PRIORITY);
    Collections.addAll(assistantSearchPriority, DEFAULT_ASSISTANT_SEARCH_PRIORITY);
  }

  public Set<String> getAssistantSearchPriority() {
    return assistantSearchPriority;
  }

  public int getDelay() {
    return delay;
  }

  public int getMaxAlbums() {
    return maxAlbums;
  }

  public int getMaxArtists() {
    return maxArtists;
  }

  public int getMaxPlaylists() {
    return maxPlaylists;
  }

  public int getMaxPodcasts() {
    return maxPodcasts;
  }

  public int getMaxRadios() {
    return maxRadios;
  }

  public int getMaxRecentSearches() {
    return maxRecentSearches;
  }

  public int getMaxTracks() {
    return maxTracks;
  }

  public int getMaxUsers() {
    return maxUsers;
  }

  public int getMinCharacters() {
    return minCharacters;
  }

  public Set<String> getSearchPriority() {
    return searchPriority;
  }

  public int getSeeAllSearch() {
    return seeAllSearch;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setAssistantSearchPriority(final Set<String> assistantSearchPriority) {
    this.assistantSearchPriority = assistantSearchPriority;
  }

  public void setDelay(final int delay) {
    this.delay = delay;
  }

  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public void setMaxAlbums(final int maxAlbums) {
    this.maxAlbums = maxAlbums;
  }

  public void setMaxArtists(final int maxArtists) {
    this.maxArtists = maxArtists;
  }

  public void setMaxPlaylists(final int maxPlaylists) {
    this.maxPlaylists = maxPlaylists;
  }

  public void setMaxPodcats(final int maxPodcasts) {
    this.maxPodcasts = maxPodcasts;
  }

  public void setMaxRadios(final int maxRadios) {
    this.maxRadios = maxRadios;
  }

  public void setMaxRecentSearches(final int maxRecentSearches) {
    this.maxRecentSearches = maxRecentSearches;
  }

  public void setMaxTracks(final int maxTracks) {
    this.maxTracks = maxTracks;
  }

  public void setMaxUsers(final int maxUsers) {
    this.maxUsers = maxUsers;
  }

  public void setMinCharacters(final int minCharacters) {
    this.minCharacters = minCharacters;
  }

  /**
   * Stores the given set as is; passing a set without defined iteration order, such as a HashSet,
   * makes the priority order unpredictable.
   */
  public void setSearchPriority(final Set<String> searchPriority) {
    this.searchPriority = searchPriority;
  }

  public void setSeeAllSearch(final int seeAllSearch) {
    this.seeAllSearch = seeAllSearch;
  }
}
