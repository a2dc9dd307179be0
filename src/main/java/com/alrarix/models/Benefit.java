/*
 * Immutable holder for one benefit entry: a title, a description and a drawable resource id, all
 * fixed at construction and read through getters.
 */
package com.alrarix.models;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class Benefit {
    private final String apaTextTitle;
    private final String apaTextDescription;
    private final int icon;

    /**
     * The key argument becomes the title and the value argument becomes the description.
     */
    public Benefit(@NonNull String key, @NonNull String value, @DrawableRes int icon) {
        this.apaTextTitle = key;
        this.apaTextDescription = value;
        this.icon = icon;
    }

    public String getApaTextDescription() {
        return apaTextDescription;
    }

    public String getApaTextTitle() {
        return apaTextTitle;
    }

    public @DrawableRes int getIcon() {
        return icon;
    }
}
