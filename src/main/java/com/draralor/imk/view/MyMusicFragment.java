/*
 * Hosts the "my music" tabs: a ViewPager of child fragments with a matching tab strip, built from
 * a page list that depends on offline mode and on radio availability. getPages fills the tabs and
 * the page ids in the same order, so a tab index always equals a pager position. Tab selection
 * sends analytics, stores the position and recomputes the delete-all text and type. An
 * EditDownloads bus event toggles an edit mode that shows the delete-all button. Confirming that
 * dialog posts a delete event for the current page.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.adapters.RecoverStatePagerAdapter;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.fragments.DeleteAllGenericDialogFragment;
import com.alrarix.fragments.MyAlbumsFragment;
import com.alrarix.fragments.MyArtistsFragment;
import com.alrarix.fragments.MyPlaylistsFragment;
import com.alrarix.fragments.MyPodcastsFragment;
import com.alrarix.fragments.MyRadiosFragment;
import com.alrarix.fragments.RecoverStatePagerViewFragment;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.google.android.material.tabs.TabLayout;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeleteAllDownloadedAlbumsEvent;
import com.draralor.imk.events.DeleteAllDownloadedPlaylistsEvent;
import com.draralor.imk.events.EditDownloads;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.CustomTabLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMusicFragment extends RecoverStatePagerViewFragment {

    private final boolean hasPlaylists = false;
    private final boolean hasAlbums = false;

    /**
     * These values are page ids, not positions; positions differ because getPages leaves some
     * pages out.
     */
    @IntDef({
            Pages.MY_PLAYLISTS,
            Pages.MY_ARTISTS,
            Pages.MY_RADIOS,
            Pages.MY_ALBUMS,
            Pages.MY_PODCASTS
    })
    @Retention(RetentionPolicy.CLASS)
    public @interface Pages {
        int MY_PLAYLISTS = 0;
        int MY_ARTISTS = 1;
        int MY_ALBUMS = 2;
        int MY_RADIOS = 3;
        int MY_PODCASTS = 4;
    }

    private int alertDeleteAllType;

    private Button btnDeleteAll;
    private String btnDeleteAllTxt;
    private ViewPager viewPager;
    private CustomTabLayout customTabLayout;

    /**
     * Builds every child fragment eagerly in the constructor and hands them to the base class
     * through getFragments.
     */
    public static class PagerAdapter extends RecoverStatePagerAdapter {
        private final List<Integer> pages;

        public PagerAdapter(final FragmentManager fm, final List<Integer> pages, ArrayList<Bundle> bundleArrayList) {
            super(fm);
            this.pages = pages;
            this.bundleArrayList = bundleArrayList;
            addFragments(pages);
        }

        /**
         * When bundleArrayList is non-null, it must hold at least pages.size() entries; entry i
         * becomes the arguments of the fragment at position i.
         */
        private void addFragments(final List<Integer> pages) {
            fragments = new Fragment[pages.size()];
            for (int i = 0; i < fragments.length; ++i) {
                final Fragment fragment = getItemById(i);

                if (bundleArrayList != null)
                    fragment.setArguments(bundleArrayList.get(i));

                fragments[i] = fragment;
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * Takes a position, looks up its page id in pages, and creates that fragment; an id
         * outside Pages throws IllegalStateException.
         */
        public Fragment getItemById(int position) {
            @Pages final int page = pages.get(position);
            switch (page) {
                case Pages.MY_PLAYLISTS:
                    return MyPlaylistsFragment.newInstance();
                case Pages.MY_ARTISTS:
                    return MyArtistsFragment.newInstance();
                case Pages.MY_RADIOS:
                    return MyRadiosFragment.newInstance();
                case Pages.MY_ALBUMS:
                    return MyAlbumsFragment.newInstance();
                case Pages.MY_PODCASTS:
                    return MyPodcastsFragment.Companion.newInstance();

                default:
                    throw new IllegalStateException();
            }
        }

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }
    }

    public MyMusicFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mi_musica_layout,
                container, false);
        btnDeleteAll = rootView.findViewById(R.id.btn_delete_all);
        btnDeleteAll.setOnClickListener(view1 -> onDeleteAllClick());
        customTabLayout = rootView.findViewById(R.id.tabs);
        setupViewPager(rootView);
        return rootView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The options menu is used only in offline mode.
        setHasOptionsMenu(isOffline());

        final UserInteractionsRepositoryImpl favoriteRepository = new UserInteractionsRepositoryImpl(getContext());
        // Refreshes the favorites cache only when it has expired; both outcomes are only logged.
        if (favoriteRepository.isCacheExpired()) {
            favoriteRepository.loadCache(favoriteModel -> GeneralLog.d("Favorite cache loaded"), error -> GeneralLog.d("Could not load favorite cache"));
        }
    }

    /**
     * Delivered on the main thread, because the toggle touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void favorite(final EditDownloads editDownloads) {
        onEditClick();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
            setTitle(ApaManager.getInstance().getMetadata().getString("title_mi_musica"));
            AnalyticsManager.getInstance(getActivity()).sendScreen("ANALYTICS_KEY_MY_MUSIC");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiCallback != null) {
            uiCallback.hideToolbarIcons(1);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so that no bus event reaches a fragment that is being
        // destroyed.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    private void disableEdit() {
        btnDeleteAll.setVisibility(View.GONE);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * prepareDeleteAllParams can hide the button through showEditButton and disableEdit when
     * offline, so the visibility is set only after it returns.
     */
    private void enableEdit() {
        prepareDeleteAllParams();
        btnDeleteAll.setVisibility(View.VISIBLE);
        btnDeleteAll.setText(btnDeleteAllTxt);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Compares the current position with the ids MY_PLAYLISTS (0) and MY_ALBUMS (2), so edit
     * toggling works only at positions other than 0 and 2. Offline, that leaves position 1
     * (albums) and position 3 or higher, which has no page.
     */
    private boolean getPageHasContent() {
        final int currentItem = viewPager.getCurrentItem();
        return currentItem != Pages.MY_PLAYLISTS && currentItem != Pages.MY_ALBUMS;
    }

    /**
     * Each page id is paired with one tab in the same order. Offline gives [PLAYLISTS, ALBUMS,
     * PODCASTS]. Online with radio gives [PLAYLISTS, ARTISTS, ALBUMS, RADIOS]. Each call appends
     * tabs to the strip.
     */
    private List<Integer> getPages() {
        final List<Integer> pages = new ArrayList<>();

        pages.add(Pages.MY_PLAYLISTS);
        customTabLayout.addCustomTab(mData.getString("tab_my_lists"));

        if (!isOffline()) {
            pages.add(Pages.MY_ARTISTS);
            customTabLayout.addCustomTab(mData.getString("tab_my_artists"));
        }

        pages.add(Pages.MY_ALBUMS);
        customTabLayout.addCustomTab(mData.getString("tab_my_albums"));

        if (!isOffline() && isRadioAvailable()) {
            pages.add(Pages.MY_RADIOS);
            customTabLayout.addCustomTab(mData.getString("tab_my_radios"));
        }

        if (isOffline()) {
            pages.add(Pages.MY_PODCASTS);
            customTabLayout.addCustomTab(mData.getString("my_podcasts"));
        }

        return pages;
    }

    private boolean isBtnDeleteAllVisible() {
        return btnDeleteAll != null && btnDeleteAll.getVisibility() == View.VISIBLE;
    }

    /**
     * Converts the commercial "show radios menu" parameter to a boolean.
     */
    private static boolean isRadioAvailable() {
        return Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getShowRadiosMenu());
    }

    private void onDeleteAllClick() {
        getActivity().invalidateOptionsMenu();
        openAlertDeleteAll();
    }

    /**
     * Toggles edit mode: if the delete-all button is hidden it is shown, otherwise it is hidden,
     * and the edit button label flips to match.
     */
    private void onEditClick() {
        if (getPageHasContent()) {
            if (!isBtnDeleteAllVisible()) {
                enableEdit();
                uiCallback.changeEditButtonText(false);

            } else {
                disableEdit();
                uiCallback.changeEditButtonText(true);
            }
        }
    }

    /**
     * Position 1 is albums only offline, where artists is left out; online, position 1 is artists,
     * yet it still gets the albums text and type 1. Other positions leave the previous text and
     * type unchanged.
     */
    private void prepareDeleteAllParams() {
        final ApaMetadata metadata = ApaManager.getInstance().getMetadata();

        // Cases are tab positions in the pager
        switch (viewPager.getCurrentItem()) {
            case 0:
                btnDeleteAllTxt = metadata.getString("downloads_delete_all_playlists");
                alertDeleteAllType = 0;
                showEditButton(false);
                break;

            case 1:
                btnDeleteAllTxt = metadata.getString("downloads_delete_all_albums");
                alertDeleteAllType = 1;
                showEditButton(false);
                break;

            default:
                break;
        }
    }

    /**
     * Maps positions, not ids. Offline, position 1 is albums and position 2 is podcasts, which is
     * why those cases flip on isOffline(). Other positions send an empty key.
     */
    private void sendActionAnaliytics(final int position) {
        String keyAnalytics = "";

        switch (position) {
            case Pages.MY_PLAYLISTS:
                keyAnalytics = "ANALYTICS_KEY_MY_LISTS";
                break;
            case Pages.MY_ARTISTS:
                if (!isOffline()) {
                    keyAnalytics = "ANALYTICS_KEY_MY_ARTISTS";
                } else {
                    keyAnalytics = "ANALYTICS_KEY_MY_ALBUMS";
                }

                break;
            case Pages.MY_ALBUMS:
                if (isOffline()) {
                    keyAnalytics = "ANALYTICS_KEY_MY_PODCAST";
                } else {
                    keyAnalytics = "ANALYTICS_KEY_MY_ALBUMS";
                }

                break;
            case Pages.MY_RADIOS:
                keyAnalytics = "ANALYTICS_KEY_MY_RADIOS";
                break;
            default:
                break;
        }

        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_MY_MUSIC", "ANALYTICS_ACTION_CLICK", keyAnalytics);
    }

    private void setPagerPage(final int page) {
        // Stores the last selected tab index under "PagerPosition".
        DiskUtility.getInstance().setValueDataStorage(getContext(), "PagerPosition", page);
    }

    private void setupViewPager(final View view) {
        viewPager = view.findViewById(R.id.pager_mi_musica);
        final PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), getPages(), getBundleArrayList());
        viewPager.setAdapter(adapter);
        // Starts at the first tab, then moves to a saved position further down when one exists.
        viewPager.setCurrentItem(0);
        customTabLayout.select(0);
        // Keeps every page alive: offline has 3 pages, online up to 4.
        viewPager.setOffscreenPageLimit(isOffline() ? 3 : 4);

        // Moves the tab strip when the pager is swiped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(customTabLayout));

        // Sets the delete-all text and type for the initial page, because the tab listener only
        // fires on later selections.
        prepareDeleteAllParams();
        customTabLayout.addCustomOnTabSelectedListener(new CustomTabLayout.CustomOnTabSelectedListener() {
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                sendActionAnaliytics(tab.getPosition());
                viewPager.setCurrentItem(tab.getPosition());
                // Persists the position before recomputing the delete-all parameters for the new
                // page.
                setPagerPage(tab.getPosition());
                prepareDeleteAllParams();
            }
        });
        if (hasSavedPosition()) {
            viewPager.setCurrentItem(getLastPosition());
            customTabLayout.select(getLastPosition());
        }
    }

    /**
     * Has an effect only offline: it sets the edit button visibility, resets its label and leaves
     * edit mode.
     */
    private void showEditButton(final boolean showDeleteAll) {
        if (isOffline()) {
            if (uiCallback != null) {
                uiCallback.setEditButtonVisibility(showDeleteAll);
                uiCallback.changeEditButtonText(true);
            }
            disableEdit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void openAlertDeleteAll() {
        // The type passed to the dialog comes from the last prepareDeleteAllParams call, which
        // tracks the current tab.
        final DeleteAllGenericDialogFragment deleteAllDialog = showDialogFragment(DeleteAllGenericDialogFragment.TAG, DeleteAllGenericDialogFragment.class);

        if (deleteAllDialog != null) {
            deleteAllDialog.setType(alertDeleteAllType);
            // After confirmation, the button is hidden and the position saved, the delete event
            // for the current page is posted, and the parameters are recomputed.
            deleteAllDialog.setButtonListener(() -> {
                btnDeleteAll.setVisibility(View.GONE);
                uiCallback.setEditButtonVisibility(false);
                setPagerPage(viewPager.getCurrentItem());
                deleteAllMusic();
                prepareDeleteAllParams();
            });
        }
    }

    private void deleteAllMusic() {
        // Cases are tab positions in the pager
        switch (viewPager.getCurrentItem()) {
            case 1:
                BusProvider.getInstance().post(new DeleteAllDownloadedAlbumsEvent());
                break;
            case 0:
                BusProvider.getInstance().post(new DeleteAllDownloadedPlaylistsEvent());
                break;
            default:
                break;
        }
    }
}
