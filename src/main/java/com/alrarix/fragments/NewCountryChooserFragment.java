/*
 * A screen for picking a country, where a presenter loads the country list and hands it back
 * through fillChooser. A tap on a country goes to the presenter, which may call onCountryChosen,
 * and that call is forwarded to the host context when the host implements the callback interface.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.interfaces.mvp.NewCountryChooserMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.mvp.models.NewCountryChooserModel;
import com.alrarix.presenter.NewCountryChooserPresenter;
import com.draralor.imk.activities.CountryChosenCallback;
import com.draralor.imk.adapters.CountryAdapter;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.CountryItem;

import java.util.List;

public class NewCountryChooserFragment extends AbstractFragment implements NewCountryChooserMVP.View, BaseMVP.View {
    private NewCountryChooserMVP.Presenter presenter;
    /**
     * Stays null when the host does not implement the callback interface, and then onCountryChosen
     * does nothing.
     */
    @Nullable
    private CountryChosenCallback countryChosenCallback;

    public static NewCountryChooserFragment newInstance() {
        return new NewCountryChooserFragment();
    }

    @Override
    public void fillChooser(List<CountryItem> countriesDetail) {
        // The list is looked up in rootView on each call, so this needs onCreateView to have run
        // first.
        RecyclerView recyclerView = rootView.findViewById(R.id.fragment_latam_country_chooser_rv_countries);
        recyclerView.setAdapter(new CountryAdapter(getContext(), countriesDetail, item -> presenter.onCountryItemSelected(item)));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CountryChosenCallback) {
            countryChosenCallback = (CountryChosenCallback) context;
        }
    }

    @Override
    public void onCountryChosen(CountryItem countryItem) {
        if (countryChosenCallback != null) {
            countryChosenCallback.onCountryChosen(countryItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen view is reported on creation, not on each resume.
        AnalyticsManager.getInstance(getContext()).sendScreen("ANALYTICS_KEY_STORE");
        // The fragment is passed twice, once as the chooser view and once as the base view.
        presenter = new NewCountryChooserPresenter(this, new NewCountryChooserModel(getActivity()), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_latam_country_chooser, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears any loading indicator before the base class tears down.
        hideLoadingImmediately();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter starts loading only after the view exists, because fillChooser needs
        // rootView.
        presenter.loadFragmentContent();
    }
}
