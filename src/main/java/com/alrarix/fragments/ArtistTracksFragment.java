/*
 * Lists an artist's tracks with paging and live download and playback state. onCreate reads the
 * artist id, builds the presenter and registers on the event bus. The view reuses the parent's
 * full-screen layout with a vertical list. The presenter calls showTracks to install an adapter
 * with a loading footer, notifyTracksAdded when the next page arrives, and setTracksLoading to
 * toggle the footer. Bus events about downloads, takedowns and playback refresh rows by phonogram
 * id, and shuffle and free-play events go to the presenter.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.LoadingFooterNumberTrackAdapter;
import com.alrarix.adapters.MenuOptions;
import com.alrarix.adapters.NumberTrackAdapter;
import com.alrarix.events.ArtistShuffleClickEvent;
import com.alrarix.events.FirstFreePlayCleared;
import com.alrarix.interfaces.mvp.ArtistTracksMVP;
import com.alrarix.models.TrackVO;
import com.alrarix.mvp.models.ArtistTracksModel;
import com.alrarix.presenter.ArtistTracksPresenter;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("WeakerAccess")
public class ArtistTracksFragment extends ArtistFullScreenRecyclerFragment implements ArtistTracksMVP.View {
    private String artistId;

    private ArtistTracksMVP.Presenter presenter;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // canScrollVertically(1) is false once the list cannot move further down, so the
            // bottom is reported at each scroll state change while the list sits there.
            if (!recyclerView.canScrollVertically(1) && recyclerView.getAdapter() != null) {
                // recyclerView.getAdapter().getItemCount() - 1 is to avoid the conflict with the footer item.
                int tracksCount = recyclerView.getAdapter().getItemCount() - 1;
                // Example: 20 tracks plus the footer give 21 adapter items, so the presenter
                // receives 20.
                presenter.onTracksScrolledToBottom(tracksCount);
            }
        }
    };

    public static ArtistTracksFragment newInstance(Bundle args) {
        ArtistTracksFragment instance = new ArtistTracksFragment();
        // The given bundle becomes this fragment's arguments. ArtistDetailFragment passes its own
        // arguments here.
        instance.setArguments(args);
        return instance;
    }

    private void onPhonogramDownloadStateChange(int phonogramId) {
        // Does nothing before showTracks has installed a NumberTrackAdapter or while the view is
        // gone, so events that arrive early are dropped.
        if (recyclerView != null && recyclerView.getAdapter() instanceof NumberTrackAdapter)
            ((NumberTrackAdapter) recyclerView.getAdapter()).updateItemsByPhonogramId(phonogramId);

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram phonogram) {
        onPhonogramDownloadStateChange(phonogram.getPhonogram_id());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload finishDownload) {
        // The Long id is narrowed with intValue, so an id outside the int range wraps around.
        onPhonogramDownloadStateChange(finishDownload.getPhonogramId().intValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload freeDownload) {
        onPhonogramDownloadStateChange(freeDownload.getId());
    }

    @Override
    public void notifyTracksAdded(int total, int insertedCount) {
        // total is the first inserted position. For example, total 20 with insertedCount 10
        // notifies positions 20 to 29.
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyItemRangeInserted(total, insertedCount);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        artistId = getArguments() != null ? getArguments().getString("artistId") : null;
        if (artistId == null)
            throw new IllegalArgumentException("artistId argument not found");

        ArtistTracksModel model = new ArtistTracksModel(getContext(), artistId);
        presenter = new ArtistTracksPresenter(this, model);
        // Registration happens before any view exists, which is why the event handlers check
        // recyclerView for null.
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent inflates the layout and binds recyclerView, so it is non-null from this line
        // on.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        removeRecyclerItemAnimator(recyclerView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes the deep-link flag, so comesFromDeeplink returns false for later reads of these
        // arguments.
        if (getArguments() != null)
            getArguments().remove("isPlayingDeepLink");
        BusProvider.getInstance().unregister(this);
        presenter.onDestroy((getActivity() != null) && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload queueDownload) {
        onPhonogramDownloadStateChange(queueDownload.getId());
    }

    @Override
    public void setPlayingPhonogram(int phonogramId) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof NumberTrackAdapter)
            ((NumberTrackAdapter) recyclerView.getAdapter()).setPlayingPhonogramId(phonogramId);
    }

    @Override
    public void setTrackListBlocked(boolean blocked) {
        // The blocked flag is passed on as the adapter's new-experience setting.
        if (recyclerView.getAdapter() instanceof NumberTrackAdapter)
            ((NumberTrackAdapter) recyclerView.getAdapter()).setNewExperience(blocked);
    }

    @Override
    public void setTracksLoading(boolean isBottomLoading) {
        if (recyclerView.getAdapter() instanceof LoadingFooterNumberTrackAdapter)
            ((LoadingFooterNumberTrackAdapter) recyclerView.getAdapter()).setLoading(isBottomLoading);

    }

    @Override
    public void showTracks(List<TrackVO> trackVOs, boolean isNewExperience) {
        // The row menu depends on the new-experience flag and on the current orientation.
        MenuOptions menuOptions = MenuOptions.getTrackMenuOptions(isNewExperience, isLandScape());
        LoadingFooterNumberTrackAdapter numberTrackAdapter = new LoadingFooterNumberTrackAdapter(trackVOs, menuOptions);
        numberTrackAdapter.setLayoutId(R.layout.number_track_item);
        numberTrackAdapter.setItemClickListener(presenter::onTrackClick);
        numberTrackAdapter.setShowMoreIconClickListener(presenter::onTrackShowMoreClick);
        recyclerView.setAdapter(numberTrackAdapter);
        // Clearing first means repeated showTracks calls leave only the one paging listener and do
        // not stack copies.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload startDownload) {
        onPhonogramDownloadStateChange(startDownload.getPhonogramId().intValue());
    }

    /**
     * With MAIN, EventBus may run the handler at once when the event is posted on the main thread.
     * The MAIN_ORDERED handlers above are always queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takedownPhonogram(TakeDownPhonogram takeDownPhonogram) {
        onPhonogramDownloadStateChange(takeDownPhonogram.getPhonogramId().intValue());
    }

    @Override
    public boolean comesFromDeeplink() {
        // Defaults to false when the flag is absent.
        return getArguments() != null && getArguments().getBoolean("isPlayingDeepLink", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void firstFreePlayCleared(FirstFreePlayCleared event) {
        presenter.onFirstFreePlayCleared();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void shuffleClick(ArtistShuffleClickEvent event) {
        presenter.onShuffleClickEvent(event.getArtistId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPlay(StartPlay startPlay) {
        setPlayingPhonogram(startPlay.getPhonogram_id());
    }
}
