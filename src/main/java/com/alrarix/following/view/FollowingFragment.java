/*
 * Hosts the followed-playlists list as the presenter's view. onCreate builds the model and
 * presenter. onViewCreated sets up the list and starts the presenter, and onDestroy passes on
 * whether the activity is only being recreated. The first page creates a new adapter and attaches
 * a scroll listener. Reaching the end of the list asks the presenter for more, and each later page
 * comes back as a range-insert notification plus a loading flag on the adapter.
 */
package com.alrarix.following.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.FollowingAdapter;
import com.alrarix.adapters.decorations.OffsetDecoration;
import com.alrarix.following.contract.FollowingMVP;
import com.alrarix.following.model.FollowingModel;
import com.alrarix.following.presenter.FollowingPresenter;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.RecoverStateRecyclerViewFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PlaylistVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class FollowingFragment extends RecoverStateRecyclerViewFragment implements FollowingMVP.View {
    private TextView emptyView;
    private FollowingMVP.Presenter presenter;
    private RecyclerView recyclerView;

    @Override
    public void notifyFollowingAdded(int oldTotal, int addedItems) {
        if(recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyItemRangeInserted(oldTotal, addedItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FollowingMVP.Model model = new FollowingModel(getContext());
        presenter = new FollowingPresenter(this, model);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes on whether the activity is going through a configuration change, so the model can
        // treat that case differently from a final close.
        presenter.onDestroy(getActivity().isChangingConfigurations());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up only when a UI callback is attached; the title text comes from the
        // metadata key text_following.
        if(uiCallback != null){
            uiCallback.showBackNavigation(true);
            uiCallback.hideToolbarIcons(2);
            uiCallback.setToolbarTitle(ApaManager.getInstance().getMetadata().getString("text_following"));
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = view.findViewById(R.id.no_result);
        recyclerView = view.findViewById(R.id.recycler);
        AbstractFragment.removeRecyclerItemAnimator(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        OffsetDecoration offsetDecoration = new OffsetDecoration(getContext(), R.dimen.imu_normalSize_0dp,
                R.dimen.imu_normalSize_0dp, R.dimen.imu_normalSize_0dp, R.dimen.imu_normalSize_10dp);
        recyclerView.addItemDecoration(offsetDecoration);
        // The presenter starts only once the views exist, because its first calls show loading and
        // then fill or hide the list.
        presenter.init();
    }

    @Override
    public void setFollowingLoading(boolean isLoading) {
        // The instanceof check skips the flag both when no adapter is set and when the adapter is
        // of another type.
        if(recyclerView.getAdapter() instanceof FollowingAdapter){
            ((FollowingAdapter)recyclerView.getAdapter()).setLoading(isLoading);
        }
    }

    @Override
    public void showFollowing(List<PlaylistVO> playlists) {
        emptyView.setVisibility(View.GONE);
        // Each call builds a fresh adapter over the given list, and row clicks are routed back
        // through the presenter.
        FollowingAdapter adapter = new FollowingAdapter(playlists);
        adapter.setClickListener(item -> presenter.onFollowingClick(item));
        recyclerView.setAdapter(adapter);
        // Clearing listeners first keeps exactly one scroll listener attached, even if the list is
        // shown again.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(onScrollListener);
        // The saved position is restored only after the new adapter is attached.
        restoreLastPositionRecyclerview();
    }

    @Override
    public void showNoResults() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * When the list can no longer scroll down after a scroll state change, it reports the last
     * adapter position to the presenter, so 20 items report 19.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (!recyclerView.canScrollVertically(+1) && recyclerView.getAdapter() != null) {
                presenter.onScrolledToBottom(recyclerView.getAdapter().getItemCount() - 1);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; the child views are looked up later in
        // onViewCreated.
        return inflater.inflate(R.layout.following_fragment, container, false);
    }
}
