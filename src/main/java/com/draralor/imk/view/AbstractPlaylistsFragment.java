/*
 * Base fragment that shows playlists in a RecyclerView as the view half of a presenter. onCreate
 * builds the presenter from the subclass's model. onViewCreated finds the views, applies a linear
 * layout when offline or a spaced grid when online, and then tells the presenter it is ready. The
 * presenter calls back into the loading, empty-state and showPlaylists methods. Reaching the
 * bottom of the list and event-bus events are forwarded to the presenter. Subclasses provide the
 * model and both adapter types.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.MenuOptions;
import com.alrarix.adapters.MyPlaylistsAdapter;
import com.alrarix.adapters.OfflinePlaylistsAdapter;
import com.alrarix.adapters.decorations.OffsetDecoration;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.AddToNewPlaylistDialogFragment;
import com.alrarix.fragments.RecoverStateRecyclerViewFragment;
import com.alrarix.interfaces.mvp.PlaylistsMVP;
import com.alrarix.models.PlaylistVO;
import com.alrarix.presenter.PlaylistsPresenter;
import com.draralor.imk.events.CommunicationPagerFragments;
import com.draralor.imk.events.NewPlaylistCreatedEvent;
import com.draralor.imk.lib.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract class AbstractPlaylistsFragment extends RecoverStateRecyclerViewFragment implements PlaylistsMVP.View {

    protected PlaylistsMVP.Presenter presenter;
    private RecyclerView recyclerView;
    private View loader;
    private TextView txtNoResults;


    /**
     * When scrolling stops and the list cannot move further down, the presenter receives the count
     * of items already shown; for example, 20 loaded rows give onScrolledToBottom(20).
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (!recyclerView.canScrollVertically(1) && recyclerView.getAdapter() != null) {
                presenter.onScrolledToBottom(recyclerView.getAdapter().getItemCount());
            }

        }

    };

    public AbstractPlaylistsFragment() {}

    public abstract PlaylistsMVP.Model getModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created before any view exists, so it is ready for onViewCreated and
        // the scroll listener; getModel is called once for each fragment creation.
        presenter = new PlaylistsPresenter(this, getModel());

    }

    @Override
    public void onDestroy() {
        // Passes whether the activity is only being recreated for a configuration change, so the
        // presenter can tell rotation apart from final teardown.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());

        super.onDestroy();
    }

    /**
     * No thread mode is given, so this runs on the posting thread, unlike the
     * CommunicationPagerFragments handler.
     */
    @Subscribe
    public void onEvent(final NewPlaylistCreatedEvent event) {
        presenter.onNewPlaylistEvent(event);
    }

    @Override
    public int needsToRequestAd() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is the inherited field that onViewCreated searches for its views, so it must be
        // set here.
        rootView = inflater.inflate(R.layout.recycler_full_screen_playlists, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loader = rootView.findViewById(R.id.loader);
        txtNoResults = rootView.findViewById(R.id.no_result_text);
        recyclerView = rootView.findViewById(R.id.recycler);

        AbstractFragment.removeRecyclerItemAnimator(recyclerView);

        // getAdapter checks isOffline() the same way, so the layout manager chosen here matches
        // the adapter type set later.
        if (isOffline()) {
            setupRecyclerOffline(recyclerView);
        } else {
            setupRecyclerOnline(recyclerView);
        }

        // Called last, so the views and layout manager exist before the presenter calls back into
        // them.
        presenter.onViewCreated();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void notifyPlaylistsAdded(int startIndex, int countAdded) {
        // No adapter exists until showPlaylists runs, so inserts that arrive earlier are ignored.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemRangeInserted(startIndex, countAdded);
        }
    }

    @Override
    public void showNewPlaylistDialog() {
        if (getFragmentManager() != null) {
            AddToNewPlaylistDialogFragment.newInstance(-1, null, "", "", "").show(getFragmentManager(), AddToNewPlaylistDialogFragment.TAG);
        }
    }

    @Override
    public void showInternalLoading() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInternalLoading() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void showPlaylists(final List<PlaylistVO> playlists) {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(getAdapter(playlists));
        // The listener is added only after the adapter is set, so the bottom check always has an
        // item count to read.
        recyclerView.addOnScrollListener(onScrollListener);

        // Restores the saved scroll position after setAdapter, which starts the list at the top.
        restoreLastPositionRecyclerview();
    }

    @Override
    public void hideResultsNotFound() {
        txtNoResults.setVisibility(View.GONE);
    }

    @Override
    public void setResultsNotFound(String message) {
        // The empty state hides the list; only showPlaylists makes it visible again, and
        // hideResultsNotFound hides just the text.
        recyclerView.setVisibility(View.GONE);
        txtNoResults.setVisibility(View.VISIBLE);
        txtNoResults.setText(message);
    }

    @Override
    public void updatePlaylists() {
        presenter.updatePlaylists();
    }

    public void validateToolbarIcons() {
        // Toolbar icons change only when the arguments carry ITEM_TOOLBAR and a UI callback is
        // attached.
        if (getArguments() != null && getArguments().containsKey("ITEM_TOOLBAR") && uiCallback != null) {
            uiCallback.hideToolbarIcons(5);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommunicationPagerFragments event) {
        updatePlaylists();
    }

    private RecyclerView.Adapter getAdapter(final List<PlaylistVO> playlists) {
        if (isOffline()) {
            OfflinePlaylistsAdapter a = getOfflineAdapter(playlists);
            // Offline rows respond to a click and a play-icon click, while online rows respond to
            // a click and a long click.
            a.setClickListener(presenter::onPlaylistClick);
            a.setPlayIconClickListener(presenter::onPlayClick);

            return a;
        } else {
            MyPlaylistsAdapter a = getOnlineAdapter(playlists);
            a.setLongClickListener(presenter::onPlaylistLongClick);
            a.setClickListener(presenter::onPlaylistClick);

            return a;
        }
    }

    private void setupRecyclerOffline(final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void setupRecyclerOnline(final RecyclerView recyclerView) {
        // The column count comes from resources, so it can differ between device configurations.
        final int columns = getResources().getInteger(R.integer.my_music_grid_columns);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));

        recyclerView.addItemDecoration(new OffsetDecoration(getContext(),
                R.dimen.imu_normalSize_10dp,
                R.dimen.imu_normalSize_10dp,
                R.dimen.imu_normalSize_10dp,
                R.dimen.imu_normalSize_5dp));
    }

    /**
     * Menu with the play option and the more-options entry enabled; FollowedPlaylistsFragment
     * passes it to its offline adapter.
     */
    public MenuOptions getOfflineMenuOptions() {
        return new MenuOptions.Builder()
                .setPlayOption(true)
                .setShowMoreOptions(true)
                .build();
    }

    public abstract OfflinePlaylistsAdapter getOfflineAdapter(final List<PlaylistVO> playlists);

    public abstract MyPlaylistsAdapter getOnlineAdapter(final List<PlaylistVO> playlists);

}
