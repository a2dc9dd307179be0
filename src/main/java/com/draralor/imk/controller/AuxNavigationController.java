/*
 * Keeps one process-wide history of navigation states in two parallel lists: one of state names
 * and one of the Bundle given with each state, so index i in one list matches index i in the
 * other. Callers get the single instance through getInstance. They push with addStateAndBundle,
 * read the top with getLastNav and getLastBundle, pop with removeLastNav and clear both lists with
 * resetAuxNavStack. A state equal to the current top, ignoring case, is refused, so the same state
 * never appears twice in a row.
 */
package com.draralor.imk.controller;

import android.os.Bundle;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AuxNavigationController {

    private static final String TAG = AuxNavigationController.class.getSimpleName();

    public static final int MAX_STACK_NAVIGATION = 3;

    private static AuxNavigationController _instance = null;

    /**
     * Holds state names in push order, with the last element as the top. This class's own add and
     * remove methods change this list and bundles together, so the two stay the same length.
     */
    private ArrayList<String> navigationStack;

    private ArrayList<Bundle> bundles;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AuxNavigationController getInstance() {
        if(_instance == null) {
            _instance = new AuxNavigationController();
        }
        return _instance;
    }

    private AuxNavigationController() {
        navigationStack = new ArrayList<>();
        bundles = new ArrayList<>();
    }

    /**
     * Pushes a state together with its bundle, which may be null. A null or empty state, as
     * Util.isEmpty judges it, is logged and dropped. Example: with the stack [home, album], adding
     * "ALBUM" is refused because it matches "album" ignoring case, while adding "artist" gives
     * [home, album, artist].
     */
    public void addStateAndBundle(String state, Bundle bundle) {
        if(navigationStack == null || bundles == null || Util.isEmpty(state)) {
            GeneralLog.e(TAG, "@@@Error adding state: "+state);
            return;
        }
        // Evitamos que se agregue un estado igual al ultimo
        if (!navigationStack.isEmpty()) {
            if (getLastNav() != null && !getLastNav().equalsIgnoreCase(state))  {
                navigationStack.add(state);
                bundles.add(bundle);
                GeneralLog.i(TAG, "@@@Add state: "+state);
            } else {
                GeneralLog.e(TAG, "@@@Error adding equal state: "+state);
            }
        } else {
            navigationStack.add(state);
            bundles.add(bundle);
            GeneralLog.i(TAG, "@@@Add state: "+state);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes also change this
     * history.
     */
    public ArrayList<Bundle> getBundles() {
        return bundles;
    }

    /**
     * Returns the bundle at position, or null when the list is empty or position is negative. A
     * position at or past the end goes straight to ArrayList.get, which throws
     * IndexOutOfBoundsException.
     */
    public Bundle getBundle(int position) {
        if (bundles!=null && !bundles.isEmpty() && position >= 0) {
            return bundles.get(position);
        }
        return null;
    }

    /**
     * Returns null for any position outside 0..size-1 instead of throwing.
     */
    public String getStatePos(int position) {
        String state = null;
        if (position >= 0 && navigationStack.size() > 0) {
            if (position < navigationStack.size()) {
                state = navigationStack.get(position);
            }
        }
        return state;
    }

    public List<String> getNavigationStack() {
        return navigationStack;
    }

    /**
     * Empties both lists but keeps the instance, so later pushes start from a blank history.
     */
    public void resetAuxNavStack() {
        if(navigationStack != null) {
            navigationStack.clear();
        }
        if(bundles != null) {
            bundles.clear();
        }
    }

    public int size() {
        return navigationStack.size();
    }

    /**
     * Pops the top state and its bundle together so the lists stay aligned. Does nothing on an
     * empty stack.
     */
    public void removeLastNav() {
        if (navigationStack != null && !navigationStack.isEmpty()) {
            navigationStack.remove(navigationStack.size()-1);
        }
        if (bundles!=null && !bundles.isEmpty()) {
            bundles.remove(bundles.size()-1);
        }
    }

    /**
     * Returns the top of the stack, or null when it is empty. addStateAndBundle compares each new
     * state against this value.
     */
    public String getLastNav() {
        if (navigationStack != null && !navigationStack.isEmpty()) {
            return navigationStack.get(navigationStack.size()-1);
        } else {
            return null;
        }
    }

    public Bundle getLastBundle() {
        if (bundles != null && !bundles.isEmpty()) {
            return bundles.get(bundles.size()-1);
        }
        return null;
    }

    @Override
    public String toString() {
        return navigationStack.toString();
    }
}
