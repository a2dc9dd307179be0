/*
 * Feeds a four-tab pager of radio grids: music, spoken, genres and artist. Each tab's fragment is
 * created once in the constructor, or taken back from a saved Bundle. The adapter then hands that
 * same instance back from getItem. Tab titles come from string resources, in the same order as the
 * getItem cases.
 */
package com.draralor.imk.adapters.radios;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewGridRadiosArtist;
import com.draralor.imk.view.ViewGridRadiosGenres;
import com.draralor.imk.view.ViewGridRadiosMusic;
import com.draralor.imk.view.ViewGridRadiosSpoken;

public class AdapterGridRadios extends FragmentPagerAdapter {

    private ViewGridRadiosMusic mViewGridRadiosMusic;
    private ViewGridRadiosSpoken mViewGridRadiosSpoken;
    private ViewGridRadiosGenres mViewGridRadiosGenres;
    private ViewGridRadiosArtist mViewGridRadiosArtist;

    /**
     * Built when the adapter is created, from the application context, so titles use the resources
     * in effect at that moment. The array length sets the page count of four, and each index must
     * match the getItem case for that tab.
     */
    private String[] titles = {
            MyApplication.getAppContext().getResources().getString(R.string.imu_tab_radios_musicas),
            MyApplication.getAppContext().getResources().getString(R.string.imu_tab_radios_habladas),
            MyApplication.getAppContext().getResources().getString(R.string.imu_tab_radios_generos),
            MyApplication.getAppContext().getResources().getString(R.string.imu_tab_radios_artistas),};

    /**
     * Builds fresh fragments for all four tabs.
     */
    public AdapterGridRadios(FragmentManager fragmentManager) {
        super(fragmentManager);
        setViewGridRadiosMusic(new ViewGridRadiosMusic());
        setViewGridRadiosSpoken(new ViewGridRadiosSpoken());
        setViewGridRadiosGenres(new ViewGridRadiosGenres());
        setViewGridRadiosArtist(new ViewGridRadiosArtist());
    }

    /**
     * Takes the four fragments stored in the bundle under these keys; a key with no entry gives
     * null, and getItem would then return null for that tab.
     */
    public AdapterGridRadios(FragmentManager fragmentManager, Bundle bundle) {
        super(fragmentManager);
        setViewGridRadiosMusic((ViewGridRadiosMusic) fragmentManager.getFragment(bundle,"radiosMusic"));
        setViewGridRadiosSpoken((ViewGridRadiosSpoken) fragmentManager.getFragment(bundle,"radiosSpoken"));
        setViewGridRadiosGenres((ViewGridRadiosGenres) fragmentManager.getFragment(bundle,"radiosGenres"));
        setViewGridRadiosArtist((ViewGridRadiosArtist) fragmentManager.getFragment(bundle,"radiosArtist"));
    }

    public ViewGridRadiosMusic getViewGridRadiosMusic() {
        return mViewGridRadiosMusic;
    }

    public void setViewGridRadiosMusic(ViewGridRadiosMusic mViewGridRadiosMusic) {
        this.mViewGridRadiosMusic = mViewGridRadiosMusic;
    }

    public ViewGridRadiosSpoken getViewGridRadiosSpoken() {
        return mViewGridRadiosSpoken;
    }

    public void setViewGridRadiosSpoken(ViewGridRadiosSpoken mViewGridRadiosSpoken) {
        this.mViewGridRadiosSpoken = mViewGridRadiosSpoken;
    }

    public ViewGridRadiosGenres getViewGridRadiosGenres() {
        return mViewGridRadiosGenres;
    }

    public void setViewGridRadiosGenres(ViewGridRadiosGenres mViewGridRadiosGenres) {
        this.mViewGridRadiosGenres = mViewGridRadiosGenres;
    }

    public ViewGridRadiosArtist getViewGridRadiosArtist() {
        return mViewGridRadiosArtist;
    }

    public void setViewGridRadiosArtist(ViewGridRadiosArtist mViewGridRadiosArtist) {
        this.mViewGridRadiosArtist = mViewGridRadiosArtist;
    }

    /**
     * Any position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Returns the stored instance instead of a new fragment, so the getters and the pager share
     * the same fragment objects. Each grid class is returned as a Fragment through ViewCommon, so
     * ViewCommon must extend Fragment. Any position outside 0 to 3 returns null.
     */
    @Override
    public Fragment getItem(int position) {

        ViewCommon viewCommon = null;

        switch (position) {

            case 0:
                viewCommon = getViewGridRadiosMusic();
                break;
            case 1:
                viewCommon = getViewGridRadiosSpoken();
                break;
            case 2:
                viewCommon = getViewGridRadiosGenres();
                break;
            case 3:
                viewCommon = getViewGridRadiosArtist();
                break;

        }

        return viewCommon;
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
