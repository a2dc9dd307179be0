/*
 * Declares callbacks for leaving the flow to the artist or home screen, showing a fragment,
 * reporting a save with an int value and validating missing data.
 */
package com.alrarix.complete_user_data.contract;

import androidx.fragment.app.Fragment;

public interface CompleteDataContract {

    void showArtistOrHome();

    void showFragment(Fragment fragment);

    void saveDataSuccess(int completedAt);

    void validateMissingData();

}
