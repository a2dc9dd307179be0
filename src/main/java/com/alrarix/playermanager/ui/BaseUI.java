/*
 * Holds references to the player layout's views, looked up by resource id either under a given
 * root View or in an Activity's layout, and declares empty playback-state hooks that subclasses
 * override. Each constructor binds the views once, through the initViews overload that matches its
 * argument. A null argument only logs an error, which leaves every view field null.
 */
package com.alrarix.playermanager.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.example.playermanager.R;

public abstract class BaseUI {

    /**
     * Set from the runtime class, so a FreeUI instance logs under "FreeUI" rather than "BaseUI".
     * As an instance initializer it is assigned before either constructor body runs, so the
     * null-argument logs below can use it.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Only initViews assigns each view field. A field stays null if the constructor received null,
     * or if its id is absent from the hierarchy that was searched.
     */
    private ViewGroup condensedContent;
    private ViewGroup openedContent;
    private AppCompatImageButton pm_add_to_playlist;
    private ViewGroup pm_container_buttons;
    private ViewGroup pm_container_controls;
    private ViewGroup pm_container_info;
    private ViewGroup pm_container_seek;
    private ViewGroup pm_container_title_bar;
    private ViewGroup pm_container_volume;
    private ViewPager pm_cover_art;
    private AppCompatImageButton pm_decrease_volume;
    private AppCompatImageButton pm_devices;
    private AppCompatImageButton pm_download;
    private AppCompatImageButton pm_favorite;
    private AppCompatImageButton pm_increase_volume;
    private AppCompatImageView pm_logo;
    private ViewGroup pm_mini_container_controls;
    private ViewGroup pm_mini_container_info;
    private AppCompatImageView pm_mini_cover_art;
    private AppCompatImageButton pm_mini_favorite;
    private AppCompatImageButton pm_mini_next;
    private AppCompatImageButton pm_mini_play_pause;
    private AppCompatImageButton pm_mini_prev;
    private AppCompatTextView pm_mini_subtitle;
    private AppCompatTextView pm_mini_title;
    private AppCompatImageButton pm_next;
    private AppCompatImageButton pm_open_close_player;
    private AppCompatImageButton pm_play_pause;
    private AppCompatImageButton pm_prev;
    private AppCompatImageButton pm_radio;
    private AppCompatImageButton pm_repeat;
    private AppCompatSeekBar pm_seek;
    private AppCompatImageButton pm_share;
    private AppCompatImageButton pm_show_playlist;
    private AppCompatImageButton pm_shuffle;
    private AppCompatTextView pm_subtitle;
    private AppCompatTextView pm_time_elapsed;
    private AppCompatTextView pm_time_left;
    private AppCompatTextView pm_title;
    private AppCompatSeekBar pm_volume;

    private ViewGroup RelativeLayout1;

    /**
     * Binds against the Activity's window. The Activity's layout must already be set, because
     * findViewById returns null for views that are not in it yet, and the fields would then stay
     * null.
     */
    public BaseUI(@NonNull Activity activity) {
        // @NonNull is only a compile-time hint, so a null can still arrive at runtime. It is
        // logged and binding is skipped instead of throwing NullPointerException.
        if (activity == null) {
            Log.e(TAG, "can't init views from a null Activity");
        } else {
            // Because this runs inside the constructor, an initViews override in a subclass would
            // run before that subclass's own field initializers.
            initViews(activity);
        }
    }

    /**
     * Binds against the given view and its descendants. The player ids must exist in that subtree
     * for the fields to be non-null.
     */
    public BaseUI(@NonNull View view) {
        if (view == null) {
            Log.e(TAG, "can't init views from a null View");
        } else {
            // Same null handling as the Activity constructor: a null view is logged and no lookups
            // happen.
            initViews(view);
        }
    }


    /**
     * The hooks are package-private and have empty bodies. Subclasses in this package override
     * them and widen them to public, and any hook a subclass leaves alone does nothing.
     */
    void play() {

    }

    void pause() {

    }

    void stop() {

    }

    void shuffle() {

    }

    void repeat() {

    }

    void loading() {

    }

    void clean() {

    }

    /**
     * View.findViewById checks rootView itself and then its descendants, and returns the first
     * match or null. The result is cast implicitly to the field's type, so an id bound to a
     * different widget class throws ClassCastException here.
     */
    void initViews(@NonNull View rootView) {
        // Lookups are independent. For example, a root that lacks condensedContent leaves only
        // that field null, and every later id still binds.
        condensedContent = rootView.findViewById(R.id.condensedContent);
        openedContent = rootView.findViewById(R.id.openedContent);
        pm_add_to_playlist = rootView.findViewById(R.id.pm_add_to_playlist);
        pm_container_buttons = rootView.findViewById(R.id.pm_container_buttons);
        pm_container_controls = rootView.findViewById(R.id.pm_container_controls);
        pm_container_info = rootView.findViewById(R.id.pm_container_info);
        pm_container_seek = rootView.findViewById(R.id.pm_container_seek);
        pm_container_title_bar = rootView.findViewById(R.id.pm_container_title_bar);
        pm_container_volume = rootView.findViewById(R.id.pm_container_volume);
        pm_cover_art = rootView.findViewById(R.id.pm_cover_art);
        pm_decrease_volume = rootView.findViewById(R.id.pm_decrease_volume);
        pm_devices = rootView.findViewById(R.id.pm_devices);
        pm_download = rootView.findViewById(R.id.pm_download);
        pm_favorite = rootView.findViewById(R.id.pm_favorite);
        pm_increase_volume = rootView.findViewById(R.id.pm_increase_volume);
        pm_mini_container_controls = rootView.findViewById(R.id.pm_mini_container_controls);
        pm_mini_container_info = rootView.findViewById(R.id.pm_mini_container_info);
        pm_mini_cover_art = rootView.findViewById(R.id.pm_mini_cover_art);
        pm_mini_favorite = rootView.findViewById(R.id.pm_mini_favorite);
        pm_mini_next = rootView.findViewById(R.id.pm_mini_next);
        pm_mini_play_pause = rootView.findViewById(R.id.pm_mini_play_pause);
        pm_mini_prev = rootView.findViewById(R.id.pm_mini_prev);
        pm_mini_subtitle = rootView.findViewById(R.id.pm_mini_subtitle);
        pm_mini_title = rootView.findViewById(R.id.pm_mini_title);
        pm_next = rootView.findViewById(R.id.pm_next);
        pm_open_close_player = rootView.findViewById(R.id.pm_open_close_player);
        pm_play_pause = rootView.findViewById(R.id.pm_play_pause);
        pm_prev = rootView.findViewById(R.id.pm_prev);
        pm_radio = rootView.findViewById(R.id.pm_radio);
        pm_repeat = rootView.findViewById(R.id.pm_repeat);
        pm_seek = rootView.findViewById(R.id.pm_seek);
        pm_share = rootView.findViewById(R.id.pm_share);
        pm_show_playlist = rootView.findViewById(R.id.pm_show_playlist);
        pm_shuffle = rootView.findViewById(R.id.pm_shuffle);
        pm_subtitle = rootView.findViewById(R.id.pm_subtitle);
        pm_time_elapsed = rootView.findViewById(R.id.pm_time_elapsed);
        pm_time_left = rootView.findViewById(R.id.pm_time_left);
        pm_title = rootView.findViewById(R.id.pm_title);
        pm_volume = rootView.findViewById(R.id.pm_volume);
        RelativeLayout1 = rootView.findViewById(R.id.RelativeLayout1);
    }

    /**
     * Makes the same bindings as the View overload but searches the Activity's window. A view
     * added to one overload needs the same line in the other, or it will bind from only one kind
     * of root.
     */
    void initViews(@NonNull Activity activity) {
        condensedContent = activity.findViewById(R.id.condensedContent);
        openedContent = activity.findViewById(R.id.openedContent);
        pm_add_to_playlist = activity.findViewById(R.id.pm_add_to_playlist);
        pm_container_buttons = activity.findViewById(R.id.pm_container_buttons);
        pm_container_controls = activity.findViewById(R.id.pm_container_controls);
        pm_container_info = activity.findViewById(R.id.pm_container_info);
        pm_container_seek = activity.findViewById(R.id.pm_container_seek);
        pm_container_title_bar = activity.findViewById(R.id.pm_container_title_bar);
        pm_container_volume = activity.findViewById(R.id.pm_container_volume);
        pm_cover_art = activity.findViewById(R.id.pm_cover_art);
        pm_decrease_volume = activity.findViewById(R.id.pm_decrease_volume);
        pm_devices = activity.findViewById(R.id.pm_devices);
        pm_download = activity.findViewById(R.id.pm_download);
        pm_favorite = activity.findViewById(R.id.pm_favorite);
        pm_increase_volume = activity.findViewById(R.id.pm_increase_volume);
        pm_mini_container_controls = activity.findViewById(R.id.pm_mini_container_controls);
        pm_mini_container_info = activity.findViewById(R.id.pm_mini_container_info);
        pm_mini_cover_art = activity.findViewById(R.id.pm_mini_cover_art);
        pm_mini_favorite = activity.findViewById(R.id.pm_mini_favorite);
        pm_mini_next = activity.findViewById(R.id.pm_mini_next);
        pm_mini_play_pause = activity.findViewById(R.id.pm_mini_play_pause);
        pm_mini_prev = activity.findViewById(R.id.pm_mini_prev);
        pm_mini_subtitle = activity.findViewById(R.id.pm_mini_subtitle);
        pm_mini_title = activity.findViewById(R.id.pm_mini_title);
        pm_next = activity.findViewById(R.id.pm_next);
        pm_open_close_player = activity.findViewById(R.id.pm_open_close_player);
        pm_play_pause = activity.findViewById(R.id.pm_play_pause);
        pm_prev = activity.findViewById(R.id.pm_prev);
        pm_radio = activity.findViewById(R.id.pm_radio);
        pm_repeat = activity.findViewById(R.id.pm_repeat);
        pm_seek = activity.findViewById(R.id.pm_seek);
        pm_share = activity.findViewById(R.id.pm_share);
        pm_show_playlist = activity.findViewById(R.id.pm_show_playlist);
        pm_shuffle = activity.findViewById(R.id.pm_shuffle);
        pm_subtitle = activity.findViewById(R.id.pm_subtitle);
        pm_time_elapsed = activity.findViewById(R.id.pm_time_elapsed);
        pm_time_left = activity.findViewById(R.id.pm_time_left);
        pm_title = activity.findViewById(R.id.pm_title);
        pm_volume = activity.findViewById(R.id.pm_volume);
        RelativeLayout1 = activity.findViewById(R.id.RelativeLayout1);
    }

}
