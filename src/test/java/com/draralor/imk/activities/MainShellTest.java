package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.fenrofen.presentation.fragments.HomeComposable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

/** The main shell: its bottom bar from the remote config's menus, for the user's plan. */
public class MainShellTest extends MainScreenTest {

    @Test
    public void theBottomBarShowsTheFreeUsersMenu() throws Exception {
        ResponsiveUIActivity activity = signInAndOpen();

        assertShows(activity, HomeComposable.class);
        Menu menu = ((BottomNavigationView) activity.findViewById(com.draralor.imk.lib.R.id.responsive_bottom_navigation)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(menu.getItem(i).getTitle()).append('|');
        }
        assertEquals("Inicio|Buscar|Mi música|Más|", titles.toString());
        assertTrue(menu.getItem(0).isChecked());
    }
}
