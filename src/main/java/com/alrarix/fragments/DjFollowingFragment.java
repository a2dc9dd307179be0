/*
 * Profile-follow list used for the DJ detail tabs that also turns on back navigation each time it
 * resumes.
 */
package com.alrarix.fragments;

import com.alrarix.profile.view.fragment.UserFollowingFragment;

public class DjFollowingFragment extends UserFollowingFragment {

    @Override
    public void onResume() {
        super.onResume();
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
        }
    }

}
