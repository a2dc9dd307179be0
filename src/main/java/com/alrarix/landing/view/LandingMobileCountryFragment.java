/*
 * Shows the phone-number landing screen where the user picks a country from a spinner, types a
 * number and continues, acting as the passive view of a presenter. The presenter and model are
 * built once in onCreate and kept across configuration changes by the retained instance. After
 * widgets are bound in onViewCreated, the presenter fills them and supplies the country list
 * through setStores. Next, from the button or the keyboard's Done action, hides the keyboard and
 * hands control to the presenter. The presenter reads the number through getInputText and may
 * answer with a tooltip error, an alert or a switch to the SMS fragment. Country selections reach
 * the enclosing chooser fragment as a store.
 */
package com.alrarix.landing.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alrarix.adapters.CountryItemAdapter;
import com.alrarix.components.ApaEditText;
import com.alrarix.components.ApaTextView;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.landing.contract.LandingMobileCountry;
import com.alrarix.landing.model.LandingMobileCountryModel;
import com.alrarix.landing.presenter.LandingMobileCountryPresenter;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.StoreUrl;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.CountryItem;
import com.draralor.imk.services.Connectivity;

import java.util.List;

public class LandingMobileCountryFragment extends AbstractFragment implements LandingMobileCountry.View, View.OnClickListener {

    private ApaTextView txtTitle;
    private ApaTextView txtSubtitle;
    private ApaTextView txtBookClaims;
    private View btnNext;
    private ApaEditText input;
    private Spinner spinnerCountries;
    private LandingMobileCountry.Presenter presenter;
    private NewLandingCallback landingCallback;
    /**
     * Holds the list last passed to setStores so spinner positions can be mapped back to items; it
     * stays null until then.
     */
    private List<CountryItem> countryItems;

    public LandingMobileCountryFragment() {
        // Required empty public constructor
    }

    /**
     * The keyboard is closed before the presenter validates and reacts, for both the button and
     * the Done action.
     */
    private void clickNext() {
        hideKeyboard();
        this.presenter.onNextClick();
    }

    /**
     * A linear search with a case-insensitive ISO code match that returns the first hit, or -1
     * when none matches; for codes ES, FR and current "fr" it returns 1. Each item's code must be
     * non-null.
     */
    private int getIndexOfCurrentCountry(@NonNull final List<CountryItem> list, String currentCountry) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsoCountryCode().equalsIgnoreCase(currentCountry)) {
                return i;
            }
        }
        return -1;
    }

    private void init(View ll) {
        this.txtTitle = ll.findViewById(R.id.txt_title);
        this.txtSubtitle = ll.findViewById(R.id.txt_subtitle);
        this.input = ll.findViewById(R.id.input);
        this.spinnerCountries = ll.findViewById(R.id.landing_country_spinner_countries);
        this.btnNext = ll.findViewById(R.id.next);
        this.btnNext.setOnClickListener(this);

        TextView btnContinue = ll.findViewById(R.id.txt_redirect);
        // The redirect link is underlined by adding the flag to its existing paint flags, keeping
        // the others.
        btnContinue.setPaintFlags(btnContinue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnContinue.setOnClickListener(this);

        this.txtBookClaims = ll.findViewById(R.id.txt_book_claims);
        txtBookClaims.setMovementMethod(LinkMovementMethod.getInstance());
        txtBookClaims.setLinksClickable(true);
        txtBookClaims.setOnClickListener(this);
        Linkify.addLinks(txtBookClaims, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);

        // Done on the soft keyboard acts like the next button, without the analytics event;
        // returning false lets the editor's default Done handling run as well.
        this.input.setOnEditorActionListener((v, actionId, event) -> {
            if ( actionId == EditorInfo.IME_ACTION_DONE) {
                clickNext();
            }
            return false;
        });
    }

    private void setFonts() {
        TextViewFunctions.setRobotoTypeface(getContext(), txtTitle, "-Regular.ttf");
    }

    @Override
    public void changeSMSFragment(String number) {
        Bundle bundle = new Bundle();
        // The typed number travels to the SMS fragment under the key "number".
        bundle.putString( "number", number );
        landingCallback.changeFragment( 6, bundle);
    }

    @Override
    public String getInputText() {
        return this.input.getText().toString();
    }

    @Override
    public void initSmsReceiver() {
        // The SMS receiver is started only when the host implements the callback interface.
        if (landingCallback != null) {
            landingCallback.initSmsReceiver();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if ( context instanceof NewLandingCallback ){
            this.landingCallback = (NewLandingCallback) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_book_claims: {
                this.presenter.clickBookClaims();
            }
                break;
            case R.id.next: {
                // Only the button path logs this analytics event before clickNext runs.
                AnalyticsManager.getInstance(getContext()).sendEvent("ANALYTICS_KEY_LANDING", "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_LOGIN_OR_REGISTER");
                clickNext();
            }
                break;
            case R.id.txt_redirect: {
                AnalyticsManager.getInstance(getContext()).sendEvent("ANALYTICS_KEY_LANDING", "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_CONTINUE_MAIL_OR_FACEBOOK");
                // After logging the event, the host switches to landing fragment 1 with an empty
                // bundle.
                landingCallback.changeFragment( 1, new Bundle());
            }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getFragmentManager() != null) {
            // Detaching and re-attaching re-inflates the layout for the new configuration and lets
            // the presenter refill it; commitAllowingStateLoss keeps this from throwing once state
            // has been saved.
            getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps this presenter across configuration changes; the model
        // receives the context and the fragment arguments.
        setRetainInstance(true);
        presenter = new LandingMobileCountryPresenter(this, new LandingMobileCountryModel(getContext(), getArguments()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.landing_mobile_country_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound before presenter.init, because the presenter answers through
        // setters and setStores, which use them.
        init(view);
        setFonts();
        presenter.init();
    }

    @Override
    public void openURL(String urlClaim) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(urlClaim));
        startActivity(i);
    }

    @Override
    public void setStores(final List<CountryItem> list, @NonNull String currentCountry) {
        // The list is kept so the selection listener can map positions back to items, and the
        // adapter is also told the current country.
        this.countryItems = list;
        CountryItemAdapter adapter = new CountryItemAdapter(list, currentCountry);
        spinnerCountries.setAdapter(adapter);
        int indexOfCurrentCountry = getIndexOfCurrentCountry(list, currentCountry);
        // When the current country is absent from the list, the spinner keeps its default
        // selection.
        if (indexOfCurrentCountry != -1) {
            spinnerCountries.setSelection(indexOfCurrentCountry, true);
        }
        // The listener is attached through a posted message, after the programmatic selection
        // above, so that selection is made before any listener exists to forward it.
        new Handler().post(() -> spinnerCountries.setOnItemSelectedListener(new OnCountrySelectedListener()));
        // The loading indicator is hidden once the stores are in place.
        hideLoadingImmediately();
    }

    @Override
    public void setSubtitle(String text) {
        this.txtSubtitle.setText(text);
    }

    @Override
    public void setTitle(String text) {
        this.txtTitle.setText(text);
    }

    @Override
    public void setTxtClaim(String text) {
        this.txtBookClaims.setText(Html.fromHtml(text));
    }

    @Override
    public void showHomeScreen() {
        Connectivity.goResponsiveUIActivity(getActivity());
    }

    @Override
    public void showSimpleAlert(String messageAlert) {
        String preMessage = ApaManager.getInstance().getMetadata().getString("title_login_error") + "\n\n";
        String message = preMessage + messageAlert;
        DialogCustom.simpleDialog(getActivity(), message, null, "btn_accept");
    }

    @Override
    public void showToolTipError(String message) {
        // Builds a tooltip from the error layout, shown under the input, that dismisses itself
        // when tapped.
        PopupWindow popUp = new PopupWindow(getContext());
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.tooltip_error, (ViewGroup) rootView, false);
        TextView text = popupView.findViewById(com.facebook.R.id.message);
        text.setText(message);
        popupView.setOnClickListener(v -> popUp.dismiss());
        popUp.setContentView(popupView);
        // The width follows the next button's measured width, which is zero if this runs before
        // layout.
        popUp.setWidth(btnNext.getWidth());
        popUp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popUp.setBackgroundDrawable(null);
        popUp.setFocusable(true);
        // The input shows the error background while the tooltip is up, and dismissing it restores
        // the normal one.
        input.setBackgroundResource(R.drawable.landing_input_error_background);
        popUp.setOnDismissListener(() -> input.setBackgroundResource(R.drawable.landing_input_background));
        popUp.showAsDropDown(input, 0, 0, Gravity.END);
    }

    @Override
    public void showVisibleBookClaims(boolean show) {
        this.txtBookClaims.setVisibility( show ? View.VISIBLE : View.GONE );
    }

    /**
     * Turns a spinner selection into a store and hands it to the enclosing chooser fragment.
     */
    public class OnCountrySelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
            // The position indexes countryItems directly, so the adapter and the stored list must
            // keep the same order.
            StoreUrl storeUrl = countryItems.get(position).toStoreUrl();
            Fragment parentView = getParentFragment();
            // Only a chooser-type parent receives the store; under any other parent the selection
            // is ignored.
            if (parentView instanceof LandingChooserCountryFragment) {
                ((LandingChooserCountryFragment) parentView).selectedStore(storeUrl);
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
            // Do nothing.
        }
    }
}
