/*
 * Builds the playlists pager: a ViewPager with a tab strip. getPages picks the pages from preview
 * status and offline state, and the nested PagerAdapter creates every page fragment at once when
 * the view is made. A delete request from a dialog arrives as a DeletePlaylistFromDialog event and
 * must be confirmed by the user before it goes through PagerPlaylistPresenter to
 * PagerPlaylistsModel. When the model's delete completes, updatePlaylists posts
 * CommunicationPagerFragments on the bus for the pages to react to. The selected tab is restored
 * from the saved position.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.adapters.RecoverStatePagerAdapter;
import com.alrarix.fragments.RecoverStatePagerViewFragment;
import com.alrarix.fragments.MyPlaylistsFragment;
import com.alrarix.interfaces.mvp.PagerPlaylistsMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.CommunicationPagerFragments;
import com.draralor.imk.events.DeletePlaylistFromDialog;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.PagerSlidingTabStrip;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagerPlaylistsFragment extends RecoverStatePagerViewFragment implements PagerPlaylistsMVP.View {
    private PagerAdapter pagerAdapter;
    private ViewPager pager;
    private PagerPlaylistsMVP.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PagerPlaylistsModel model = new PagerPlaylistsModel(context);
        presenter = new PagerPlaylistPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pager_full_screen, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(mApaManager.getMetadata().getString("menu_playlists"));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = rootView.findViewById(R.id.pager);
        // Keeps up to three pages on each side alive; since there are at most four pages, every
        // page stays in memory once built.
        pager.setOffscreenPageLimit(3);
        // The page order, this fragment's own arguments and the per-page saved bundles all go into
        // the adapter, which builds every page fragment now.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), getPages(), getArguments(), getBundleArrayList());
        pager.setAdapter(pagerAdapter);
        final PagerSlidingTabStrip tabs = rootView.findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);

        // Restores the tab that was selected when state was last saved.
        if (hasSavedPosition()) {
            pager.setCurrentItem(getLastPosition());
        }
    }

    private List<Integer> getPages() {
        List<Integer> pages = new ArrayList<>();

        // The free playlists tab comes first, and only for preview users without the new
        // experience.
        if (MySubscription.isPreview(context) && !mApaManager.getMetadata().hasNewExperience()) {
            pages.add(Pages.FREE_PLAYLISTS);
        }

        // These two lines put exactly one of MY and TOP first: offline gives MY_PLAYLISTS then
        // TOP_PLAYLISTS, and online gives the reverse. For example, an online preview user without
        // the new experience gets FREE, TOP, MY, FOLLOWED.
        pages.add(isOffline() ? Pages.MY_PLAYLISTS : Pages.TOP_PLAYLISTS);
        pages.add(!isOffline() ? Pages.MY_PLAYLISTS : Pages.TOP_PLAYLISTS);

        pages.add(Pages.FOLLOWED_PLAYLISTS);
        return pages;
    }

    @Override
    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * Holds one fragment per entry of pages, in the same order, so a tab index maps straight to
     * both the page type and its fragment.
     */
    public static class PagerAdapter extends RecoverStatePagerAdapter {
        private List<Integer> pages;
        private Bundle args;

        public PagerAdapter(FragmentManager fm,
                            List<Integer> pages,
                            Bundle args,
                            ArrayList<Bundle> itemBundleArrayList) {
            super(fm);

            this.pages = pages;
            this.args = args;
            this.bundleArrayList = itemBundleArrayList;

            addFragments(pages);

        }

        private void addFragments(List<Integer> tabs) {
            fragments = new Fragment[tabs.size()];
            for (int i = 0; i < fragments.length; i++) {
                Fragment fragment = getItemById(i);
                Bundle arg = new Bundle();
                // When bundleArrayList is present it must have an entry for each page, since entry
                // i seeds the arguments of fragment i.
                if (bundleArrayList != null) {
                    arg.putAll(bundleArrayList.get(i));
                }
                // The ITEM_TOOLBAR flag from the pager's own arguments is passed on to every page,
                // but only if the key is there.
                if (hasToolbarOptions(args)) {
                    arg.putBoolean("ITEM_TOOLBAR", args.getBoolean("ITEM_TOOLBAR"));
                }
                fragment.setArguments(arg);

                fragments[i] = fragment;
            }
        }

        private boolean hasToolbarOptions(Bundle args) {
            return args != null && args.containsKey("ITEM_TOOLBAR");
        }

        public Fragment getItemById(int position) {
            // Any id outside the four Pages constants throws, so pages must hold only those
            // values.
            switch (pages.get(position)) {
                case Pages.TOP_PLAYLISTS:
                    return new TopPlaylistsFragment();
                case Pages.MY_PLAYLISTS:
                    return MyPlaylistsFragment.newInstance();
                case Pages.FOLLOWED_PLAYLISTS:
                    return new FollowedPlaylistsFragment();
                case Pages.FREE_PLAYLISTS:
                    return new FreePlaylistsFragment();
                default:
                    throw new IllegalStateException("Unrecognized page type");
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are looked up in the ApaManager metadata strings each time a title is
            // asked for.
            ApaMetadata metadata = ApaManager.getInstance().getMetadata();
            switch (pages.get(position)) {
                case Pages.TOP_PLAYLISTS:
                    return metadata.getString("tab_recomendadas");
                case Pages.MY_PLAYLISTS:
                    return metadata.getString("tab_minhas_playlists");
                case Pages.FOLLOWED_PLAYLISTS:
                    return metadata.getString("seguindo");
                case Pages.FREE_PLAYLISTS:
                    return metadata.getString("tab_home_escuta_gratis_sem_plano_v2");
                default:
                    throw new IllegalStateException("Unrecognized page type");
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment[] getFragments() {
            return fragments;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeletePlaylistFromDialog parameter) {
        showDeletePlaylistAlert(() -> {
            presenter.onDeletePlaylist(parameter.getPlaylistId());
        }, null);
    }

    @Override
    public void updatePlaylists() {
        BusProvider.getInstance().post(new CommunicationPagerFragments());
    }

    /**
     * Plain int page ids; their values do not set the display order, which getPages decides.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Pages {
        int TOP_PLAYLISTS = 0;
        int MY_PLAYLISTS = 1;
        int FOLLOWED_PLAYLISTS = 2;
        int FREE_PLAYLISTS = 3;
    }
}
