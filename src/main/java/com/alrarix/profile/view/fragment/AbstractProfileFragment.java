/*
 * Base class for profile screens. It inflates the profile layout, binds the header views (image,
 * name, follower and following counts, follow and association buttons) and fills a ViewPager with
 * four tabs: playlists, recent activity, following and followers. onViewCreated calls initViews,
 * and a subclass then calls setupTabs with a profile id. Follow-button clicks go to the subclass's
 * onClick. The header setters write into the bound views, so they only work after initViews has
 * run. Toolbar and navigation requests are sent only when uiCallback is set.
 */
package com.alrarix.profile.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.components.ApaTextView;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.ResponsiveUICallback;
import com.draralor.imk.adapters.PagerTopsAdapter;
import com.draralor.imk.customviews.FBAssociate;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProfileFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * Argument key under which every tab fragment receives the profile id.
     */
    private static final String PROFILE_ID = "idPerfil";

    /**
     * Set by the latest getPairTops call so subclasses can refresh the followers tab; it is null
     * until tabs are set up.
     */
    protected UserFollowingFragment followersFragment;
    protected ImageView imgProfile;
    protected ApaTextView txtName;
    protected ApaTextView txtFollowers;
    protected ApaTextView txtFollowing;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;

    /**
     * Last value passed to setFollowing; as a Boolean it stays null until setFollowing runs.
     */
    protected Boolean isFollowing;
    protected Button btn_follow;
    protected FBAssociate btnFacebook;

    /**
     * Builds the tabs in display order, with titles taken from metadata keys. The first two tabs
     * also receive an isOwner flag. The last two are both UserFollowingFragment and differ only in
     * isFollowing: true pairs with the text_following title and false with text_followers.
     */
    private List<Pair<String , Fragment>> getPairTops(String idProfile, boolean isOwner){
        List<Pair<String , Fragment>> listTops = new ArrayList<>();

        Fragment details = new UserPlaylistFragment();
        Bundle bundles = new Bundle();
        bundles.putString(PROFILE_ID, idProfile);
        bundles.putBoolean("isOwner", isOwner);
        details.setArguments(bundles);
        listTops.add(new Pair<>(mApaManager.getMetadata().getString("text_list"), details));

        Fragment favorites = new UserActivitiesFragment();
        bundles = new Bundle();
        bundles.putString(PROFILE_ID, idProfile);
        bundles.putBoolean("isOwner", isOwner);
        favorites.setArguments(bundles);
        listTops.add(new Pair<>(mApaManager.getMetadata().getString("text_recent_activity"), favorites));

        Fragment follow;
        bundles = new Bundle();
        follow = new UserFollowingFragment();
        bundles.putString(PROFILE_ID, idProfile);
        bundles.putBoolean("isFollowing", true);
        follow.setArguments(bundles);
        bundles = new Bundle();
        followersFragment = new UserFollowingFragment();
        bundles.putString(PROFILE_ID, idProfile);
        bundles.putBoolean("isFollowing", false);
        followersFragment.setArguments(bundles);
        listTops.add(new Pair<>(mApaManager.getMetadata().getString("text_following"), follow));
        listTops.add(new Pair<>(mApaManager.getMetadata().getString("text_followers"), followersFragment));

        return listTops;
    }

    public void backNavigation() {
        if(uiCallback != null)
            uiCallback.backNavigation();
    }

    public void initViews(View view){
        imgProfile = view.findViewById(R.id.img_profile);
        txtName = view.findViewById(R.id.txt_name);
        txtFollowers = view.findViewById(R.id.txt_followers);
        txtFollowing = view.findViewById(R.id.txt_following);
        btn_follow = view.findViewById(R.id.btn_follow);
        // The fragment itself is the click listener, and as an abstract class it leaves onClick to
        // its subclasses.
        btn_follow.setOnClickListener(this);
        viewPager = view.findViewById(R.id.view_pager);
        tabs = view.findViewById(R.id.tabs);
        btnFacebook = view.findViewById(R.id.buttonFacebook);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(uiCallback != null){
            uiCallback.showBackNavigation(true);
            uiCallback.showToolbarLogo(false);
        }
        initViews(view);
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
        // Only the background drawable shows the state, using the filled icon variant while
        // following.
        btn_follow.setBackgroundResource(following ?
                R.drawable.ic_favorite_rounded_filled :
                R.drawable.ic_favorite_rounded);
    }

    @Override
    public void setTitle(String title) {
        if(uiCallback != null)
            uiCallback.setToolbarTitle(title);
    }

    public void setupTabs(String idProfile, boolean isOwner) {
        List<Pair<String, Fragment>> listTops = getPairTops(idProfile, isOwner);
        PagerTopsAdapter pagerAdapter = new PagerTopsAdapter(getChildFragmentManager(), listTops);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen page limit equals the tab count (four here), so the pager keeps every tab
        // fragment alive instead of tearing one down while the user swipes.
        viewPager.setOffscreenPageLimit(listTops.size());
        tabs.setAllCaps(false);
        tabs.setViewPager(viewPager);
    }

    public void showProfileImage(Boolean isVisible) {
        if(uiCallback != null)
            uiCallback.showProfileImage(isVisible);
    }

    public ImageView getImageView(){
        return imgProfile;
    }

    @Override
    public void hideKeyboard() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is also stored in the inherited rootView field.
        return rootView = inflater.inflate(R.layout.profile_detail, container, false);
    }

    public void setTextFollower(String followers) {
        txtFollowers.setText(followers);
    }

    public void setTextFollowing(String following) {
        txtFollowing.setText(following);
    }

    public void setTextName(String name) {
        txtName.setText(name);
    }

    public void showFacebookButton(boolean isVisible) {
        btnFacebook.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showFollowButton(boolean isVisible) {
        btn_follow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
