/*
 * Lets profile screens control the host's toolbar, back button and navigation: they show or hide
 * toolbar parts, open other screens or a given Fragment, and return home. getToolbar exposes the
 * Toolbar itself for direct changes.
 */
package com.alrarix.interfaces;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public interface ProfileMenuCallback {

    void showToolbarLogo(boolean show);

    void showToolbarTitle(String message);

    void showBack(boolean show);

    void showProvisionScreen();

    void showDeleteAccountFragmentAtBottom();

    void hideToolbar(int number);

    void showNewScreen(Fragment fragment);

    void setupToolbar(String value);

    void onBackNavigation();

    void showAddressScreen();

    void showHome();

    void hideToolbarIcons(int visibility);

    void showMyMusic();

    void stopBubbleNotification();

    void resetToolbar();

    Toolbar getToolbar();

    void showSocialProfileScreen();

}
