/*
 * A screen listing an artist's tracks, where the fragment acts as the view for a presenter and
 * model built from its arguments. The presenter pushes track lists and loading state in through
 * the view methods. Scroll events and adapter clicks go back out to the presenter. Event bus
 * subscriptions refresh rows whose download or playing state changes. The bus registration made in
 * onCreate is undone in onDestroy, and the shared recyclerView field is only assigned in
 * onCreateView.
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

import com.alrarix.adapters.NumberCoverTrackAdapter;
import com.alrarix.adapters.decorations.OffsetDecoration;
import com.alrarix.interfaces.mvp.NewArtistTracksMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.TrackVO;
import com.alrarix.mvp.models.NewArtistTracksModel;
import com.alrarix.presenter.NewArtistTracksPresenter;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewArtistTracksFragment extends RecoverStateRecyclerViewFragment implements NewArtistTracksMVP.View {

	private RecyclerView recyclerView;
	private NewArtistTracksMVP.Presenter presenter;
	/**
	 * Fires on every scroll state change, including idle; once the list cannot scroll further down
	 * it reports the last adapter index, so 20 rows give 19.
	 */
	private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (!recyclerView.canScrollVertically(1)
					&& recyclerView.getAdapter() != null) {
				presenter.onScrolledToBottom(
						recyclerView.getAdapter().getItemCount() - 1
				);
			}
		}
	};

	/*
	* EVENT BUS SUBSCRIPTIONS
	* */

	private void onPhonogramDownloadStateChange(int phonogramId) {
		if (recyclerView.getAdapter() instanceof NumberCoverTrackAdapter) {
			((NumberCoverTrackAdapter) recyclerView.getAdapter()).updateItemsByPhonogramId(phonogramId);
		}
	}

	/**
	 * MAIN_ORDERED queues delivery on the main thread, so the poster never runs this inline.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void deleteDownload(DeletePhonogram deletePhonogram){
		onPhonogramDownloadStateChange(deletePhonogram.getPhonogram_id());
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void finishDownload(FinishDownload finishDownload){
		onPhonogramDownloadStateChange(finishDownload.getPhonogramId().intValue());
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void freeDownlad(FreeDownload freeDownload){
		onPhonogramDownloadStateChange(freeDownload.getId());
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void startDownload(StartDownload startDownload){
		onPhonogramDownloadStateChange(startDownload.getPhonogramId().intValue());
	}

	/**
	 * MAIN may run inline when posted from the main thread, unlike the MAIN_ORDERED handlers
	 * above.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void takeDown(TakeDownPhonogram takeDownPhonogram){
		onPhonogramDownloadStateChange(takeDownPhonogram.getPhonogramId().intValue());
	}
	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
		public void queueDownload(QueueDownload queueDownload){
		onPhonogramDownloadStateChange(queueDownload.getId());
	}

	/**
	 * Marks the playing phonogram rather than refreshing its download state.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void startPlay(StartPlay startPlay){
		setPlayingPhonogram(startPlay.getPhonogram_id());
	}

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
	public void notifyTracksAdded(int from, int to){
		// Nothing is notified before showTracks has set an adapter.
		if (recyclerView.getAdapter() != null){
			recyclerView.getAdapter().notifyItemRangeInserted(from, to);
		}
	}

	/**
	 * The unchecked cast only checks that the serializable argument is a List, so its elements are
	 * not verified as TrackVO.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String artistId = null;
		String artistName = null;
		List<TrackVO> tracks = null;

		if (getArguments() != null) {
			artistId = getArguments().getString("artistId");
			artistName = getArguments().getString("artistName");
			Serializable argumentTracks = getArguments().getSerializable("tracks");
			if (argumentTracks instanceof  List<?>) {
				tracks = (List<TrackVO>) argumentTracks;
			}
		}

		// Both artist fields are required, while a missing tracks argument leaves tracks null for
		// the model to handle.
		if (artistId == null || artistName == null) {
			throw new IllegalArgumentException("No artistId found in arguments");
		}

		NewArtistTracksModel model = new NewArtistTracksModel(getContext(), artistId, artistName, tracks);
		presenter = new NewArtistTracksPresenter(this, model);
		// Registering here, not in onResume, keeps the subscriptions active while the fragment is
		// stopped, until onDestroy unregisters.
		BusProvider.getInstance().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.reecycler_full_screen_gradient, container, false);
		// The item animator is removed and the list is laid out vertically; of the four offsets,
		// only the last one is nonzero.
		AbstractFragment.removeRecyclerItemAnimator(recyclerView = (RecyclerView) layout.findViewById(R.id.recycler));
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		OffsetDecoration offsetDecoration = new OffsetDecoration(getContext(), R.dimen.imu_normalSize_0dp, R.dimen.imu_normalSize_0dp, R.dimen.imu_normalSize_0dp, R.dimen.imu_normalSize_10dp);
		recyclerView.addItemDecoration(offsetDecoration);
		return layout;
	}

	@Override
	public void onDestroy() {
		BusProvider.getInstance().unregister(this);
		// Tells the presenter whether the activity is being recreated for a configuration change,
		// and passes false when no activity is attached.
		presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The toolbar is reconfigured on each resume, with back navigation and a title taken from
		// metadata; nothing happens when no callback is set.
		if (uiCallback != null) {
			uiCallback.showBackNavigation(true);
			uiCallback.hideToolbarIcons(0);
			uiCallback.setToolbarTitle(ApaManager.getInstance().getMetadata().getString("top_songs"));
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter.onViewCreated();
	}

	/*
	* INTERFACE METHODS
	* */

    @Override
    public void setPlayingPhonogram(int phonogramId) {
        if (recyclerView.getAdapter() instanceof NumberCoverTrackAdapter) {
            ((NumberCoverTrackAdapter) recyclerView.getAdapter()).setPlayingPhonogram(phonogramId);
        }
    }

	@Override
	public void setTracksLoading(boolean canLoadMore){
		if (recyclerView.getAdapter() instanceof NumberCoverTrackAdapter){
			((NumberCoverTrackAdapter)recyclerView.getAdapter()).setLoading(canLoadMore);
		}
	}

	@Override
	public void showTracks(List<TrackVO> tracksList) {
		// A new adapter is built on each call, with clicks and menu clicks forwarded to the
		// presenter.
		NumberCoverTrackAdapter adapter = new NumberCoverTrackAdapter(tracksList);
		adapter.setClickListener(presenter::onTrackClick);
		adapter.setThreeDotClickListener(presenter::onTrackMenuClick);
		recyclerView.setAdapter(adapter);
		// Clearing first keeps repeated showTracks calls from stacking duplicate bottom-reached
		// listeners.
		recyclerView.clearOnScrollListeners();
		recyclerView.addOnScrollListener(onScrollListener);
		// Runs after the adapter is set, so the saved position can be applied to the new items.
		restoreLastPositionRecyclerview();
	}

}
