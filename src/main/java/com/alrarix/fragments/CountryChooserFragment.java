/*
 * Country-picking screen that builds its presenter and model in onCreate and asks the presenter to
 * load content once the view exists. After that the presenter drives everything through the view
 * methods: filling a grid of countries, showing retry, restriction or upgrade dialogs, asking the
 * host BaseActivity for Apa content or an in-app update, and sending the user to the store. A
 * tapped country goes from the adapter to presenter.onCountryItemSelected, and onCountryChosen
 * passes a country on to the host only when the host implements CountryChosenCallback.
 */
package com.alrarix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.activities.BaseActivity;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.interfaces.mvp.CountryChooserMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.mvp.models.CountryChooserModel;
import com.alrarix.presenter.CountryChooserPresenter;
import com.alrarix.upgrade.interfaces.InAppUpdateListener;
import com.alrarix.utils.AlertDialogUtil;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.draralor.imk.activities.CountryChosenCallback;
import com.draralor.imk.adapters.CountryAdapter;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.CountryItem;
import com.draralor.imk.services.UtilsLayout;

import java.util.List;

public class CountryChooserFragment extends AbstractFragment
        implements CountryChooserMVP.View, BaseMVP.View {

    private CountryChooserMVP.Presenter presenter;
    /**
     * Null when the host does not implement the callback; onCountryChosen then drops the
     * selection.
     */
    @Nullable
    private CountryChosenCallback countryChosenCallback;

    public static Fragment newInstance() {
        return new CountryChooserFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CountryChosenCallback) {
            countryChosenCallback = (CountryChosenCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent in onCreate, so each recreation of the fragment reports the screen again.
        AnalyticsManager.getInstance(getContext())
                .sendScreen("ANALYTICS_KEY_STORE");
        // The fragment is passed twice, once as the country-chooser view and once as the base
        // view.
        presenter = new CountryChooserPresenter(this , this);
        // The model takes the presenter, so the presenter has to be built before setModel.
        presenter.setModel(new CountryChooserModel(presenter , getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because fillChooser later looks up the list inside it.
        return rootView = inflater.inflate(
            R.layout.fragment_latam_country_chooser, container, false);
    }

    @Override
    public void turnDownApplication() {
        // Skipped when the fragment has no activity; otherwise the activity closes and its task is
        // removed.
        if (getActivity() != null) {
            getActivity().finishAndRemoveTask();
        }
    }
    @Override
    public void requestInAppUpdate(AppUpdateInfo appUpdateInfo, InAppUpdateListener inAppUpdateListener,
                                   boolean isForced) {
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).requestInAppUpdate(appUpdateInfo, inAppUpdateListener, isForced);
        }
    }
    @Override
    public void launchPlayStoreIntent(String updateStoreUrl) {
        AnalyticsManager.getInstance(context)
                .sendEvent("ANALYTICS_KEY_UPGRADE_CATEGORY", "ANALYTICS_ACTION_CLICK", "ANALYTICS_KEY_UPGRADE_STORE");

        // The host activity is finished right after the store page is launched.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateStoreUrl)));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
    @Override
    public void showUpgradeDialog(String dialogMessage,
                                  String btnOkText,
                                  String btnCancelText,
                                  DialogInterface.OnClickListener btnOkClickListener,
                                  DialogInterface.OnClickListener btnCloseClickListener) {
        AlertDialogUtil.getAlertDialogBuilder(false,
                dialogMessage,
                getContext(),
                btnOkText, btnOkClickListener,
                btnCancelText, btnCloseClickListener

        ).show();
    }


    @Override
    public void onViewCreated(@NonNull View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only once the view exists, since fillChooser needs rootView.
        presenter.loadFragmentContent();
    }

    @Override
    public void onCountryChosen(CountryItem selectedCountry) {
        if (countryChosenCallback != null) {
            countryChosenCallback.onCountryChosen(selectedCountry);
        }
    }

    @Override
    public void onDestroy() {
        // The loading indicator is hidden before teardown so it does not outlive the screen.
        hideLoadingImmediately();
        super.onDestroy();
    }

    @Override
    public void showRestrictionAppAlert() {
        RestrictedAppDialogFragment fragment = showDialogFragment(
                RestrictedAppDialogFragment.TAG,
                RestrictedAppDialogFragment.class);
        // When a dialog is returned, its button closes the app through closeApplication.
        if (fragment != null) {
            fragment.setButtonListener(this::closeApplication);
        }
    }

    private void closeApplication() {
        activity.finishAndRemoveTask();
    }

    @Override
    public void requestApaContent(
            String countryCode , ApaManager.ApaListener successCallback) {
        // A host that is not a BaseActivity skips the request, so successCallback is never called.
        if (shouldGetActivity() instanceof BaseActivity) {
            ((BaseActivity) shouldGetActivity()).
                    requestApa(countryCode , null , successCallback);
        }
    }

    @Override
    public void showRetryDialog(DialogCustom.CallbackConnection retryCallback ,
            DialogCustom.CallbackDialogCancel cancelCallback) {
        // Without an activity no dialog is shown and neither callback runs.
        if (getActivity() != null) {
            Dialog retryDialog = DialogCustom
                    .getErrorConnectionDialog(getActivity(), retryCallback, cancelCallback);
            retryDialog.show();
        }
    }

    @Override
    public void fillChooser(List<CountryItem> countriesItem) {
        RecyclerView rvCountries = rootView.findViewById(R.id.fragment_latam_country_chooser_rv_countries);

        // Up to three countries get one column each, so two countries give two columns; four or
        // more use UtilsLayout.spandGrid. An empty list gives a span count of 0, which
        // GridLayoutManager rejects with an exception.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                (countriesItem.size() <= 3) ? countriesItem.size() : UtilsLayout.spandGrid(getActivity())) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return true;
            }
        };

        // Taps go to the presenter rather than being handled in this fragment.
        CountryAdapter adapter = new CountryAdapter(getContext(), countriesItem, item -> presenter.onCountryItemSelected(item));

        rvCountries.setLayoutManager(layoutManager);
        rvCountries.setAdapter(adapter);
    }
}
