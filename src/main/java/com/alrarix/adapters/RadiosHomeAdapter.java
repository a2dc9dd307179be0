/*
 * Supplies the four tabs of the radios home pager: music, spoken, genre and artist radio lists,
 * each titled with a string from the app metadata. The fragments are created once in the
 * constructor and handed out by position through the parent's getItem, which also applies any
 * argument bundles that were passed in. Only the music and spoken fragments are given the
 * UiCallback.
 */
package com.alrarix.adapters;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alrarix.fragments.ArtistRadiosFragment;
import com.alrarix.fragments.GenreRadiosFragment;
import com.alrarix.fragments.MusicRadiosFragment;
import com.alrarix.fragments.SpokenRadiosFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;

import java.util.ArrayList;

public class RadiosHomeAdapter extends RecoverStatePagerAdapter {

    /**
     * Must equal the length of both pageTitles and fragments, because getCount returns it and
     * getPageTitle and getItem index those arrays by position.
     */
    public static final int RADIOS_HOME_TOTAL_TABS_NUMBER = 4;
    private final String pageTitles[];
    private final Fragment fragments[];
    private final ApaMetadata metadata;

    private final UiCallback uiCallback;

    public RadiosHomeAdapter(final FragmentManager fragmentManager,
                             final ArrayList<Bundle> listBundles,
                             final UiCallback uiCallback) {
        super(fragmentManager);
        metadata = ApaManager.getInstance().getMetadata();
        // Title order must follow the fragment order below: index 0 music, 1 spoken, 2 genres, 3
        // artists.
        pageTitles = new String[]{
                metadata.getString("imu_tab_radios_musicas"),
                metadata.getString("imu_tab_radios_habladas"),
                metadata.getString("imu_tab_radios_generos"),
                metadata.getString("imu_tab_radios_artistas")
        };

        // When not null, these bundles are applied as fragment arguments by position in getItem,
        // so the bundle at index i belongs to tab i.
        this.listBundles = listBundles;
        this.uiCallback = uiCallback;

        final MusicRadiosFragment musicRadiosFragment = new MusicRadiosFragment();
        final SpokenRadiosFragment spokenRadiosFragment = new SpokenRadiosFragment();

        musicRadiosFragment.setUiCallback(uiCallback);
        spokenRadiosFragment.setUiCallback(uiCallback);

        fragments = new Fragment[]{
                musicRadiosFragment,
                spokenRadiosFragment,
                new GenreRadiosFragment(),
                new ArtistRadiosFragment()};
    }

    @Override
    public int getCount() {
        return RADIOS_HOME_TOTAL_TABS_NUMBER;
    }

    @Override
    public Fragment[] getFragments() {
        return fragments;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(final int position) {
        return pageTitles[position];
    }

    public interface UiCallback {
        void showNoStationsFoundAlert(final String text);
    }
}
