/*
 * Lists store countries in a RecyclerView through an MVP presenter and opens the home screen for
 * the tapped country. The presenter is built in onCreate and asked for countries in onViewCreated.
 * It answers through setCountries, which attaches a CountriesAdapter whose item taps come back via
 * onCallBack.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.mvp.CountriesMVP;
import com.alrarix.models.StoreUrl;
import com.alrarix.mvp.models.CountriesModel;
import com.alrarix.presenter.CountriesPresenter;
import com.alrarix.ui.adapter.CountriesAdapter;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.ICallBack2;

import java.util.ArrayList;

public class CountriesFragment extends RecoverStateRecyclerViewFragment implements CountriesMVP.View, ICallBack2<StoreUrl, Integer> {

    private CountriesMVP.Presenter presenter;
    private RecyclerView recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CountriesPresenter(this, new CountriesModel(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // While this list is resumed, the toolbar shows back navigation and icons but hides the
        // logo.
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
            uiCallback.showToolbarIcons();
            uiCallback.showToolbarLogo(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The inflated root is itself the RecyclerView, so the cast relies on mvp_view_countries
        // having one at its root.
        recycler = (RecyclerView) v;
        presenter.getCountries();
    }

    @Override
    public void openNativeHome(StoreUrl storeUrl) {
        Bundle bundle = new Bundle();
        // The selected StoreUrl is passed under home_country to the HOME destination.
        bundle.putParcelable("home_country", storeUrl);
        navigateTo(RootNavigation.HOME, bundle);
    }

    @Override
    public void setCountries(ArrayList<StoreUrl> countries) {
        if (recycler != null) {
            CountriesAdapter adapter = new CountriesAdapter(countries, this);
            recycler.setAdapter(adapter);
        }
        // Scroll position is restored after the adapter is set, and this call runs even when
        // recycler is null.
        restoreLastPositionRecyclerview();
    }

    @Override
    public void onCallBack(@NonNull StoreUrl object, Integer position) {
        openNativeHome(object);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recycler;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mvp_view_countries, container, false);
    }
}
