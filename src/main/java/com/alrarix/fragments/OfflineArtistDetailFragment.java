/*
 * Shows an artist's offline tracks beneath a collapsing header with the artist's name and cover,
 * and forwards play and track actions to an MVP presenter. onCreate requires an artist id
 * argument, builds the model and presenter, and registers on the event bus until onDestroy. When
 * the app bar collapses past the header height, the toolbar title and the floating play button
 * appear; they hide again when it expands, and isTitleVisible records which state is on screen.
 * StartPlay events pass the playing phonogram id to the track adapter.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.MenuOptions;
import com.alrarix.adapters.MenuOptionsAbstractAdapter;
import com.alrarix.adapters.NumberTrackAdapter;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.interfaces.mvp.OfflineArtistDetailMVP;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.TrackVO;
import com.alrarix.mvp.models.OfflineArtistDetailModel;
import com.alrarix.presenter.OfflineArtistDetailPresenter;
import com.google.android.material.appbar.AppBarLayout;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.lib.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineArtistDetailFragment extends AbstractFragment implements OfflineArtistDetailMVP.View, AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout appBarLayout;
    /**
     * True while the toolbar title and play button are shown. It starts false, matching a fully
     * expanded header.
     */
    private boolean isTitleVisible;
    /**
     * Collapse threshold in pixels: the cover image height plus the title height, computed in
     * onCreateView.
     */
    private int headerHeight;
    private TextView txtArtistName;
    private ImageView imgCover;
    private View fabBtnPlay;
    private RecyclerView recyclerView;
    private OfflineArtistDetailMVP.Presenter presenter;

    public OfflineArtistDetailFragment() {
        isTitleVisible = false;
        headerHeight = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String artistId = null;
        if (getArguments() != null) {
            artistId = getArguments().getString("artistId");
        }
        // Without an artist id the fragment cannot build its model, so creation fails immediately.
        if (artistId == null) {
            throw new IllegalArgumentException("artistId argument not found");
        }
        OfflineArtistDetailModel model = new OfflineArtistDetailModel(getContext(), artistId);
        presenter = new OfflineArtistDetailPresenter(this, model);
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.artist_detail_offline, container, false);
        imgCover = rootView.findViewById(R.id.img_album_cover);
        // getDimension returns pixels as a float, and each value is truncated before adding: 240.5
        // plus 56.5 gives 240 plus 56, which is 296.
        headerHeight = (int) getResources().getDimension(R.dimen.artist_detail_image_size) + (int) getResources().getDimension(R.dimen.artist_detail_title_height);
        txtArtistName = rootView.findViewById(R.id.txt_artist_name);
        fabBtnPlay = rootView.findViewById(R.id.fab_play_button);
        fabBtnPlay.setOnClickListener(view -> presenter.onPlayClick());
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        recyclerView = rootView.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        removeRecyclerItemAnimator(recyclerView);
        // From here on, app bar offsets drive the title and play button through onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Without uiCallback, nothing changes, including isTitleVisible.
        if (uiCallback != null) {
            if (verticalOffset < -headerHeight) {
                if (!isTitleVisible) {
                    isTitleVisible = true;
                    uiCallback.animateToolbarTitleVisibility(true);
                    Animation scaleUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
                    fabBtnPlay.startAnimation(scaleUpAnimation);
                    fabBtnPlay.setVisibility(View.VISIBLE);
                }
            } else if (verticalOffset > -headerHeight) {
                if (isTitleVisible) {
                    isTitleVisible = false;
                    uiCallback.animateToolbarTitleVisibility(false);
                    Animation scaleDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_down);
                    fabBtnPlay.startAnimation(scaleDownAnimation);
                    fabBtnPlay.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
            // The toolbar title is hidden on each resume, matching an expanded header.
            uiCallback.hideToolbarIcons(2);
            uiCallback.showToolbarLogo(false);
            uiCallback.animateToolbarTitleVisibility(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
    }

    @Override
    public void setCover(String coverUrl) {
        // The stored cover path is turned into a loadable URL first. The artist placeholder
        // drawable is passed along with the target image view.
        String formattedUrl = ImageManager.getImageUrl(coverUrl);
        ImageManager
                .getInstance()
                .setImage(formattedUrl, ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_artist), imgCover);
    }

    @Override
    public void setPlayingPhonogramId(int phonogramId) {
        // The instanceof test also skips the null adapter that exists before showTracks has run.
        if (recyclerView.getAdapter() instanceof NumberTrackAdapter) {
            ((NumberTrackAdapter) recyclerView.getAdapter()).setPlayingPhonogramId(phonogramId);
        }
    }

    @Override
    public void setTitle(String title) {
        // Sets the inherited title and also the artist name shown in the header.
        super.setTitle(title);
        txtArtistName.setText(title);
    }

    @Override
    public void showTracks(List<TrackVO> tracks) {
        MenuOptions menuOptions = (new MenuOptions.Builder())
                .setPlayOption(true)
                .setShowMoreOptions(true)
                .build();
        // The presenter goes to the adapter as well as serving as the target of the three
        // listeners. Each cast gives its method reference an explicit ItemClickListener<TrackVO>
        // target type.
        MenuOptionsAbstractAdapter adapter = new NumberTrackAdapter(tracks, menuOptions, presenter);
        adapter.setItemClickListener((ItemClickListener<TrackVO>) presenter::onTrackClick);
        adapter.setPlayIconClickListener((ItemClickListener<TrackVO>) presenter::onTrackPlayClick);
        adapter.setShowMoreIconClickListener((ItemClickListener<TrackVO>) presenter::onTrackShowMoreClick);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPlay(StartPlay event){
        setPlayingPhonogramId(event.getPhonogram_id());
    }
}
