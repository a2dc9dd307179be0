/*
 * Works out which bottom-bar and "more" menu items the current user sees, and maps target ids to
 * drawable icons. getNavigationMenu and getMoreMenu each take one ListMenus from the given
 * NavigationMenus and classify the user with getUserType. getListByUser then picks that user's
 * list. isMenuVisible reuses getNavigationMenu to test whether a target id is present. The two
 * icon methods are standalone lookups keyed by an int target id.
 */
package com.alrarix.models;

import androidx.annotation.StringDef;

import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NavigationMenusUtils {

    /**
     * Internal user codes, separate from the UserTypeParser strings. getUserType only ever returns
     * 0, 2 or 3, so the default branch of getListByUser is not reached by the shown callers.
     */
    private static final int USER_TYPE_ANONYMOUS = 0;
    private static final int USER_TYPE_FREE = 2;
    private static final int USER_TYPE_UNLIMITED = 3;

    public static List<MenuItem> getMoreMenu(NavigationMenus NavigationMenus) {
        // A null argument gives an immutable empty list rather than an exception, so callers must
        // not add to the result.
        if(null == NavigationMenus ) return Collections.emptyList();
        ListMenus listMenus = NavigationMenus.getBottomMenuMore();
        int userType = getUserType();
        return getListByUser(userType, listMenus);
    }

    public static List<MenuItem> getNavigationMenu(NavigationMenus navigationMenus) {
        if (null == navigationMenus) return Collections.emptyList();
        ListMenus listMenus = navigationMenus.getBottomMenuItems();
        int userType = getUserType();
        return getListByUser(userType, listMenus);
    }


    /**
     * This typedef has source retention, so lint checks that an annotated String holds one of the
     * three constants and nothing is kept at runtime. No code here converts these strings to the
     * int codes above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({UserTypeParser.TYPE_FREE, UserTypeParser.TYPE_UNLIMITED, UserTypeParser.TYPE_ANONYMOUS})

    public @interface UserTypeParser {
        String TYPE_ANONYMOUS = "anonymus";
        String TYPE_FREE = "free";
        String TYPE_UNLIMITED = "unlimited";
    }


    /**
     * Gets the user menu based on the type of user
     */
    private static List<MenuItem> getListByUser(int userType, ListMenus listMenus) {
        // The list is chosen by matching the int code. For example, a preview user gets code 2 and
        // the getMenuFree list. Any other code gets a new empty mutable list.
        switch (userType) {
            case USER_TYPE_ANONYMOUS:
                return listMenus.getMenuAnonymous();
            case USER_TYPE_FREE:
                return listMenus.getMenuFree();
            case USER_TYPE_UNLIMITED:
                return listMenus.getMenuUnlimited();
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Get the current user type
     */
    private static int getUserType() {
        // The order of the checks decides the class. Anonymity is tested first, so an anonymous
        // user who is also in preview counts as anonymous. Only a non-anonymous user in preview
        // counts as free, and every other user counts as unlimited.
        if (LoginRegisterReq.isAnonymous(MyApplication.getAppContext()))
            return USER_TYPE_ANONYMOUS;
        else if (MySubscription.isPreview(MyApplication.getAppContext()))
            return USER_TYPE_FREE;
        else
            return USER_TYPE_UNLIMITED;
    }

    public static boolean isMenuVisible(int goToId, NavigationMenus navigationMenus) {
        // The items come from getNavigationMenu, so the "more" menu is not searched. A null
        // navigationMenus gives an empty list and therefore false.
        List<MenuItem> menuItemList = new ArrayList<>(getNavigationMenu(navigationMenus));

        // This is a linear scan that returns on the first matching target id. Duplicate ids make
        // no difference to the result.
        for (MenuItem menuItem : menuItemList) {
            if (menuItem.getGotoX() == goToId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ids 1, 2, 3, 5 and 56 have their own tab icon. For example, 3 gives the radio icon,
     * while 4 falls through to the default tab icon.
     */
    public static int getIconBottomNavigation(int gotoX) {
        switch (gotoX) {
            case 1:
                return R.drawable.navigation_tab_icon_home;
            case 2:
                return R.drawable.navigation_tab_icon_my_music;
            case 3:
                return R.drawable.navigation_tab_icon_radio;
            case 5:
                return R.drawable.navigation_tab_icon_search;
            case 56:
                return R.drawable.navigation_tab_icon_more;
            default:
                return R.drawable.navigation_tab_icon_default;
        }
    }

    /**
     * The switch matches by value, so the order of the cases does not matter. An unknown id falls
     * back to menu_unlimited, not to a default icon. For example, 56 gives menu_more and 10 gives
     * menu_unlimited.
     */
    public static int getIconType(int gotoX) {
        switch (gotoX) {
            case 1:
                return R.drawable.menu_home;
            case 2:
                return R.drawable.menu_my_music;
            case 5:
                return R.drawable.menu_search;
            case 6:
                return R.drawable.menu_genres;
            case 7:
                return R.drawable.menu_top_playlist;
            case 8:
                return R.drawable.menu_time_machine;
            case 38:
                return R.drawable.pm_favorite_active_svg;
            case 56:
                return R.drawable.menu_more;
            case 3:
                return R.drawable.ic_radio;
            case 57:
                return R.drawable.menu_quello;
            case 58:
                return R.drawable.menu_karaoke;
            case 59:
                return R.drawable.menu_genres_playlists;
            case 9:
                return R.drawable.ic_countries;
            case 22:
                return R.drawable.ic_events;
            case 4:
                return R.drawable.ic_playlists;
            case 27:
                return R.drawable.ic_moods;
            case 34:
                return R.drawable.ic_recommendation;
            case 50:
                return R.drawable.menu_podcast;
            case 18:
                return R.drawable.ic_help;
            case 17:
                return R.drawable.ic_settings;
            case 11:
                return R.drawable.ic_vip;
            default:
                return R.drawable.menu_unlimited;
        }
    }

}
