/*
 * Acts as the view half of an MVP pair for the radio home screen. Lifecycle callbacks, clicks and
 * bus events are forwarded to a RadioHomePresenter, and the presenter calls back the
 * RadioHomeMVP.View methods here to build the tab pager, label the country and city buttons, show
 * menus and alerts, and ask for location permission. The presenter and its model are built in
 * onCreate, and most methods call the presenter without a null check, so they rely on that having
 * run. The button labels are kept across recreation through the saved instance state. A
 * RadioScreen interaction opens in onAttach and is cancelled in onDestroy.
 */
package com.alrarix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.activities.BaseActivity;
import com.alrarix.adapters.RadiosHomeAdapter;
import com.alrarix.dialogs.StationsNotFoundDialog;
import com.alrarix.events.SelectedStationEvent;
import com.alrarix.interfaces.MenuPopupCallback;
import com.alrarix.interfaces.mvp.RadioHomeMVP;
import com.alrarix.models.Radio;
import com.alrarix.mvp.models.RadioHomeModel;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.presenter.RadioHomePresenter;
import com.alrarix.user_data_permissions.PermissionAlertType;
import com.alrarix.user_data_permissions.PermissionDialogFragment;
import com.alrarix.utils.RadioUtils;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.PagerSlidingTabStrip;
import com.draralor.imk.utils.PermissionUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class RadioHomeFragment extends RecoverStatePagerViewFragment
        implements RadioHomeMVP.View, RadiosHomeAdapter.UiCallback {

    public static final int FAVORITE_RADIO_DIALOG_CODE = 1231;
    /**
     * Request code set on the no-stations dialog in showNoStationsFoundAlert and matched in
     * onActivityResult to receive that dialog's result.
     */
    public static final int STATIONS_NOT_FOUND_REQUEST_CODE = 9172;
    /**
     * These three keys are written in onSaveInstanceState and read back in the private
     * onViewCreated(Bundle).
     */
    private final String CURRENT_COUNTRY_KEY = "currentCountryKey";
    private final String CURRENT_CITY_KEY = "currentCityKey";
    private final String CITY_BUTTON_VISIBILITY_KEY = "cityButtonVisibilityKey";
    private Button citiesPopUpButton;
    private Button countriesPopUpButton;
    /**
     * Holds the current location-permission dialog, either the one created in
     * showAlertLocationPermission or the one the attach listener caught, so onSaveInstanceState
     * can dismiss it.
     */
    private PermissionDialogFragment permissionDialogFragment;
    /**
     * Runs for each fragment attached to the child fragment manager; for a
     * PermissionDialogFragment it stores the instance and makes this fragment its listener, so its
     * buttons reach onAcceptClick and onRejectClick.
     */
    private final FragmentOnAttachListener permissionAttachListener = (fragmentManager, fragment) -> {
        if (fragment instanceof PermissionDialogFragment) {
            permissionDialogFragment = (PermissionDialogFragment) fragment;
            permissionDialogFragment.setListener(this);
        }
    };
    private ViewPager radiosPager;
    private RadioHomeMVP.Presenter presenter;

    private MenuItem mMenuItemFilter;
    private View llFilterContainer;

    /**
     * Assigned only when restoring from saved state.
     */
    private String country;
    private String city;

    /**
     * Makes the city button visible and clickable, with the given label and a dropdown icon at its
     * right edge; clicks go to the presenter. Before onViewCreated has found the button, this does
     * nothing.
     */
    @Override
    public void enableCitiesButton(String currentCity) {
        if (citiesPopUpButton != null) {
            citiesPopUpButton.setVisibility(View.VISIBLE);
            citiesPopUpButton.setEnabled(true);
            citiesPopUpButton.setText(currentCity);
            citiesPopUpButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_off, 0);
            citiesPopUpButton.setOnClickListener(view -> {
                presenter.onCityButtonSelected();
            });
        }
    }

    /**
     * Only the label and the click handler are set; unlike the city button, visibility and enabled
     * state stay as the layout defines them.
     */
    @Override
    public void enableCountriesButton(String currentCountry) {
        if (countriesPopUpButton != null) {
            countriesPopUpButton.setText(currentCountry);
            countriesPopUpButton.setOnClickListener(view -> {
                presenter.onCountryButtonSelected();
            });
        }
    }

    @Override
    public ViewPager getViewPager() {
        return radiosPager;
    }

    /**
     * Builds the pager only while the fragment has a view; otherwise the call does nothing and
     * radiosPager keeps its previous value. The same activatedTab selects both the pager page and
     * the highlighted tab.
     */
    @Override
    public void loadMainRawComponents(int activatedTab) {
        if (getView() != null) {
            radiosPager = getView().findViewById(R.id.pager_radios);
            radiosPager.setAdapter(new RadiosHomeAdapter(getChildFragmentManager(), getBundleArrayList(), this));
            // Keeps up to four pages on each side of the current one alive, so switching among
            // nearby tabs does not rebuild their fragments.
            radiosPager.setOffscreenPageLimit(4);
            radiosPager.setCurrentItem(activatedTab);
            radiosPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                // Page changes are reported only while the fragment is visible, so a change made
                // while it is hidden sends no screen name and does not update the presenter's view
                // elements.
                @Override
                public void onPageSelected(int i) {
                    if (isVisible()) {
                        presenter.sendScreenName(i);
                        presenter.updateViewElementsByTabPosition(i);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            PagerSlidingTabStrip tabStrip = getView().findViewById(R.id.tabs_radios);
            tabStrip.setViewPager(radiosPager);
            tabStrip.updateActivateTab(activatedTab);
        }
    }

    /**
     * The acceptance is written to persistent storage before the dialog closes and the presenter
     * continues.
     */
    @Override
    public void onAcceptClick(@NonNull DialogFragment dialog) {
        PersistentDataDiskUtility.getInstance().saveUserAcceptLocationPermission(getContext());
        dialog.dismiss();
        presenter.onAcceptClick();
    }

    /**
     * Only results tagged with STATIONS_NOT_FOUND_REQUEST_CODE are handled here, and of those only
     * RESULT_OK; other request codes go to the superclass. The country comes from the
     * "currentCountryBundleKey" extra and stays "" when the intent has no extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == STATIONS_NOT_FOUND_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String currentCountry = "";
                if (data.getExtras() != null) {
                    currentCountry = data.getExtras().getString("currentCountryBundleKey");
                }
                presenter.updateRadiosAfterAlertDismissed(currentCountry);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the RadioScreen interaction and sets PermissionRequired to false; the second callback
     * passed in requestPermission sets it to true, and onDestroy cancels the interaction.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        InteractionsManager.getInstance(activity).startInteraction(InteractionsManager.Interaction.RadioScreen);
        InteractionsManager.getInstance(getContext()).addInteractionAttribute(InteractionsManager.Interaction.RadioScreen, InteractionsManager.Attribute.PermissionRequired, false);
    }

    /**
     * A pagerItem argument equal to -1, which is also the value returned when the key is absent,
     * is ignored; any other value is stored as "PagerPosition". The presenter is created before
     * the model because the model's constructor takes the presenter, and setModel then links them
     * both ways. The bus registration here is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int pagerItem = getArguments().getInt("pagerItem", -1);
            if (pagerItem != -1) {
                DiskUtility.getInstance().setValueDataStorage(context, "PagerPosition", pagerItem);
            }
        }
        ControllerUpsellMapping.getInstance().atScreenRadio(getActivity(), null);
        presenter = new RadioHomePresenter(this);
        presenter.setModel(new RadioHomeModel(getContext(), presenter));

        BusProvider.getInstance().register(this);
    }

    /**
     * restoreMenuItemsSettings runs only after mMenuItemFilter is assigned, because
     * setMenuItemTitles, which the presenter may call back, uses the item without a null check.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.view_radio_filter_menu, menu);
        mMenuItemFilter = menu.findItem(R.id.radio_filter);
        presenter.restoreMenuItemsSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InteractionsManager.getInstance(getContext()).cancelInteraction(InteractionsManager.Interaction.RadioScreen);
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onRejectClick(@NonNull DialogFragment dialog) {
        PersistentDataDiskUtility.getInstance().saveUserDenyLocationPermission(getContext());
        dialog.dismiss();
        presenter.continueWithoutLocationPermission();
    }

    /**
     * Menu settings are restored only once onCreateOptionsMenu has created the filter item. The
     * location-permission alert is set up again on every resume for as long as the permission is
     * not granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMenuItemFilter != null) {
            presenter.restoreMenuItemsSettings();
        }

        if (uiCallback != null) {
            uiCallback.showToolbarIcons();
            uiCallback.hideToolbarIcons(6);
        }

        if (!presenter.isLocationPermissionGranted()) {
            presenter.setupPermissionAlert();
        }
    }

    /**
     * The permission dialog is dismissed with state loss allowed, since committing a dismissal at
     * this point would otherwise fail. The city label and visibility are saved only if the city
     * button exists, and the country label only if the country button exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (permissionDialogFragment != null) {
            permissionDialogFragment.dismissAllowingStateLoss();
        }
        if (citiesPopUpButton != null) {
            outState.putString(CURRENT_CITY_KEY, citiesPopUpButton.getText().toString());
            outState.putInt(CITY_BUTTON_VISIBILITY_KEY, citiesPopUpButton.getVisibility());
        }
        if (countriesPopUpButton != null) {
            outState.putString(CURRENT_COUNTRY_KEY, countriesPopUpButton.getText().toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_radios, container, false);
    }

    /**
     * The filter container and both buttons are cached at once. The rest of the setup waits 200 ms
     * on a Handler bound to the main thread's looper, after which the pager loader view is hidden.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llFilterContainer = view.findViewById(R.id.filterContainer);
        citiesPopUpButton = view.findViewById(R.id.cityButton);
        countriesPopUpButton = view.findViewById(R.id.countryButton);
        new Handler().postDelayed(() -> {
            onViewCreated(savedInstanceState);
            view.findViewById(R.id.pager_loader).setVisibility(View.GONE);
        }, 200);
    }

    /**
     * Saved labels are restored only when both the country and the city keys are present. The city
     * button is re-enabled only if its saved visibility was VISIBLE; for example, a saved GONE
     * leaves it as the layout defines. The country button is always re-enabled. Then the pager is
     * loaded, and the location flow continues at once if permission is already granted.
     */
    private void onViewCreated(@Nullable Bundle savedInstanceState) {
        presenter.sendScreenName(-1);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CURRENT_COUNTRY_KEY) && savedInstanceState.containsKey(CURRENT_CITY_KEY)) {
                country = savedInstanceState.getString(CURRENT_COUNTRY_KEY);
                city = savedInstanceState.getString(CURRENT_CITY_KEY);
                presenter.setCurrentCountry(savedInstanceState.getString(CURRENT_COUNTRY_KEY));
                if (savedInstanceState.getInt(CITY_BUTTON_VISIBILITY_KEY) == View.VISIBLE) {
                    enableCitiesButton(savedInstanceState.getString(CURRENT_CITY_KEY));
                }
                enableCountriesButton(savedInstanceState.getString(CURRENT_COUNTRY_KEY));
            }
        }

        presenter.loadMainRawComponents();

        if (presenter.isLocationPermissionGranted()) {
            presenter.continueWithLocationPermission();
        }
    }

    /**
     * Only a BaseActivity host can request the permission; with any other activity the request is
     * skipped and neither callback runs.
     */
    @Override
    public void requestPermission(PermissionUtil.PermissionListener onGranted) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).requestPermissionIfNeeded(onGranted, () -> {
                InteractionsManager.getInstance(getContext()).addInteractionAttribute(InteractionsManager.Interaction.RadioScreen, InteractionsManager.Attribute.PermissionRequired, true);
            });
        }
    }

    /**
     * Delivered on the main thread; passes the event's option and selected station on to the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectedStationEvent selectedStationEvent) {
        presenter.onRadioItemSelected(
                selectedStationEvent.getEventOption(),
                selectedStationEvent.getSelectedStation()
        );
    }

    @Override
    public void setMenuItemTitles(String menuItemFavorite) {
        mMenuItemFilter.setTitle(menuItemFavorite);
    }

    /**
     * The visible flag decides whether the inline filter container is shown or removed from
     * layout; views that are not yet created are skipped.
     */
    @Override
    public void setMenuItemsConfiguration(boolean visible) {
        if (mMenuItemFilter != null) {
            mMenuItemFilter.setVisible(false);
        }
        if (llFilterContainer != null) {
            llFilterContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removing the attach listener before adding it keeps at most one registration when the alert
     * is shown several times. The dialog cannot be cancelled, so the user must accept or reject.
     */
    @Override
    public void showAlertLocationPermission() {
        permissionDialogFragment = PermissionDialogFragment.Companion.newInstance(PermissionAlertType.LOCATION);
        getChildFragmentManager().removeFragmentOnAttachListener(permissionAttachListener);
        getChildFragmentManager().addFragmentOnAttachListener(permissionAttachListener);
        permissionDialogFragment.setCancelable(false);
        permissionDialogFragment.show(getChildFragmentManager(), PermissionDialogFragment.getTAG());
    }

    @Override
    public void showCityMenuPopup(String[] cities, MenuPopupCallback menuPopupCallback) {
        RadioUtils.showMenuPopup(citiesPopUpButton, cities, menuPopupCallback, getContext(), citiesPopUpButton.getText().toString());
    }

    @Override
    public void showCountryMenuPopup(String[] countries, MenuPopupCallback menuPopupCallback) {
        RadioUtils.showMenuPopup(countriesPopUpButton, countries, menuPopupCallback, getContext(), countriesPopUpButton.getText().toString());
    }

    /**
     * The dialog is shown through the parent fragment manager, with this fragment as its target
     * under STATIONS_NOT_FOUND_REQUEST_CODE, so its result arrives in onActivityResult. Nothing is
     * shown when there is no fragment manager.
     */
    @Override
    public void showNoStationsFoundAlert(String currentLocation) {
        if (getFragmentManager() != null) {
            DialogFragment noStationsDialog = StationsNotFoundDialog.newInstance(currentLocation);
            noStationsDialog.setTargetFragment(this, STATIONS_NOT_FOUND_REQUEST_CODE);
            noStationsDialog.setCancelable(false);
            noStationsDialog.show(getFragmentManager(), StationsNotFoundDialog.class.getSimpleName());
        }
    }

    /**
     * radioObject is a JSON string, parsed into a Radio through New Relic's instrumented Gson call
     * before the menu dialog is shown.
     */
    @Override
    public void showSetFavoriteRadioDialog(String radioObject) {
        Gson gson = new Gson();
        Radio radio = GsonInstrumentation.fromJson(gson, radioObject, Radio.class);
        showRadioMenuDialog(radio);
    }

    @Override
    public void updateCityButtonText(String city) {
        citiesPopUpButton.setText(city);
    }

    @Override
    public void updateCountryButtonText(String country) {
        countriesPopUpButton.setText(country);
    }

    @Override
    public void validateLocationPermission() {
        presenter.validateLocationPermission();
    }
}
