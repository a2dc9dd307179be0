/*
 * Shows an artist's albums in a vertical list and passes scrolling and clicks to an MVP presenter
 * built from the fragment arguments. onCreate reads the artist id, name and an optional preloaded
 * album list, builds the model and presenter, and registers on the event bus until onDestroy.
 * showAlbums installs the adapter and the bottom-of-list listener, after which notifyAlbumsAdded
 * and setAlbumsLoading update that adapter in place. Download events of every subscribed kind
 * redraw all rows, so each album's download state stays current on screen.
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

import com.alrarix.adapters.CoverAlbumAdapter;
import com.alrarix.adapters.decorations.OffsetDecoration;
import com.alrarix.adapters.home.ArtistDetailAllAlbumsAdapter;
import com.alrarix.interfaces.mvp.NewArtistAlbumsMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.mvp.models.NewArtistAlbumsModel;
import com.alrarix.presenter.NewArtistAlbumsPresenter;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.lib.R;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewArtistAlbumsFragment extends RecoverStateRecyclerViewFragment implements NewArtistAlbumsMVP.View {

    private NewArtistAlbumsMVP.Presenter presenter;
    private RecyclerView recyclerView;
    /**
     * Called on scroll-state changes, not on every pixel moved. When the list can no longer move
     * down, it sends the index of the last item to the presenter, for example 19 for 20 albums. A
     * later fling at the bottom triggers it again, so the same index can be sent more than once.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Direction 1 means downward. The adapter check guards getItemCount, although the
            // listener is only attached in showAlbums after an adapter has been set.
            if (!recyclerView.canScrollVertically(1) && recyclerView.getAdapter() != null) {
                presenter.onScrolledToBottom(recyclerView.getAdapter().getItemCount() - 1);
            }
        }
    };

    /**
     * Redraws every row rather than locating one album, so any album affected by a download change
     * is refreshed. Before showAlbums has set an adapter, there is nothing to redraw.
     */
    private void onPhonogramDownloadStateChange(int phonogram_id){
        if(recyclerView.getAdapter() != null){
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it, so
     * the RecyclerView is only touched on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram event){
        onPhonogramDownloadStateChange(event.getPhonogram_id());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload event){
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload event){
        onPhonogramDownloadStateChange(event.getId());
    }

    @Override
    public void notifyAlbumsAdded(int startIndex, int count) {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemRangeInserted(startIndex, count);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String artistId = null, artistName = null;
        List<AlbumVO> albums = null;
        if (getArguments() != null) {
            artistId = getArguments().getString("artistId");
            artistName = getArguments().getString("artistName");
            Serializable serializable = getArguments().getSerializable("albums");
            // instanceof is also false for null, so a missing "albums" key leaves albums null when
            // it is handed to the model.
            if (serializable instanceof List) {
                //noinspection unchecked
                albums = (List<AlbumVO>) serializable;
            }
        }

        // Both the id and the name are required. A missing one throws here, before any model or
        // presenter exists.
        if (artistId == null || artistName == null) {
            throw new IllegalArgumentException("No artistId found in arguments");
        }

        NewArtistAlbumsModel model = new NewArtistAlbumsModel(getContext(), artistId, artistName, albums);
        presenter = new NewArtistAlbumsPresenter(this, model);
        // Registration lasts from onCreate to onDestroy, so events are delivered for the whole
        // fragment lifetime, including while its view is torn down on the back stack.
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reecycler_full_screen_gradient, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        removeRecyclerItemAnimator(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.ItemDecoration itemOffset = new OffsetDecoration(
                getContext(),
                R.dimen.imu_normalSize_0dp,
                R.dimen.imu_normalSize_0dp,
                R.dimen.imu_normalSize_0dp,
                R.dimen.imu_normalSize_10dp);
        recyclerView.addItemDecoration(itemOffset);
        return view;
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // Tells the presenter whether this destruction is part of a configuration change. A
        // detached fragment with no activity counts as not changing.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // uiCallback may be absent, in which case the toolbar is left as it is.
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
            uiCallback.hideToolbarIcons(0);
            // The title is fetched from metadata on each resume, so it is set again when the user
            // returns to this screen.
            uiCallback.setToolbarTitle(ApaManager.getInstance().getMetadata().getString("tab_albuns"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so recyclerView is already assigned when the presenter is told
        // the view is ready.
        presenter.onViewCreated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload event){
        onPhonogramDownloadStateChange(event.getId());
    }

    @Override
    public void setAlbumsLoading(boolean isLoading) {
        // The instanceof test skips other adapter types, and also skips the null adapter that
        // exists before showAlbums.
        if (recyclerView.getAdapter() instanceof CoverAlbumAdapter) {
            ((CoverAlbumAdapter) recyclerView.getAdapter()).setLoading(isLoading);
        }
    }

    @Override
    public void showAlbums(List<AlbumVO> albums) {
        // Builds a fresh adapter on each call and gives it a function from an album to its year.
        ArtistDetailAllAlbumsAdapter adapter = new ArtistDetailAllAlbumsAdapter(albums, AlbumVO::getYear);
        adapter.setClickListener(presenter::onAlbumClick);
        recyclerView.setAdapter(adapter);
        // Clearing first stops repeated showAlbums calls from stacking copies of the listener.
        // Stacked copies would send the bottom index several times per scroll event.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(onScrollListener);
        // Runs after the adapter is set, so the saved scroll position has items to land on.
        restoreLastPositionRecyclerview();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload event){
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

}
