/*
 * Shows a grid of the profiles that a user follows, or of that user's followers, as picked by the
 * "isFollowing" argument. onCreate builds a UserSocialPresenter over a repository for the profile
 * id, which comes from the arguments or else from the stored user. onResume asks the presenter to
 * load the chosen list each time the screen comes back. The presenter is given this fragment as
 * its view, so it can toggle the loader, show an empty state or hand over a list, which is bound
 * to a new FollowingUserAdapter. Follow taps go to the presenter, and its result callbacks patch
 * the follower count and follow flag of the item at that position.
 */
package com.alrarix.profile.view.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrarix.adapters.decorations.OffsetDecoration;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.profile.contract.UserSocialClickListener;
import com.alrarix.profile.contract.UserSocialContract;
import com.alrarix.profile.model.UserProfile;
import com.alrarix.profile.model.UserSocialRepository;
import com.alrarix.profile.presenter.UserSocialPresenter;
import com.alrarix.profile.view.adapter.FollowingUserAdapter;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

import java.util.List;

public class UserFollowingFragment extends AbstractFragment implements UserSocialContract.View, UserSocialClickListener<UserProfile> {

    private static final String FOLLOWING_LABEL = "Siguiendo";
    private static final String FOLLOWERS_LABEL = "Seguidores";
    private static final String CLICK_EVENT = "Click";

    private RecyclerView rvFollowingUsers;
    private UserSocialContract.Presenter presenter;
    private boolean isFollowing;
    private FollowingUserAdapter adapter;
    private View viewEmpty;
    private TextView tvEmptyHeader;
    private TextView tvEmptyBody;
    private LottieAnimationView lvLoader;

    private void setupViews() {
        rvFollowingUsers = rootView.findViewById(R.id.recyclerview_users);
        viewEmpty = rootView.findViewById(R.id.layout_empty_views);
        tvEmptyHeader = rootView.findViewById(R.id.textview_empty_header);
        tvEmptyBody = rootView.findViewById(R.id.textview_empty_body);
        lvLoader = rootView.findViewById(R.id.lottie_animation_view_loading);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId;
        Bundle args = getArguments();

        if (args != null) {
            // An explicit "idPerfil" argument takes priority. Without it, the screen shows the
            // stored user's own lists.
            if (args.getString("idPerfil") != null){
                userId = args.getString("idPerfil");
            } else {
                userId = User.loadSharedPreference(context).getUserId();
            }

            // The stored user may have no id, so a null here stops creation with an exception
            // rather than building a repository without a user.
            if (userId == null)
                throw new IllegalArgumentException("idPerfil not found in arguments");

            // Bundle.getBoolean returns false for a missing key, so an absent "isFollowing" means
            // the followers list is loaded.
            boolean isDj = args.getBoolean("isDj");
            isFollowing = args.getBoolean("isFollowing");
            presenter = new UserSocialPresenter(this, new UserSocialRepository(getContext(), userId, isDj));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_social, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Passes true when the activity is being recreated for a configuration change such as
        // rotation, so the presenter can tell that apart from a final destroy.
        presenter.onDestroy((getActivity() != null && getActivity().isChangingConfigurations()));
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
        }

        // Loading here rather than in onCreate refreshes the list whenever the user returns, for
        // example from a profile opened by onUserClick.
        if (isFollowing) {
            presenter.loadUserFollowingList();
        } else {
            presenter.loadUserFollowersList();
        }
    }

    /**
     * Shows only the header, with a 50 px top margin and horizontal centring. The cast requires
     * the header's parent to be a RelativeLayout. These layout params stay on the view, so they
     * also apply to later empty states.
     */
    @Override
    public void showEmptyDjs(String message) {
        tvEmptyHeader.setText(message);
        tvEmptyBody.setVisibility(View.GONE);
        rvFollowingUsers.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvEmptyHeader.getLayoutParams();
        layoutParams.topMargin = 50;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvEmptyHeader.setLayoutParams(layoutParams);

        tvEmptyHeader.setVisibility(View.VISIBLE);
        viewEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the two-text empty state with a null body, which leaves the body visible but blank,
     * then centres the header text.
     */
    @Override
    public void showEmptyResults(String message) {
        showEmptySocialUsers(message, null);
        tvEmptyHeader.setGravity(Gravity.CENTER);
        tvEmptyHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptySocialUsers(String header, String body) {
        tvEmptyHeader.setText(header);
        tvEmptyBody.setText(body);
        rvFollowingUsers.setVisibility(View.GONE);
        lvLoader.setVisibility(View.GONE);

        tvEmptyHeader.setVisibility(View.VISIBLE);
        tvEmptyBody.setVisibility(View.VISIBLE);
        viewEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFollowingUsers(List<UserProfile> list) {
        // The column count is a resource, so it can differ between configurations. A count of 1
        // gives a single-column list.
        int spanCount = getResources().getInteger(R.integer.recent_track_columns);
        adapter = new FollowingUserAdapter(getContext(), this);
        adapter.setItems(list);
        rvFollowingUsers.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        // The RecyclerView outlives each call while the adapter and layout manager are replaced.
        // The count check stops every reload from stacking another 8dp offset, and one column gets
        // none.
        if(spanCount>1 && rvFollowingUsers.getItemDecorationCount() == 0) {
            OffsetDecoration decoration = new OffsetDecoration(getContext(),
                    R.dimen.imu_normalSize_8dp, R.dimen.imu_normalSize_8dp,
                    R.dimen.imu_normalSize_8dp, R.dimen.imu_normalSize_8dp);
            rvFollowingUsers.addItemDecoration(decoration);
        }

        rvFollowingUsers.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The loader lives inside the empty container, so that container must be visible while loading
     * and hidden again afterwards.
     */
    @Override
    public void showOrHideLoadingLabel(boolean show) {
        if (show) {
            rvFollowingUsers.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            lvLoader.setVisibility(View.VISIBLE);
        } else {
            lvLoader.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
            rvFollowingUsers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the presenter's followers task before asking for the followers list again, so a new
     * load starts.
     */
    public void updateFollowers(){
        presenter.clearFollowersTask();
        presenter.loadUserFollowersList();
    }

    @Override
    public void updateFollowingList(int position, boolean requestSuccess) {
        if (requestSuccess) {
            adapter.getItem(position).setFollowers(adapter.getItem(position).getFollowers() + 1);
            adapter.getItem(position).setFollowing(!adapter.getItem(position).isFollowing());
            adapter.notifyItemChanged(position);
        } else {
            adapter.getItem(position).setFollowing(!adapter.getItem(position).isFollowing());
        }
    }

    @Override
    public void updateUnFollowingList(int position, boolean success) {
        if (success) {
            adapter.getItem(position).setFollowers(adapter.getItem(position).getFollowers() - 1);
            adapter.getItem(position).setFollowing(!adapter.getItem(position).isFollowing());
            adapter.notifyItemChanged(position);
        } else {
            adapter.getItem(position).setFollowing(!adapter.getItem(position).isFollowing());
        }
    }

    @Override
    public void onUserClick(UserProfile user) {
        Bundle bundle = new Bundle();
        // The id goes under the same "idPerfil" key that onCreate reads, converted to a String.
        bundle.putString("idPerfil", String.valueOf(user.getUserId()));
        navigateTo(RootNavigation.SOCIAL_OTHER_PROFILE, bundle);
    }

    @Override
    public void onUserFollowClick(UserProfile user, int position, boolean isFollowing) {
        // The adapter position is passed along so that the presenter's later updateFollowingList
        // or updateUnFollowingList call can find the item.
        presenter.onUserFollowClick(user, position, isFollowing);
    }

    @Override
    public int needsToRequestAd() {
        return -1;
    }
}
