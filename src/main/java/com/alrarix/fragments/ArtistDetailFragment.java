/*
 * Shows one artist's page. onCreate reads the artist id from the arguments, builds the model and
 * presenter, and registers on the event bus. onCreateView wires the favorite, shuffle and share
 * buttons to the presenter, and it puts three child pages (tracks, albums and similar artists)
 * into a ViewPager with a tab strip. The presenter pushes results back through setCover,
 * setFavorite, setTitle and doShuffleButtonAnimation. onDestroy removes the bus registration and
 * tells the presenter whether the teardown is only a configuration change.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.events.ArtistShuffleOnlyEvent;
import com.alrarix.interfaces.mvp.ArtistDetailMVP;
import com.alrarix.managers.ImageManager;
import com.alrarix.mvp.models.ArtistDetailModel;
import com.alrarix.presenter.ArtistDetailPresenter;
import com.draralor.imk.customviews.AnimatedLinearLayout;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.PagerSlidingTabStrip;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("WeakerAccess")
public class ArtistDetailFragment extends AbstractFragment implements ArtistDetailMVP.View {

    public static final String KEY_POSITION_TAB = "tabPositions";
    /**
     * These values match the adapter's page indexes: 1 is ArtistAlbumsFragment and 2 is
     * SimilarArtistsFragment.
     */
    public static final int TAB_POSITION_ALBUM = 1;
    public static final int TAB_POSITION_ARTIST = 2;
    public static final String IS_FROM_ARTIST_DETAIL = "isFromBack";

    private ArtistDetailMVP.Presenter presenter;
    private ImageView imgCover;

    protected ImageView btnFav;
    protected ImageView btnShare;
    private AnimatedLinearLayout btnShuffle;

    /**
     * Set once in onCreate, and never null after onCreate returns normally.
     */
    public String artistId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle and a missing "artistId" key both lead to the exception
        // below, so this fragment cannot exist without an id.
        artistId = getArguments() != null ? getArguments().getString("artistId") : null;
        if (artistId == null)
            throw new IllegalArgumentException("artistId not found in arguments");

        ArtistDetailModel model = new ArtistDetailModel(getContext(), artistId);
        presenter = new ArtistDetailPresenter(this, model);
        // Registered for the fragment's whole lifetime, paired with unregister in onDestroy, so
        // shuffleOnly events also arrive while the view is destroyed.
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getLayout() is used here so a subclass can swap the layout. Any replacement layout must
        // still contain every id looked up below, because each lookup is used without a null
        // check.
        rootView = inflater.inflate(getLayout(), container, false);
        imgCover = rootView.findViewById(R.id.cover);
        btnFav = rootView.findViewById(R.id.btn_artist_fav);
        btnFav.setOnClickListener(view -> presenter.onFavoriteClick());
        btnShuffle = rootView.findViewById(R.id.btn_playlist_shuffle);
        btnShuffle.setOnClickListener(view -> presenter.onShuffleClick());
        btnShare = rootView.findViewById(R.id.btn_artist_share);
        btnShare.setOnClickListener(view -> presenter.onShareClick());

        // The child fragment manager makes the page fragments belong to this fragment, so they go
        // away with it.
        ArtistPagerAdapter artistFragments = new ArtistPagerAdapter(getChildFragmentManager());
        ViewPager pager = rootView.findViewById(R.id.pager);
        // With three pages and a limit of 2, every page stays alive whichever tab is selected, so
        // switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(artistFragments);

        PagerSlidingTabStrip sldTabStrip = rootView.findViewById(R.id.sliding_tab);
        sldTabStrip.setViewPager(pager);

        return rootView;
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // Passes true only when the activity is being recreated for a configuration change.
        presenter.onDestroy((getActivity() != null) && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
    }

    @Override
    public void setCover(String image) {
        // The raw image value is first turned into a full URL. The artist placeholder drawable is
        // handed over together with it.
        image = ImageManager.getImageUrl(image);
        ImageManager.getInstance().setImage(image, ImageManager.getInstance().
                        resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_artist), this.imgCover);
    }

    @Override
    public void doShuffleButtonAnimation() {
        btnShuffle.animateView();
    }

    @LayoutRes
    public int getLayout() {
        return R.layout.artist_detail;
    }

    @Override
    public void setFavorite(boolean isFav) {
        btnFav.setImageResource(isFav ? R.drawable.ic_favorite_rounded_filled : R.drawable.ic_favorite_rounded);
    }

    @Override
    public void setTitle(String title){
        // Forwards to the inherited setter, so the presenter can set the title through the MVP
        // View interface.
        super.setTitle(title);
    }

    /**
     * Delivered on the main thread. Only the artist id from the event reaches the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shuffleOnly(ArtistShuffleOnlyEvent event) {
        presenter.onShuffleOnlyEvent(event.getArtistId());
    }

    /**
     * A non-static inner class, so getArguments() below reads the enclosing fragment's arguments.
     */
    public class ArtistPagerAdapter extends FragmentStatePagerAdapter {

        private ArtistPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page is given this fragment's own arguments, which is how "artistId" reaches
            // the child screens. Positions outside 0..2 throw, and getCount keeps the pager inside
            // that range.
            switch (position) {
                case 0:
                    return ArtistTracksFragment.newInstance(getArguments());
                case 1:
                    return ArtistAlbumsFragment.newInstance(getArguments());
                case 2:
                    return SimilarArtistsFragment.newInstance(getArguments());
                default:
                    throw new IllegalStateException();
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // Tab titles are looked up by key in the inherited manager's metadata.
                    return mApaManager.getMetadata().getString("tab_musicas");
                case 1:
                    return mApaManager.getMetadata().getString("tab_albuns");
                case 2:
                    return mApaManager.getMetadata().getString("tab_similares");
                default:
                    throw new IllegalStateException();
            }
        }

        @Override
        public int getCount() {
            // Must equal the number of cases handled in getItem and getPageTitle.
            return 3;
        }
    }
}
