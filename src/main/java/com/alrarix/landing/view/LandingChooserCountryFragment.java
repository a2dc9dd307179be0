/*
 * Hosts the country-picker screen and acts as the view for its presenter. The presenter is built
 * once in onCreate from the fragment arguments and started in onViewCreated. Tapping the country
 * row opens a dialog whose result returns through onActivityResult under request code 89 and is
 * passed to the presenter. On redirect, the next landing fragment replaces the inner container and
 * receives the chosen ISO code as "extra_country"; if this fragment is detached at that moment,
 * the transaction is kept in mCallback and run on the next attach. A host activity that implements
 * NewLandingCallback is told about the selection and about showing or hiding its back button.
 */
package com.alrarix.landing.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alrarix.dialogs.CountriesDialog;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.imagemanager.interfaces.Callback;
import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.landing.contract.LandingChooserCountryMVP;
import com.alrarix.landing.model.LandingChooserCountryModel;
import com.alrarix.landing.presenter.LandingChooserCountryPresenter;
import com.alrarix.models.StoreUrl;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

public class LandingChooserCountryFragment extends AbstractFragment implements LandingChooserCountryMVP.View, View.OnClickListener {

    /**
     * Set only when the host context implements the interface, so every use is null-checked.
     */
    private NewLandingCallback landingCallback;
    private LandingChooserCountryMVP.Presenter presenter;

    private AppCompatTextView txtCountry;
    private AppCompatImageView imgFlag;

    // Pending redirect, run once the fragment gets attached
    private Callback<Void> mCallback;

    /**
     * Passes on only the ISO country code, under the same key that updateSelectedStore writes into
     * this fragment's own arguments.
     */
    private Bundle getBundleFromStore(StoreUrl mStore) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_country", mStore.getIso_country_code());
        return bundle;
    }

    private void init(View rootView) {
        rootView.findViewById(R.id.rootCountries).setOnClickListener(this);

        FrameLayout frameLayout = rootView.findViewById(R.id.main_container);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();

        // On tablets the inner container is narrowed to a fixed dimension; on phones its width
        // stays as inflated.
        if (MyApplication.isTablet()) {
            layoutParams.width = (int) getResources().getDimension(R.dimen.imu_normalSize_380dp);
        }

        frameLayout.setLayoutParams(layoutParams);
        txtCountry = rootView.findViewById(R.id.txt_country_text);
        imgFlag = rootView.findViewById(R.id.img_country_flag);
    }

    private void setFonts() {
        TextViewFunctions.setRobotoTypeface(getContext(), txtCountry, "-Regular.ttf");
    }

    ///////////////////////////////////
    //// INHERIT METHODS
    ///////////////////////////////////

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 89: request code of the countries dialog
        if (requestCode == 89) {
            // Only an OK result with extras is forwarded; the store read under StoreUrl.ID may be
            // null, which the presenter ignores.
            if (resultCode == Activity.RESULT_OK && null != data.getExtras()) {
                selectedStore(data.getExtras().getParcelable(StoreUrl.ID));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof NewLandingCallback) {
            landingCallback = ((NewLandingCallback) context);
        }

        // Runs a redirect that was queued while detached; the field is cleared only in onDetach,
        // not after running.
        Callback<Void> callback = mCallback;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rootCountries:
                presenter.clickCountries();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getFragmentManager() != null) {
            // Detaching and reattaching rebuilds the view for the new configuration, and
            // onViewCreated then runs again, repeating presenter.init and the screen analytic.
            getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across activity recreation, so the presenter and model built
        // below are kept rather than rebuilt.
        setRetainInstance(true);
        presenter = new LandingChooserCountryPresenter(this, new LandingChooserCountryModel(getContext(), getArguments()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in the inherited rootView field as well as returned.
        rootView = inflater.inflate(R.layout.landing_chooser_country_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Leaving this screen shows the host's back button again; onResume hides it while this
        // screen is visible.
        if (landingCallback != null) {
            landingCallback.showBackButton();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears any pending redirect left from this attachment.
        mCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (landingCallback != null) {
            landingCallback.hideBackButton();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before presenter.init, because init can call setCountry at once, which
        // uses imgFlag and txtCountry.
        init(view);
        setFonts();
        presenter.init();
        presenter.sendScreenAnalytic();
    }

    //////////////////////////////////////
    //// CONTRACT
    //////////////////////////////////////

    @Override
    public void redirectLandingCountry(StoreUrl storeUrl) {
        LandingCountryFragment fragment = new LandingCountryFragment();

        // Wrapped so the transaction can run now or be deferred; it uses the child fragment
        // manager, so the next screen lives inside this fragment's main_container.
        Callback<Void> callback = v -> {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            fragment.setArguments(getBundleFromStore(storeUrl));
            transaction.replace(R.id.main_container, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        };

        if (isAdded()) {
            callback.onSuccess(null);
        } else {
            // Only the latest deferred redirect is kept; an earlier pending one is overwritten.
            mCallback = callback;
        }
    }

    @Override
    public void redirectLandingMobileCountry(StoreUrl storeUrl) {
        // Same deferral as redirectLandingCountry, using the mobile-number screen.
        LandingMobileCountryFragment fragment = new LandingMobileCountryFragment();

        Callback<Void> callback = v -> {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            fragment.setArguments(getBundleFromStore(storeUrl));
            transaction.replace(R.id.main_container, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        };

        if (isAdded()) {
            callback.onSuccess(null);
        } else {
            mCallback = callback;
        }
    }

    public void selectedStore(final StoreUrl mStore) {
        presenter.selectedStore(mStore);
    }

    @Override
    public void setCountry(int flag, String country) {
        imgFlag.setImageResource(flag);
        txtCountry.setText(country);
    }

    @Override
    public void showCountriesDialog() {
        CountriesDialog fragment = new CountriesDialog();
        // Request code 89 routes the dialog's result back to onActivityResult above.
        fragment.setTargetFragment(this, 89);
        fragment.setCloseButtonVisible(false);
        // activity is a base-class field, and the cast requires the host to be a FragmentActivity.
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), CountriesDialog.TAG);
    }

    @Override
    public void updateSelectedStore(StoreUrl mStore) {
        // The arguments bundle is updated in place, keeping the chosen code under the same key
        // that getBundleFromStore uses.
        if (getArguments() != null) {
            getArguments().putString("extra_country", mStore.getIso_country_code());
        }

        if (landingCallback != null) {
            landingCallback.updateSelectedStore(mStore.getIso_country_code());
        }
    }
}
