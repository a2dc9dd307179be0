/*
 * Lets fragments drive the host activity's shared interface. This covers the toolbar logo, title,
 * icons and back navigation, the bottom navigation bar and its root sections, ads, and radio
 * playback from a screen or a widget. It also covers redirects to upsell, profile and
 * merge-account screens, and applying a ResponsiveUIState. The implementer owns all of this UI, so
 * fragments change it only through these calls.
 */
package com.alrarix.interfaces;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.models.Radio;
import com.draralor.imk.activities.ResponsiveUIState;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;

import org.jetbrains.annotations.NotNull;

/**
 * Componentes de la comunicación con la interfaz de usuario de la actividad host
 */
public interface ResponsiveUICallback {

    void showToolbarLogo(boolean v);

    void setToolbarTitle(String value);

    void showBackNavigation(boolean v);

    void setEditButtonVisibility(boolean v);

    void changeEditButtonText(boolean isEdit);

    void hideToolbarIcons(int v);

    void redirectMenuItem(int viewId);

    void openUpsellOnboarding();

    void redirectProfileFragment(String email);

    void redirectProfileActivity();

    void refreshMergeAccounts();

    void showAd(boolean v);

    void hideBottomNavigation();

    void hideIconsContainer();

    void hideBottomNavigation(boolean v);

    void navigationToBottomItem(@NotNull RootNavigation v);

    void showToolbarIcons();

    void showProfileImage(boolean v);

    void showToolbar(boolean b);

    /**
     * Moves to a root section with no extra data; the overload below also passes a Bundle to the
     * destination.
     */
    void navigateTo(@NonNull RootNavigation rootNavigation);

    void navigateTo(@NonNull RootNavigation v, Bundle information);

    // Cuando ToolBar Le da backPress
    void backNavigation();

    void redirectToUpsell();

    void playRadio(Radio v);

    void playRadioFromWidget(Radio v);

    void animateToolbarTitleVisibility(boolean v);

    /**
     * adId may be null; isReset is handed to the host with the request.
     */
    void requestAd(@Nullable String adId, boolean isReset);

    void alteraEstadoEExecuta(ResponsiveUIState uiState);
}
