/*
 * Abstract base that keeps a ViewPager's page bundles and current page in the fragment's own
 * arguments, so a re-created or re-attached fragment can rebuild its pages and go back to the last
 * one. State is written on detach and on save-instance, the bundle list is read back in onCreate,
 * and the page is queried through hasSavedPosition and getLastPosition.
 */
package com.alrarix.fragments;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alrarix.adapters.RecoverStatePagerAdapter;
import com.alrarix.utils.activity.ActivityUtils;

import java.util.ArrayList;

public abstract class RecoverStatePagerViewFragment extends AbstractFragment {

    private String BUNDLE_RADIO_FRAGMENTS = "radio_fragment";
    private String BUNDLE_POSITION = "pager_position";
    /**
     * Page bundles read back in onCreate; null when the arguments held none.
     */
    private ArrayList<Bundle> bundleArrayList;

    public abstract ViewPager getViewPager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey(BUNDLE_RADIO_FRAGMENTS)){
            bundleArrayList = getArguments().getParcelableArrayList(BUNDLE_RADIO_FRAGMENTS);
        }

        // Ensures savePagerBundle can write into getArguments without its own null check.
        if (getArguments() == null){
            setArguments(new Bundle());
        }
    }

    public ArrayList<Bundle> getBundleArrayList(){
        return bundleArrayList;
    }

    // region bundle management
    private void savePagerBundle(){
        // When ActivityUtils.isDying reports the activity, nothing is saved and the stored pager
        // state is cleared, so a new instance starts without a saved position.
        if (!ActivityUtils.isDying(getActivity())){
            if (getViewPager() != null && getViewPager().getAdapter() != null) {
                // Page bundles are stored only for a RecoverStatePagerAdapter, while the current
                // item is stored for any adapter.
                if (getViewPager().getAdapter() instanceof RecoverStatePagerAdapter){
                    getArguments().putParcelableArrayList(BUNDLE_RADIO_FRAGMENTS,((RecoverStatePagerAdapter) getViewPager().getAdapter()).getBundles());
                }

                getArguments().putInt(BUNDLE_POSITION,getViewPager().getCurrentItem());
            }
        } else if (getArguments() != null) {
            getArguments().clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        savePagerBundle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savePagerBundle();
    }

    public boolean hasSavedPosition(){
        return getArguments() != null && getArguments().containsKey(BUNDLE_POSITION);
    }

    public int getLastPosition() {
        // Defaults to 0 when no position was saved, for example on first creation.
        return getArguments() != null ? getArguments().getInt(BUNDLE_POSITION,0) : 0;
    }
    // endregion
}
