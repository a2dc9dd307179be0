/*
 * Holds the boolean flags that decide which actions a list row's options menu offers and how the
 * menu behaves, built through the nested Builder or one of the static presets for each kind of
 * screen. Each preset starts from a new MenuOptions with every flag false and turns on only what
 * it names, so any flag a preset leaves out stays false. MenuOptionsAbstractAdapter reads the
 * package-private fields directly on each bind. The setters change a built instance in place, so a
 * shared instance changed later affects every row that uses it.
 */
package com.alrarix.adapters;

public class MenuOptions {
    boolean alwaysVisible;          // If the menu is always visible, the click to open/close it is disabled
    boolean hasAddOption;
    boolean hasDownloadOption;
    boolean hasFavoriteOption;
    boolean hasPlayOption;
    boolean hasShareOption;
    boolean hasShowMoreOption;
    /**
     * When true and the menu is not always visible, tapping download collapses the menu before the
     * download listener runs.
     */
    boolean hideOnDownloadClick;

    /**
     * Free users get only add and show-more; play and download are off, and favorite and share
     * stay false because they are never set.
     */
    public static MenuOptions forFreeUsers() {
        return new MenuOptions.Builder()
            .setAlwaysVisible(false)
            .setPlayOption(false)
            .setDownloadOption(false)
            .setShowMoreOptions(true)
            .setAddOption(true)
            .setHideOnDownloadClick(true)
            .build();
    }

    /**
     * The same as forFreeUsers except that the download action is offered.
     */
    public static MenuOptions forNewFreeExperienceUsers() {
        return new MenuOptions.Builder()
            .setAlwaysVisible(false)
            .setPlayOption(false)
            .setDownloadOption(true)
            .setShowMoreOptions(true)
            .setAddOption(true)
            .setHideOnDownloadClick(true)
            .build();
    }

    /**
     * Offline lists get only play and show-more, with add and download off, and a download tap
     * does not collapse the menu.
     */
    public static MenuOptions forOffline() {
        return new Builder()
            .setAlwaysVisible(false)
            .setPlayOption(true)
            .setDownloadOption(false)
            .setShowMoreOptions(true)
            .setAddOption(false)
            .setDownloadOption(false)
            .setHideOnDownloadClick(false)
            .build();
    }

    /**
     * Play is offered only when the album is not playable in the free experience: passing true
     * gives hasPlayOption false. Favorite and share stay off.
     */
    public static MenuOptions getAlbumMenuOptions(boolean isAlbumPlayableInFreeExperience, boolean showMenuAlways) {
        return new MenuOptions.Builder()
            .setShowMoreOptions(true)
            .setDownloadOption(true)
            .setAddOption(true)
            .setHideOnDownloadClick(true)
            .setPlayOption(! isAlbumPlayableInFreeExperience)
            .setAlwaysVisible(showMenuAlways)
            .build();
    }

    /**
     * This is the general preset: every action except favorite and share, with a menu that opens
     * on tap.
     */
    public static MenuOptions getDefault() {
        return new MenuOptions.Builder()
                .setAlwaysVisible(false)
                .setAddOption(true)
                .setDownloadOption(true)
                .setPlayOption(true)
                .setShowMoreOptions(true)
                .setHideOnDownloadClick(true)
                .build();
    }

    /**
     * History rows add favorite to add, download and show-more; play and share stay false because
     * they are never set.
     */
    public static MenuOptions getHistoryTrackMenuOptions(boolean showMenuAlways) {
        return new MenuOptions.Builder()
            .setShowMoreOptions(true)
            .setAddOption(true)
            .setFavoriteOption(true)
            .setDownloadOption(true)
            .setHideOnDownloadClick(true)
            .setAlwaysVisible(showMenuAlways)
            .build();
    }

    /**
     * Playlist rows drop add, and play follows the inverse of the playable flag, as in the album
     * preset.
     */
    public static MenuOptions getPlaylistMenuOptions(boolean isTrackPlayableInFreeExperience, boolean showMenuAlways) {
        return new MenuOptions.Builder()
            .setPlayOption(! isTrackPlayableInFreeExperience)
            .setAddOption(false)
            .setDownloadOption(true)
            .setShowMoreOptions(true)
            .setHideOnDownloadClick(true)
            .setAlwaysVisible(showMenuAlways)
            .build();
    }

    /**
     * Podcast rows turn every action flag off, so only alwaysVisible can differ between instances.
     */
    public static MenuOptions getPodcastMenuOptions(boolean showMenuAlways) {
        return new MenuOptions.Builder()
            .setShowMoreOptions(false)
            .setDownloadOption(false)
            .setAddOption(false)
            .setHideOnDownloadClick(false)
            .setPlayOption(false)
            .setAlwaysVisible(showMenuAlways)
            .build();
    }

    /**
     * These flags are the same as getAlbumMenuOptions: play only when the track is not playable in
     * the free experience.
     */
    public static MenuOptions getTrackMenuOptions(boolean isTrackPlayableInFreeExperience, boolean showMenuAlways) {
        return new MenuOptions.Builder()
            .setShowMoreOptions(true)
            .setAddOption(true)
            .setDownloadOption(true)
            .setHideOnDownloadClick(true)
            .setPlayOption(! isTrackPlayableInFreeExperience)
            .setAlwaysVisible(showMenuAlways)
            .build();
    }

    /**
     * Same flags as forOffline(), except that the caller chooses whether the menu is always shown.
     */
    public static MenuOptions forOffline(boolean alwaysVisible) {
        return new Builder()
                .setAlwaysVisible(alwaysVisible)
                .setPlayOption(true)
                .setDownloadOption(false)
                .setShowMoreOptions(true)
                .setAddOption(false)
                .setDownloadOption(false)
                .setHideOnDownloadClick(false)
                .build();
    }

    /**
     * Artist rows offer only share and favorite; every other action stays false.
     */
    public static MenuOptions getArtistMenuOptions(boolean alwaysVisible) {
        return new Builder()
            .setShareOption(true)
            .setFavoriteOption(true)
            .setAlwaysVisible(alwaysVisible)
            .build();
    }

    /**
     * Every flag is false: no actions, and the menu is not pinned open.
     */
    public static MenuOptions getEmpty() {
        return new Builder().build();
    }

    public void setAlwaysVisible(boolean alwaysVisible) {
        this.alwaysVisible = alwaysVisible;
    }

    public void setHasAddOption(boolean hasAddOption) {
        this.hasAddOption = hasAddOption;
    }

    public void setHasDownloadOption(boolean hasDownloadOption) {
        this.hasDownloadOption = hasDownloadOption;
    }

    public void setHasFavoriteOption(boolean hasFavoriteOption) {
        this.hasFavoriteOption = hasFavoriteOption;
    }

    public void setHasPlayOption(boolean hasPlayOption) {
        this.hasPlayOption = hasPlayOption;
    }

    public void setHasShareOption(boolean hasShareOption) {
        this.hasShareOption = hasShareOption;
    }

    public void setHasShowMoreOption(boolean hasShowMoreOption) {
        this.hasShowMoreOption = hasShowMoreOption;
    }

    public void setHideOnDownloadClick(boolean hideOnDownloadClick) {
        this.hideOnDownloadClick = hideOnDownloadClick;
    }

    /**
     * The Builder creates one MenuOptions up front, and build() returns that same instance, not a
     * copy. A setter called after build() still changes the returned object, and a second build()
     * returns the same one.
     */
    public static class Builder {
        private MenuOptions menuOptions;

        public Builder() {
            this.menuOptions = new MenuOptions();
        }

        public MenuOptions build() {
            return menuOptions;
        }

        public Builder setAddOption(boolean hasAddOption) {
            menuOptions.setHasAddOption(hasAddOption);
            return this;
        }

        public Builder setAlwaysVisible(boolean alwaysVisible) {
            menuOptions.setAlwaysVisible(alwaysVisible);
            return this;
        }

        public Builder setDownloadOption(boolean hasDownloadOption) {
            menuOptions.setHasDownloadOption(hasDownloadOption);
            return this;
        }

        public Builder setFavoriteOption(boolean hasFavoriteOption) {
            menuOptions.setHasFavoriteOption(hasFavoriteOption);
            return this;
        }

        public Builder setHideOnDownloadClick(boolean hideOnDownloadClick) {
            menuOptions.setHideOnDownloadClick(hideOnDownloadClick);
            return this;
        }

        public Builder setPlayOption(boolean hasPlayOption) {
            menuOptions.setHasPlayOption(hasPlayOption);
            return this;
        }

        public Builder setShareOption(boolean hasShareOption) {
            menuOptions.setHasShareOption(hasShareOption);
            return this;
        }

        public Builder setShowMoreOptions(boolean hasShowMoreOption) {
            menuOptions.setHasShowMoreOption(hasShowMoreOption);
            return this;
        }
    }
}
