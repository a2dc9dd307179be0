/*
 * A holder of one podcast's fields, filled through setters, with the latest episode kept as plain
 * strings: date, play URL and duration. The id, episode date and play URL have setters only in
 * this class. compareTo gives the natural order used when lists of podcasts are sorted.
 */
package com.draralor.imk.model;

import java.io.Serializable;

/**
 * One podcast of the podcasts list, with its latest episode. Passed to the detail screen as a
 * Serializable; lists of them are shown in name order.
 */
public class Podcasts implements Serializable, Comparable<Podcasts> {

    private String podcastId;
    private String podcastName;
    private String podcastDescription;
    private String podcastImage;
    private String podcastEpisodeDate;
    private String podcastEpisodePlayUrl;
    private String podcastEpisodeDuration;
    private String podcastKey;

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    public String getPodcastName() {
        return podcastName;
    }

    public void setPodcastName(String podcastName) {
        this.podcastName = podcastName;
    }

    public String getPodcastDescription() {
        return podcastDescription;
    }

    public void setPodcastDescription(String podcastDescription) {
        this.podcastDescription = podcastDescription;
    }

    public String getPodcastImage() {
        return podcastImage;
    }

    public void setPodcastImage(String podcastImage) {
        this.podcastImage = podcastImage;
    }

    public void setPodcastEpisodeDate(String podcastEpisodeDate) {
        this.podcastEpisodeDate = podcastEpisodeDate;
    }

    public void setPodcastEpisodePlayUrl(String podcastEpisodePlayUrl) {
        this.podcastEpisodePlayUrl = podcastEpisodePlayUrl;
    }

    public String getPodcastEpisodeDuration() {
        return podcastEpisodeDuration;
    }

    public void setPodcastEpisodeDuration(String podcastEpisodeDuration) {
        this.podcastEpisodeDuration = podcastEpisodeDuration;
    }

    public String getPodcastKey() {
        return podcastKey;
    }

    public void setPodcastKey(String podcastKey) {
        this.podcastKey = podcastKey;
    }

    @Override
    public int compareTo(Podcasts other) {
        return podcastName.compareToIgnoreCase(other.podcastName);
    }
}
