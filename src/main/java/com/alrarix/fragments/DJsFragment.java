/*
 * Shows a list of DJs in a RecyclerView through a DjsPresenter and opens a DJ detail screen when
 * one is tapped. The presenter is created in onCreate, asked for the DJs in onViewCreated, and
 * notified on each resume. It delivers the list to setDjs and can call showToolbarIcons.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.mvp.DjsMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.DJ;
import com.alrarix.models.DjsModel;
import com.alrarix.presenter.DjsPresenter;
import com.alrarix.ui.adapter.DJsAdapter;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.ICallBack;

import java.util.List;

public class DJsFragment extends RecoverStateRecyclerViewFragment implements DjsMVP.View, ICallBack<DJ> {

    private DjsMVP.Presenter presenter;
    private RecyclerView recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DjsPresenter(this, new DjsModel(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The layout root must be the RecyclerView itself for this cast to work.
        recycler = (RecyclerView) v;
        presenter.getDjs();
    }

    @Override
    public void setDjs(@NonNull List<DJ> djs) {
        // If the view is not built yet, the list is ignored and neither the scroll restore nor
        // hideLoadingImmediately runs.
        if (recycler != null) {
            DJsAdapter adapter = new DJsAdapter(djs, this);
            recycler.setAdapter(adapter);
            restoreLastPositionRecyclerview();
            hideLoadingImmediately();
        }
    }

    @Override
    public void showToolbarIcons() {
        if (uiCallback != null) {
            uiCallback.showToolbarIcons();
            uiCallback.showToolbarLogo(false);
        }
    }

    @Override
    public void onCallBack(DJ dj) {
        // ApaManager turns the short photo path into a full asset URL before it is passed to the
        // detail screen.
        String url = ApaManager.getInstance().getAssetUrl(dj.getShortUserPhoto());
        Bundle bundle = new Bundle();
        bundle.putString("idPerfil", dj.getUserId());
        // owner is false and isDJ is true for every tap from this list.
        bundle.putBoolean("owner", false);
        bundle.putBoolean("isDJ", true);
        bundle.putString("name", dj.getName());
        bundle.putString("djURLImage", url);
        navigateTo(RootNavigation.DJ_DETAIL, bundle);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recycler;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mvp_view_djs, container, false);
    }
}
