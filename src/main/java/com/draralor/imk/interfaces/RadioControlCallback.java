package com.draralor.imk.interfaces;

import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Callback to control events related with Suggested Station Container Fragment
 */

public interface RadioControlCallback {
    /**
     * Change the selected items in the actual RadioStation
     * @param radioStationFragment This fragment container the cities selected checkboxes
     * @param stationType This is the radio station type it's used to control the fragments
     *                    that are changed.
     */
    void updateCities(@NonNull Fragment radioStationFragment, @NonNull String stationType);
}
