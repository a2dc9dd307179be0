/*
 * Shows VIP users in a grid RecyclerView whose scroll position is saved and restored through the
 * base class. The host must be a ResponsiveUIActivity, and its callback is kept in uiCallback to
 * adjust the toolbar. The presenter is created in onCreate. onViewCreated builds the adapter and
 * grid, restores the position and then calls presenter.init, which can fill the list through
 * setVipUsers. Item taps and the profile menu action go to the presenter, whose navigation
 * callbacks route through navigateTo.
 */
package com.alrarix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ResponsiveUICallback;
import com.alrarix.interfaces.mvp.VipZoneMVP;
import com.alrarix.models.SectionTag;
import com.alrarix.models.VipUser;
import com.alrarix.mvp.models.VipZoneModel;
import com.alrarix.presenter.VipZonePresenter;
import com.alrarix.ui.OnItemClickListener;
import com.alrarix.ui.adapter.VipZoneAdapter;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.UtilsLayout;

import java.util.List;

public class VipZoneFragment extends RecoverStateRecyclerViewFragment implements VipZoneMVP.View, OnItemClickListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private VipZoneAdapter vipZoneAdapter;
    private VipZoneMVP.Presenter<VipZoneModel> presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host is checked against ResponsiveUIActivity, and uiCallback is then taken from
        // getActivity.
        if (!(activity instanceof ResponsiveUIActivity)) {
            throw new ClassCastException(getActivity().getClass().getSimpleName()+" must implement "+ ResponsiveUICallback.class.getSimpleName());
        }

        uiCallback = (ResponsiveUICallback) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new VipZonePresenter(this);
        presenter.setModel(new VipZoneModel(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is stored in the base-class field, and onViewCreated looks up the list through
        // it.
        rootView = inflater.inflate(R.layout.vipzone, null);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_profile) {
            // The profile menu action is handled as a click on the search icon.
            presenter.clickOnSearchIcon();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(uiCallback != null){
            uiCallback.showBackNavigation(true);
            uiCallback.showToolbarLogo(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_vip_zone);

        vipZoneAdapter = new VipZoneAdapter(getActivity(), this, SectionTag.VIP_ZONE.getSection());

        // The column count comes from UtilsLayout.spandGrid for the current activity.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), UtilsLayout.spandGrid(getActivity()));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(vipZoneAdapter);

        // Restores the saved scroll position now that the list has its layout manager and adapter.
        restoreLastPositionRecyclerview();

        if(uiCallback != null)
            uiCallback.showToolbarIcons();

        // Runs last because setVipUsers writes into the adapter created above.
        presenter.init();
    }

    @Override
    public void changeSearchScreenMobile() {
        // The mobile and tablet variants both open the same search destination.
        navigateTo(RootNavigation.SEARCH);
    }

    @Override
    public void changeSearchScreenTablet() {
        navigateTo(RootNavigation.SEARCH);
    }

    @Override
    public void changeSocialScreen(Bundle bundle) {
        navigateTo(RootNavigation.SOCIAL_OTHER_PROFILE, bundle);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(int position) {
        // Maps the clicked adapter position to its VipUser before passing it to the presenter.
        presenter.onItemSelected(vipZoneAdapter.getItem(position));
    }

    @Override
    public void setTitle(String translateKey) {
        super.setTitle(translateKey);
    }

    @Override
    public void setVipUsers(List<VipUser> vipUsers) {
        // Replaces the adapter's items with the users the presenter supplies.
        vipZoneAdapter.setItems(vipUsers);
    }
}
