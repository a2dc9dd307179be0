/*
 * Builds the navigation menus from a config JSON. parse first decodes the "menus" value into
 * MenuItem objects, kept in a map keyed by getGotoX. It then resolves the bottom bar and the
 * more-options list the same way: pick one block by version, pick the country entry or "default",
 * and turn its "free" and "unlimited" id arrays into items from that map. Any failure surfaces as
 * one JSONException.
 */
package com.alrarix.parsers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.models.ListMenus;
import com.alrarix.models.MenuItem;
import com.alrarix.models.NavigationMenus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class NewMenuParser extends AbstractParser<NavigationMenus> {


    private final String KEY_BOTTOM_ORDER = "bottom_order";
    private final String KEY_BOTTOM_MORE = "more_options_order";
    private final String KEY_MENUS = "menus";
    private final String KEY_MIN_VERSION = "minVersion";

    public NewMenuParser(String country) {
        super(country);
    }

    @NonNull
    private HashMap<Integer, MenuItem> getAllMenuItemsParser(String json) {
        // When two items share a getGotoX value, the later one in the array replaces the earlier
        // one, so each id maps to exactly one item.
        HashMap<Integer, MenuItem> menuItemHashMap = new HashMap<>();
        Type collectionType = new TypeToken<ArrayList<MenuItem>>() {
        }.getType();
        Gson gson = GsonSingleton.getInstanceGson();
        List<MenuItem> menuItemList = (ArrayList) gson.fromJson(json, collectionType);
        for (int i = 0, length = menuItemList.size(); i < length; i++) {
            menuItemHashMap.put(menuItemList.get(i).getGotoX(), menuItemList.get(i));
        }
        return menuItemHashMap;
    }

    /**
     * Uses the inherited country as the key only when the JSON has it; otherwise "default", which
     * must then exist or getJSONObject throws in getMenusParserByKey.
     */
    private String getKeyByCountry(JSONObject jsonObject) {
        if (jsonObject.has(country)) {
            return country;
        } else {
            return "default";
        }
    }

    /**
     * Keeps array order and drops ids that are unknown or fail the version check; a repeated id is
     * added again. A missing key gives an empty list, never null.
     */
    private ArrayList<MenuItem> getListFilterByUser(String key, JSONObject jsonObject, @NonNull HashMap<Integer, MenuItem> menuItemHashMap)
            throws JSONException {
        ArrayList<MenuItem> auxMenu = new ArrayList<>();
        if (jsonObject.has(key)) {
            JSONArray menus = jsonObject.getJSONArray(key);
            for (int j = 0, size = menus.length(); j < size; j++) {
                int idMenu = menus.getInt(j);
                if (validateIfMenuItemIsValid(menuItemHashMap, idMenu)) {
                    auxMenu.add(menuItemHashMap.get(idMenu));
                }
            }
        }

        return auxMenu;
    }

    private ListMenus getMenusParserByKey(JSONObject jsonMenuType, @NonNull HashMap<Integer, MenuItem> menuItemHashMap) throws JSONException {
        ListMenus listMenus = new ListMenus();
        JSONObject jsonObject = jsonMenuType.getJSONObject(getKeyByCountry(jsonMenuType));
        listMenus.setMenuFree(getListFilterByUser("free", jsonObject, menuItemHashMap));
        listMenus.setMenuUnlimited(getListFilterByUser("unlimited", jsonObject, menuItemHashMap));
        return listMenus;
    }

    /**
     * For an array, returns the first element whose minVersion is at most 1539, scanning in order,
     * so [{2000},{1500},{100}] yields the 1500 one. A plain object is returned with no version
     * check. Missing key, other types or no qualifying element give null.
     */
    private JSONObject validateMinVersion(JSONObject object, String key) throws Exception {
        if (object.has(key)) {
            JSONObject options;
            if (object.get(key) instanceof JSONArray) {
                JSONArray bottomOrder = object.getJSONArray(key);
                for (int j = 0; j < bottomOrder.length(); j++) {
                    options = bottomOrder.getJSONObject(j);
                    if (options.getInt(KEY_MIN_VERSION) <= 1539) {
                        return options;
                    }
                }
            } else if (object.get(key) instanceof JSONObject) {
                return object.getJSONObject(key);
            }
        }
        return null;
    }

    @Override
    public NavigationMenus parse(String json) throws JSONException {
        try {
            JSONObject baseJson = new JSONObject(json);

            // Without "menus" there is nothing to resolve ids against, so the input is rejected
            // before any other work.
            if (!baseJson.has(KEY_MENUS)) {
                throw new JSONException(NewMenuParser.class.getSimpleName() + " has invalid params ");
            }
            String menusJson = baseJson.getString(KEY_MENUS);
            HashMap<Integer, MenuItem> menuItemHashMap = getAllMenuItemsParser(menusJson);
            NavigationMenus navigationMenus = new NavigationMenus();

            // Each section is optional: a null block leaves that part of NavigationMenus unset
            // instead of failing.
            JSONObject bottomOrder = validateMinVersion(baseJson, KEY_BOTTOM_ORDER);
            if (bottomOrder != null) {
                navigationMenus.setBottomMenuItems(getMenusParserByKey(bottomOrder, menuItemHashMap));
            }

            JSONObject moreOption = validateMinVersion(baseJson, KEY_BOTTOM_MORE);
            if (moreOption != null) {
                navigationMenus.setBottomMenuMore(getMenusParserByKey(moreOption, menuItemHashMap));
            }
            return navigationMenus;
        } catch (Exception e) {
            throw new JSONException(NewMenuParser.class.getSimpleName() + " has invalid params ");
        }
    }

    /**
     * Accepts an item only if it exists and its minVersion is neither -1 nor above 1539; for
     * example 1539 passes, while 1540 and -1 fail.
     */
    private boolean isValidMenuByVersion(@Nullable MenuItem menuItem) {
        return menuItem != null &&
                menuItem.getMinVersion() != -1 &&
                1539 >= menuItem.getMinVersion();
    }

    private boolean validateIfMenuItemIsValid(@NonNull HashMap<Integer, MenuItem> menuItemHashMap, int idMenu) {
        return menuItemHashMap.containsKey(idMenu)
                && isValidMenuByVersion(menuItemHashMap.get(idMenu));
    }

}
