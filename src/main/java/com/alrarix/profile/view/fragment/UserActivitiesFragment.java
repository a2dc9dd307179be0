/*
 * Shows two activity sections for the profile named in the fragment arguments: recently listened
 * items in a horizontal list and social activities in a vertical list. onCreate builds a
 * UserActivitiesPresenter from those arguments. onViewCreated puts a loading placeholder in each
 * section and asks the presenter for activities, and the show methods then replace each
 * placeholder with a list or an error view. Taps from both adapters come back here and are passed
 * to the presenter. The go methods open another profile, an album or an artist.
 */
package com.alrarix.profile.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.profile.contract.ActivitiesRecentClickListener;
import com.alrarix.profile.contract.ActivitiesSocialClickListener;
import com.alrarix.profile.contract.UserActivitiesContract;
import com.alrarix.profile.model.AbstractProfileModel;
import com.alrarix.profile.model.ActivitySocial;
import com.alrarix.profile.model.UserActivitiesModel;
import com.alrarix.profile.presenter.UserActivitiesPresenter;
import com.alrarix.profile.view.adapter.ActivityItemsAdapter;
import com.alrarix.profile.view.adapter.RecentItemsAdapter;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.lib.R;

import java.util.List;

public class UserActivitiesFragment extends AbstractFragment implements UserActivitiesContract.View, ActivitiesRecentClickListener, ActivitiesSocialClickListener {

    /**
     * Same key string that AbstractProfileFragment uses when it passes the owner flag to this
     * fragment.
     */
    public static final String IS_OWNER = "isOwner";

    private UserActivitiesContract.Presenter presenter;
    private LinearLayout viewRecents;
    private LinearLayout viewActivities;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.new_user_activities,container,false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserActivitiesPresenter(this, new UserActivitiesModel(context, getArguments()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(uiCallback != null)
            uiCallback.showBackNavigation(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        presenter.getActivities();
    }

    private void initViews(View view){
        // Each section header is an included layout; its title child is found by id and given text
        // from the metadata.
        View infoRecents = view.findViewById(R.id.title_recents);
        TextView title = infoRecents.findViewById(com.facebook.R.id.title);
        title.setText(ApaManager.getInstance().getMetadata().getString("text_just_listened"));

        View infoActivities = view.findViewById(R.id.title_activities);
        title = infoActivities.findViewById(com.facebook.R.id.title);
        title.setText(ApaManager.getInstance().getMetadata().getString("text_my_activity"));

        viewRecents = view.findViewById(R.id.viewRecents);
        // Clearing each section first means it holds only the loading placeholder until results
        // arrive.
        viewRecents.removeAllViews();
        viewRecents.addView(getLayoutInflater().inflate(R.layout.generic_loading_viewholder, null));

        viewActivities = view.findViewById(R.id.viewActivities);
        viewActivities.removeAllViews();
        viewActivities.addView(getLayoutInflater().inflate(R.layout.generic_loading_viewholder, null));
    }

    @Override
    public void showRecents(List<ActivitySocial> recents) {
        viewRecents.removeAllViews();
        // Inflating through getLayoutInflater needs the fragment to be attached to its host, so
        // results that arrive after detach are not shown. The recents section is cleared in either
        // case.
        if(isAdded()) {
            View v = getLayoutInflater().inflate(R.layout.generic_data_viewholder, null);
            RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
            linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayout);
            // The adapter reports taps back to this fragment as its ActivitiesRecentClickListener.
            recyclerView.setAdapter(new RecentItemsAdapter(context, recents, this));
            viewRecents.addView(v);
        }
    }

    @Override
    public void showActivities(List<ActivitySocial> activities) {
        if(isAdded()) {
            viewActivities.removeAllViews();
            View v = getLayoutInflater().inflate(R.layout.generic_data_viewholder, null);
            RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter also receives the presenter's owner flag and this fragment as its social
            // click listener.
            recyclerView.setAdapter(new ActivityItemsAdapter(context, presenter.isOwner(), activities, this));
            viewActivities.addView(v);
        }
    }

    @Override
    public void showErrorRecent(String title, String message) {
        if(isAdded()) {
            viewRecents.removeAllViews();
            // The recents error view shows the title and message it is given, while the activities
            // error view below keeps its layout's default texts.
            View errorView = getLayoutInflater().inflate(R.layout.generic_error_viewholder, null);
            TextView titleError = errorView.findViewById(R.id.titleError);
            TextView subTitleError = errorView.findViewById(R.id.subTitleError);
            titleError.setText(title);
            subTitleError.setText(message);
            viewRecents.addView(errorView);
        }
    }

    @Override
    public void showErrorActivities() {
        if(isAdded()) {
            viewActivities.removeAllViews();
            View errorView = getLayoutInflater().inflate(R.layout.generic_error_viewholder, null);
            viewActivities.addView(errorView);
        }
    }

    @Override
    public void onActivityRecentClick(List<ActivitySocial> activitySocials, int position) {
        presenter.clickRecents(activitySocials, position);
    }

    @Override
    public void onPlayedTrackClick(ActivitySocial activity) {
        presenter.clickTrackDetail(activity);
    }

    @Override
    public void onActivitySocialClick(ActivitySocial view) {
        presenter.clickSocial(view);
    }

    @Override
    public void goOtherProfile(String partyId) {
        Bundle bundles = new Bundle();
        // The party id is passed to the other-profile route under
        // AbstractProfileModel.BUNDLE_SOCIAL.
        bundles.putString(AbstractProfileModel.BUNDLE_SOCIAL, partyId);
        navigateTo(RootNavigation.SOCIAL_OTHER_PROFILE, bundles);
    }

    @Override
    public void goAlbumDetail(String albumId) {
        Bundle bundle = new Bundle();
        bundle.putString("albumId", albumId);
        uiCallback.navigateTo(RootNavigation.ALBUM_DETAIL, bundle);
    }

    @Override
    public void goArtistDetail(String artistId) {
        Bundle bundle = new Bundle();
        bundle.putString("artistId", artistId);
        // The offline artist route is used whenever isOffline returns true; both routes receive
        // the same artistId bundle.
        if (isOffline()) {
            navigateTo(RootNavigation.ARTIST_DETAIL_OFFLINE, bundle);
        } else {
            navigateTo(RootNavigation.ARTIST_DETAIL, bundle);
        }
    }

    @Override
    public int needsToRequestAd() {
        return -1;
    }
}
