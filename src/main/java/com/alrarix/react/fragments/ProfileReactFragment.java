/*
 * Shows the Profile React component inside the main UI activity. It adds the current user's id,
 * game id and social id to the base launch options. In onCreateView it decides whether the profile
 * shown belongs to the logged-in user, and each resume uses that to pick the toolbar title. On
 * tablets it also replaces the options menu with a search item that switches the activity to the
 * search state.
 */
package com.alrarix.react.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.facebook.react.ReactRootView;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

public class ProfileReactFragment extends BaseReactFragment{

    /**
     * True when the idPerfil argument equals the stored user id; stays false when there are no
     * arguments.
     */
    private boolean owner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for the fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public ReactRootView onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReactRootView view = super.onCreateView(inflater, container, savedInstanceState);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if (getArguments() != null) {
            // Recomputed on each view creation by comparing against the user saved in shared
            // preferences.
            owner = getArguments().getString("idPerfil")
                    .equals(User.loadSharedPreference(getActivity().getApplicationContext()).getUserId());
        }
        showLoading();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cast without a check, so this fragment must be hosted by a ResponsiveUIActivity.
        ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();

        activity.setColorToolbar();

        if (owner){
            activity.modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_view_my_profile"));
        }else{
            activity.modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("user_perfil"));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Leaves the menu untouched while the fragment is detached or the left drawer is open.
        if (!isAdded() || ((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            return;
        }

        // Removes items added by earlier screens; on phones nothing is added afterwards, so the
        // menu stays empty.
        menu.clear();

        if (MyApplication.isTablet()) {
            inflater.inflate(R.menu.view_home_options_menu, menu);
            MenuItem search_menuItem = menu.findItem(R.id.search_lens);
            search_menuItem.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
            View itemView = MenuItemCompat.getActionView(search_menuItem);
            itemView.setOnClickListener(c->{
                ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
                if (MyApplication.isTablet()) {
                    // Switches the main activity to the search state with a null bundle.
                    activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
                } else {
                    ((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
                    activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                }
            });
        }
    }

    @Override
    protected String getMainComponentName() {
        return "Profile";
    }

    @Override
    protected Bundle getLaunchOptions() {
        // The user and game keys are added after the base options, so they replace any argument
        // with the same name.
        ApaMetadata metadata = ApaManager.getInstance()
                .getMetadata();
        Bundle fbStuff = super.getLaunchOptions();
        User user = User.loadSharedPreference(getActivity());
        fbStuff.putString("userId", user.getUserId());
        fbStuff.putString("gameId", metadata.getGameId());
        fbStuff.putString("facebookId", user.getFacebookId());
        return fbStuff;
    }
}
