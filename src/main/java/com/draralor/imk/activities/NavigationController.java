/*
 * Keeps two parallel stacks in one process-wide instance returned by getInstance: one of
 * ResponsiveUIState entries and one of the Bundle passed with each. push adds to the head of both
 * lists at once, so index 0 is the newest entry and index i of each list belongs together. peek
 * and pop work on one list at a time, so callers must pop both to keep them aligned. push, the
 * peeks, the pops and remove all log and then check through printStatus that the two sizes still
 * match. remove drops the head of both, and once the navigation stack is empty,
 * resetNavigationStack clears everything.
 */
package com.draralor.imk.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.utils.TopPlaylistCacheHelper;
import com.draralor.imk.utils.Util;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class NavigationController {
    /**
     * Created lazily in getInstance without locking; every caller shares the stacks held by this
     * one object.
     */
    private static NavigationController navigationController;
    private final String divider =  "----------------------------------------------";
    private final String TAG = getClass().getSimpleName();
    /**
     * Navigation stack, whose head (index 0) is the state pushed most recently.
     */
    @NonNull
    private final LinkedList<ResponsiveUIState> nav = new LinkedList<>();
    /**
     * Bundle stack, kept the same length as nav by push and remove; its entries may be null.
     */
    @NonNull
    private final LinkedList<Bundle> bundles = new LinkedList<>();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NavigationController getInstance() {
        if (navigationController == null) {
            navigationController = new NavigationController();
        }
        return navigationController;
    }

    /**
     * Only logs; a size mismatch means some caller popped one stack without popping the other.
     */
    private void printStatus() {
        if (navSize() != bundleSize()){
            GeneralLog.w(TAG, "Different Nav & Bundle Size!!!");
            GeneralLog.i(TAG, nav.toString());
            GeneralLog.i(TAG, bundles.toString());
        }
        GeneralLog.d(TAG, "Nav Size: "+navSize()+" & Bundle Size: "+bundleSize());
    }

    public int bundleSize() {
        return bundles.size();
    }

    /**
     * Scans from the head using reference equality and returns the newest index holding the same
     * object, or -1 when the object is absent or the stack is empty. Example: after push(A, b1)
     * then push(B, null), nav is [B, A], so findElement(A) returns 1 and getBundleAtIndex(1) gives
     * b1.
     */
    public int findElement(ResponsiveUIState activity) {
        if (!Util.isEmpty(nav)) {
            final int navSize = nav.size();
            for (int i = 0; i < navSize; i++) {
                if (nav.get(i) == activity) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The index counts from the most recent push; LinkedList.get throws IndexOutOfBoundsException
     * outside 0..size-1.
     */
    public Bundle getBundleAtIndex(int index) {
        return bundles.get(index);
    }

    public ResponsiveUIState getStateAtIndex(int index) {
        return nav.get(index);
    }

    public boolean isNavigationEmpty() {
        return nav.isEmpty();
    }

    public int navSize() {
        return nav.size();
    }

    /**
     * Get the first bundle without remove
     */
    @Nullable
    public Bundle peekBundle() {
        GeneralLog.i(TAG, divider);
        Bundle bundle = bundles.peek();
        // A null head can mean either an empty stack or a null bundle pushed with a state, so
        // isEmpty tells the two apart in the log.
        if (bundle == null){
            if (bundles.isEmpty()){
                GeneralLog.w(TAG, "Peeking bundle stack...  its  empty!!!");
            }else {
                GeneralLog.d(TAG, "Peeking bundle stack: null");
            }
        }else {
            GeneralLog.d(TAG, "Peeking bundle stack: \"" + bundle.toString()+"\"");
        }
        printStatus();
        return bundle;
    }

    /**
     * Get the first navigation without remove
     */
    @Nullable
    public ResponsiveUIState peekNav() {
        GeneralLog.i(TAG, divider);
        ResponsiveUIState peekState = nav.peek();
        // Uses the same null-versus-empty distinction as peekBundle.
        if (peekState == null){
            if (nav.isEmpty()){
                GeneralLog.w(TAG, "Peeking navigation stack...  its  empty!!!");
            }else {
                GeneralLog.d(TAG, "Peeking navigation stack: null");
            }
        }else {
            GeneralLog.d(TAG, "Peeking navigation stack: \"" + peekState.toString()+"\"");
        }
        printStatus();
        return peekState;
    }

    /**
     * Remove the first bundle available
     */
    @Nullable
    public Bundle popBundle() {
        GeneralLog.i(TAG, divider);
        // Checks isEmpty first because LinkedList.pop throws NoSuchElementException on an empty
        // list; an empty stack yields null here, just as a pushed null bundle does.
        Bundle bundle = (bundles.isEmpty()) ? null : bundles.pop();
        if (bundle != null){
            GeneralLog.d(TAG, "Popping bundle stack: \"" + bundle.toString()+"\"");
        }
        printStatus();
        return bundle;
    }

    /**
     * Remove the first navigation available
     */
    @Nullable
    public ResponsiveUIState popNav() throws NoSuchElementException {
        GeneralLog.i(TAG, divider);
        // Returns null on an empty stack instead of letting pop throw.
        ResponsiveUIState state = (nav.isEmpty()) ? null : nav.pop();
        if (state != null) {
            GeneralLog.d(TAG, "Popping navigation stack: \"" + state.toString()+"\"");
        }
        printStatus();
        return state;
    }

    /**
     * Push a navigation state and its bundle
     */
    public void push(@NonNull ResponsiveUIState activity, @Nullable Bundle bundle) {
        GeneralLog.i(TAG, divider);
        GeneralLog.d(TAG, "Pushing navigation: "+activity.toString());
        nav.push(activity);
        GeneralLog.d(TAG, (bundle == null) ? "Pushing null bundle" : "Pushing bundle stack: "+bundle.toString());
        // Pushed even when null, so the bundle at each index stays paired with the state at the
        // same index.
        bundles.push(bundle);
        printStatus();
    }

    public void remove() {
        GeneralLog.i(TAG, divider);
        GeneralLog.d(TAG, "Removing navigation & bundle stack");
        // Because of the emptiness checks, calling remove on empty stacks only logs; the catch
        // blocks likewise only log.
        if (!nav.isEmpty()) {
            GeneralLog.d(TAG, "Removing navigation stack");
            try {
                nav.remove();
            } catch (Exception e) {
                GeneralLog.e(TAG, "Error removing!\nEmpty navigation stack!");
            }
        }

        if (!bundles.isEmpty()) {
            GeneralLog.d(TAG, "Removing bundle stack");
            try {
                bundles.remove();
            } catch (Exception e) {
                GeneralLog.e(TAG, "Error removing!\nEmpty bundle stack!");
            }
        }

        // Once the last state is gone, clears both lists and the top-playlist cache. This also
        // drops any bundles left over if the sizes had diverged.
        if (navSize() == 0){
            GeneralLog.d(TAG, "Navigation is now empty, going to reset navigation to keep this clean =)");
            resetNavigationStack();
        }
        printStatus();
    }

    public void resetNavigationStack() {
        // Clears the top-playlist cache before the stacks, both on an explicit reset and when
        // called from remove.
        TopPlaylistCacheHelper.remove();
        GeneralLog.i(TAG, divider);
        GeneralLog.d(TAG, "Resetting navigation stack & bundle stack");
        nav.clear();
        bundles.clear();
    }
}
