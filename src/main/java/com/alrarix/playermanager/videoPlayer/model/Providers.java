/*
 * Lists content providers; toString gives the wire name, which differs from the constant for
 * FOX_V3 ("FOXV3") and PARAMAOUNT ("PARAMOUNT").
 */
package com.alrarix.playermanager.videoPlayer.model;

import androidx.annotation.NonNull;

public enum Providers {
    AMCO("AMCO"),
    FOX("FOX"),
    FOX_V3("FOXV3"),
    HBO("HBO"),
    NOGGIN("NOGGIN"),
    CRACKLE("CRACKLE"),
    PICARDIA("PICARDIA"),
    EDYE("EDYE"),
    PARAMAOUNT("PARAMOUNT");

    private final String mName;

    Providers(String name) {
        mName = name;
    }

    @NonNull
    @Override
    public String toString() {
        return mName;
    }
}
