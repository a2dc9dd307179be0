/*
 * Holds ad unit ids for two tiers, free and unlimited, each an AdConfig made of four lists: pages,
 * genres, countries and podcast genres. getAdConfigBySubscription reads this config from
 * ApaManager metadata and picks a tier by preview status. Every list entry extends AdUnitId and
 * adds one key to match on. Each lookup scans its list in order and returns the first match.
 */
package com.alrarix.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.model.MySubscription;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProgrammaticAdsConfig {

    /**
     * Both tiers start as empty AdConfig objects, so when Gson builds this class through its
     * implicit no-argument constructor, a tier missing from the JSON keeps the empty default
     * instead of null.
     */
    private final AdConfig free = new AdConfig();
    private final AdConfig unlimited = new AdConfig();

    /**
     * With no config in the metadata, a fresh empty AdConfig is returned and every lookup finds no
     * ad unit; otherwise a preview subscription gets the free tier and any other subscription gets
     * unlimited.
     */
    public static AdConfig getAdConfigBySubscription(Context context) {
        final ProgrammaticAdsConfig programmaticAdsConfig = ApaManager.getInstance().getMetadata().getProgrammaticAdsConfig();
        return programmaticAdsConfig != null
            ? MySubscription.isPreview(context)
            ? programmaticAdsConfig.getFree()
            : programmaticAdsConfig.getUnlimited()
            : new AdConfig();
    }

    public AdConfig getFree() {
        return free;
    }

    public AdConfig getUnlimited() {
        return unlimited;
    }

    public static class AdConfig {

        private final List<Genre> genres = new ArrayList<>();
        private final List<Country> countries = new ArrayList<>();
        private final List<Page> pages = new ArrayList<>();
        private final List<GenresPodcast> genresPodcast = new ArrayList<>();

        /**
         * A null list counts as no match; the comparison is exact and case-sensitive, and because
         * equals is called on the argument, an entry with a null id simply does not match.
         */
        private static boolean containsAdUnitId(@Nullable final List<? extends AdUnitId> list, @NonNull final String adUnitId) {
            if (list != null) {
                for (AdUnitId element : list) {
                    if (adUnitId.equals(element.adUnitId)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Short-circuits in the order pages, genres, countries, podcast genres, and returns true
         * as soon as any one list holds the exact id.
         */
        public boolean containsAdUnitId(@NonNull final String adUnitId) {
            return containsAdUnitId(pages, adUnitId) || containsAdUnitId(genres, adUnitId) ||
                containsAdUnitId(countries, adUnitId) || containsAdUnitId(genresPodcast, adUnitId);
        }

        /**
         * The match ignores case, so an alias "rock" in the list matches the argument "Rock", and
         * the first matching genre wins even if later entries share that alias.
         */
        @Nullable
        public String findAdUnitIdByGenre(@NonNull final String alias) {
            if (genres != null && !genres.isEmpty()) {
                for (Genre genre : genres) {
                    if (alias.equalsIgnoreCase(genre.getAlias())) {
                        return genre.getAdUnitId();
                    }
                }
            }
            return null;
        }

        @Nullable
        public String findAdUnitIdByCountry(@NonNull final String countryCode) {
            // Country codes compare ignoring case, so "us" and "US" select the same entry.
            if (countries != null && !countries.isEmpty()) {
                for (Country country : countries) {
                    if (countryCode.equalsIgnoreCase(country.getCountryCode())) {
                        return country.getAdUnitId();
                    }
                }
            }
            return null;
        }

        @NotNull
        public String findAdUnitIdByGenreKey(@NotNull final String key) {
            if (genresPodcast != null && !genresPodcast.isEmpty()) {
                for (GenresPodcast genrePodcast : genresPodcast) {
                    if (key.equalsIgnoreCase(genrePodcast.getkey())) {
                        return genrePodcast.getAdUnitId();
                    }
                }
            }
            return null;
        }

        /**
         * Unlike the genre and country lookups, screen names must match exactly, case included.
         */
        @Nullable
        public String findAdUnitIdByScreenName(@NonNull final String screenName) {
            if (pages != null && !pages.isEmpty()) {
                for (Page page : pages) {
                    if (screenName.equals(page.getScreenName())) {
                        return page.getAdUnitId();
                    }
                }
            }
            return null;
        }

        /**
         * The getters return the live lists, so a caller that changes one changes this config.
         */
        public List<Country> getCountries() {
            return countries;
        }

        public List<Genre> getGenres() {
            return genres;
        }

        public List<GenresPodcast> getGenresPodcast() {
            return genresPodcast;
        }

        public List<Page> getPages() {
            return pages;
        }
    }

    public static class AdUnitId {
        @SerializedName("ad_unit_id")
        private String adUnitId;

        public String getAdUnitId() {
            return adUnitId;
        }
    }

    public static class Country extends AdUnitId {
        @SerializedName("country_code")
        private String countryCode;

        public String getCountryCode() {
            return countryCode;
        }
    }

    public static class Genre extends AdUnitId {
        private String alias;

        public String getAlias() {
            return alias;
        }
    }

    public static class GenresPodcast extends AdUnitId {
        @SerializedName("key")
        private String key;

        public String getkey() {
            return key;
        }
    }

    public static class Page extends AdUnitId {
        @SerializedName("screen_name")
        private String screenName;

        public String getScreenName() {
            return screenName;
        }
    }
}
