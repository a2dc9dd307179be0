/*
 * Base fragment for typing the SMS code in a login, register or pincode flow. onCreate needs the
 * NUMBER argument, resolves a country, and builds the model and presenter through the subclass.
 * onViewCreated wires cancel, resend, next and done to the presenter, restores the code and sets
 * up the terms link. It then calls presenter.onViewCreated with any code the host's SMS receiver
 * has already caught. A code that arrives later through setCodeBySMS is filled in and submitted at
 * once, and onDestroyView stops the host's receiver except during a configuration change.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.interfaces.mvp.SmsCodeMVP;
import com.alrarix.managers.NavigationTransactionManager;
import com.fenrofen.presentation.artists.ArtistSelectorActivity;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.ThemeUtils;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class AbstractSmsCodeFragment
        extends AbstractFragment
        implements SmsCodeMVP.View {


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SmsCodeType.LOGIN, SmsCodeType.REGISTER, SmsCodeType.PINCODE})
    public @interface SmsCodeType {
        int LOGIN = 0;
        int REGISTER = 1;
        int PINCODE = 2;
    }

    /**
     * CODE saves the typed code across recreation; NUMBER is the required argument key read in
     * onCreate.
     */
    public static final String CODE = "code", NUMBER = "number";
    public TextView txtTermsAndConditions;

    /**
     * Set only in onAttach when the host implements NewLandingCallback; otherwise it stays null,
     * so every use checks it.
     */
    public NewLandingCallback landingCallback;
    public EditText input;

    public SmsCodeMVP.Presenter presenter;


    @LayoutRes
    public abstract int getIdLayout();

    /**
     * Called once in onCreate with the model from getModel, and the result is kept in presenter.
     */
    public abstract SmsCodeMVP.Presenter getPresenter(SmsCodeMVP.Model model);

    /**
     * The bundle is the whole argument bundle, so subclasses can read extra keys from it.
     */
    public abstract SmsCodeMVP.Model getModel(final String number, final String country, final Bundle bundle);


    // Goes to the complete data screen (terms and conditions) for register
    public abstract void showCompleteDataScreen(@NonNull final String request);

    // Goes to the complete data screen (terms and conditions) with the login / register response
    @Override
    public abstract void showCompleteDataScreen(@NonNull final String nav, LoginRegisterReq req);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof NewLandingCallback) {
            landingCallback = (NewLandingCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments and a missing NUMBER both throw the same IllegalArgumentException,
        // before any view exists.
        if (getArguments() != null) {
            final String number = getArguments().getString(NUMBER);
            if (number != null) {
                String country = getArguments().getString("extra_country");
                // When no country is passed, the default from Store is used.
                if (country == null) {
                    country = Store.getDefaultCountryCode(getContext());
                }
                presenter = getPresenter(getModel(number, country, getArguments()));
            } else {
                throw new IllegalArgumentException("Null number");
            }
        } else {
            throw new IllegalArgumentException("Null number");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(getIdLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        input = rootView.findViewById(R.id.input);

        rootView.findViewById(R.id.cancel).setOnClickListener(v -> presenter.onCancelClick());
        rootView.findViewById(R.id.resend).setOnClickListener(v -> presenter.onResendClick());

        final View next = rootView.findViewById(R.id.next);
        next.setOnClickListener(v -> presenter.onNextClick());

        // The keyboard's done action goes through next.performClick, so it reaches
        // presenter.onNextClick like a tap.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                next.performClick();
                return true;
            }
            return false;
        });

        if (savedInstanceState != null) {
            input.setText(savedInstanceState.getString(CODE));
        }

        setTermsAndConditions();

        // Without a host callback the presenter gets an empty string, never null.
        presenter.onViewCreated(getReceiverCode());
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(CODE, input.getText().toString());
    }

    @Override
    public abstract int getType();

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The keyboard opens only when no code is in the field, for example not after a restore
        // with text.
        if (input.getText().toString().isEmpty()) {
            Util.showKeyboard(input);
        }
    }

    @Override
    public void showToolTipError(String msg) {

        final PopupWindow pw = new PopupWindow(getContext());

        final View customView = LayoutInflater.from(getContext())
                .inflate(R.layout.tooltip_error, (ViewGroup) rootView, false);
        final TextView text = customView.findViewById(com.facebook.R.id.message);
        text.setText(msg);
        customView.setOnClickListener(v -> pw.dismiss());
        pw.setContentView(customView);

        // The tooltip matches the input's width, and the input shows the error background until
        // the tooltip is dismissed.
        pw.setWidth(input.getWidth());
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(null);
        pw.setFocusable(true);
        input.setBackgroundResource(R.drawable.landing_input_error_background);
        pw.setOnDismissListener(() -> input.setBackgroundResource(R.drawable.landing_input_background));
        pw.showAsDropDown(input, 0, 0);
    }

    @Override
    public void setTitleLayout(String title) {
    }

    @Override
    public void setSubtitle(String text) {
    }

    @Override
    public void setSmsCodeHint(final String hint) {
        input.setHint(hint);
    }

    @Override
    public void goBackNavigation() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @NonNull
    @Override
    public String getCode() {
        return input.getText().toString();
    }

    @Override
    public void showArtistTopScreen() {
        ArtistSelectorActivity.Companion.startArtistSelectorActivity(getActivity(), "login");
    }

    /**
     * Replaces all existing input filters with a single length cap; with maxLength 6, for example,
     * typing stops after six characters. The input type is plain text, so letters are accepted as
     * well as digits.
     */
    @Override
    public void setupInputField(int maxLength) {

        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);

        input.setFilters(fArray);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Takes the code the host's SMS receiver holds; an empty string means there is no host
     * callback.
     */
    private String getReceiverCode() {
        return landingCallback != null ? landingCallback.getSMSCode() : "";
    }

    @Override
    public void setCode(String code) {
        input.setText(code);
    }

    public void setTermsAndConditions() {
        txtTermsAndConditions = rootView.findViewById(R.id.tv_terms_conditions);

        // Layouts without the terms view skip both the styling and the click handler.
        if (txtTermsAndConditions == null)
            return;

        TextViewFunctions.setRobotoTypeface(context, txtTermsAndConditions,"-Regular.ttf");

        // The metadata string is used as a format pattern, the theme color text is its argument,
        // and the result is rendered as HTML.
        final String termsString = mApaManager.getMetadata().getString("new_terms_and_conditions");

        final String termsFormated = String.format(termsString,
                ThemeUtils.getColorTextById(getContext(), R.color.landing_button_active));

        txtTermsAndConditions.setText(Html.fromHtml(termsFormated));

        txtTermsAndConditions.setOnClickListener(view -> {
            presenter.sendAnalyticsTermsAndConditions();
            NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
        });
    }

    @Override
    public void login(final LoginRegisterReq loginRegisterReq) {
        presenter.onLoginSuccess(loginRegisterReq);
    }

    /**
     * Fills the field and submits at once, with no tap from the user.
     */
    public void setCodeBySMS(String sms) {
        setCode(sms);
        presenter.onNextClick();
    }

    @Override
    public void showTermsAndConditions(boolean visible){
    }

    @Override
    public void goToProvision(LoginRegisterReq loginRegisterReq) {
        if (landingCallback != null) {
            Bundle bundle = new Bundle();
            // The request goes both into the bundle under LoginRegisterReq.ID and to the host
            // through setLoginReq before the screen changes.
            bundle.putSerializable(LoginRegisterReq.ID, loginRegisterReq);
            landingCallback.setLoginReq(loginRegisterReq);
            // 3: provision screen
            landingCallback.changeFragment(3, bundle);
        }
    }

    @Override
    public void onDestroy() {
        // Passes true only while the activity is being recreated for a configuration change.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The receiver is stopped only when the activity is not changing configuration, so it
        // keeps listening across rotation; it is also left alone when the fragment is no longer
        // attached.
        if (landingCallback != null &&
                getActivity() != null && !getActivity().isChangingConfigurations()) {
            landingCallback.stopSmsReceiver();
        }
    }
}
