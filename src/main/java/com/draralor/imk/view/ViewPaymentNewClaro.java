/*
 * Collects a phone number for carrier billing inside the responsive UI activity, checks its length
 * against the store's minimum and maximum, and moves the activity to the validation state with a
 * bundle. onCreateView reads the optional arguments (pin code, selected plan, promo flag, logo
 * flag) into fields, and trySendPhoneNumber later copies them into the outgoing bundle.
 * onViewCreated clears the subscription cache and fills the brand, metadata texts and hint.
 * onStart hides the upsell ticker and onDestroy shows it again.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.TelephoneNumberHintProvider;
import com.draralor.imk.utils.Util;

/**
 * Listens to both the send button and the keyboard's send action, so both paths reach the same
 * submit method.
 */
public class ViewPaymentNewClaro extends AbstractFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private Button title_btn_enviar;

    private EditText editText;
    private TextView title_init_subscription;
    private TextView tvClickConfirm;
    private ImageView logo_info;

    /**
     * Starts empty and is replaced in onCreate by the stored ISO country code, which setApaHints
     * later passes to the hint provider.
     */
    private String countryCode = "";
    private String pinCode;
    private Plan plan;
    private boolean showClaro;
    /**
     * Set only when the pinCode argument is non-empty, so an empty pin is never forwarded.
     */
    private boolean hasPinCodeToSend;
    /**
     * Becomes true whenever the argument key is present, even if the stored value is false.
     */
    private boolean vieneDePromo;
    private boolean hasPlanSelected;
    private ImageView imgClaro;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Store loadSharedPreference = Store.loadSharedPreference(getActivity());
        countryCode = loadSharedPreference.getIsoCountryCode();
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_REGISTRO_TELCEL");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.formas_pagamento_novo_claro, container, false);
        title_init_subscription = (TextView) rootView.findViewById(R.id.tv_init_subscription);
        title_btn_enviar = (Button) rootView.findViewById(R.id.btn_forma_pagamento_enviar);
        tvClickConfirm = (TextView) rootView.findViewById(R.id.tv_click_confirm);
        logo_info = (ImageView) rootView.findViewById(R.id.iv_logo_plan);
        editText = (EditText) rootView.findViewById(R.id.edt_novo_claro);
        imgClaro = (ImageView) rootView.findViewById(R.id.imageViewOperator);
        // With no arguments every flag stays false and only the phone number and the
        // back-on-failure flag are forwarded.
        if (getArguments() != null) {
            Bundle arguments = getArguments();

            showClaro = arguments.getBoolean("showClaro");
            if (arguments.containsKey("pinCode")) {
                pinCode = arguments.getString("pinCode");

                if (Util.isNotEmpty(pinCode)) {
                    hasPinCodeToSend = true;
                }
            }
            if (arguments.containsKey("plan_selected")) {
                plan = (Plan) arguments.getSerializable("plan_selected");

                if (plan != null) {
                    hasPlanSelected = true;
                }
            }
            if (arguments.containsKey("vieneDePromo")) {
                vieneDePromo = true;
            }
        }
        title_btn_enviar.setOnClickListener(this);
        editText.setOnEditorActionListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, so returning to this screen always drops the cached
        // subscription data.
        MySubscriptionController.clearSubscriptionCache(getContext());

        // The toolbar is configured here and again in onResume, so it is reapplied after another
        // screen has changed it.
        setToolbarBehavior();
        setBrand();
        setApaHints();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_forma_pagamento_enviar) {
            trySendPhoneNumber();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the send action; any other action returns false and keeps its
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            trySendPhoneNumber();

            return true;
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onDestroy rather than onStop, so the ticker stays hidden while the fragment
        // is only stopped.
        ControllerUpsellMapping.getInstance().hideTickerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerUpsellMapping.getInstance().showTickerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarBehavior();
    }

    public void trySendPhoneNumber() {
        // The keyboard is hidden before validation, whether or not the number passes.
        Util.hideKeyboard(activity);
        String phoneNumber = editText.getText().toString();

        if (isValidPhoneNumber(phoneNumber)) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", phoneNumber);
            if (hasPinCodeToSend) {
                bundle.putString("pinCode", pinCode);
            }
            if (hasPlanSelected) {
                bundle.putSerializable("plan_selected", plan);
            }
            if (vieneDePromo) {
                bundle.putBoolean("vieneDePromo", true);
            }

            // Always added in this flow, unlike the optional entries above.
            bundle.putBoolean("shouldGoBackOnSmsFail", true);

            // Navigation is skipped when the fragment has no activity; otherwise the validation
            // state is pushed with history enabled and the built bundle.
            if (getActivity() != null) {
                ((ResponsiveUIActivity)getActivity())
                        .alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_CLARO_VALIDAR.addHistory(true).setBundle(bundle));
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private boolean isValidPhoneNumber(String phoneNumber) {
        // Both bounds are inclusive: with a minimum of 10 and a maximum of 11, inputs of 9 or 12
        // characters fail and the toast reports 10, while 10 or 11 pass. Only length is checked
        // here, so non-digit characters are accepted.
        int dddLength = Store.getMinNumDIG_DDD_PLUS_NUMBER(context);
        int maxlength = Store.getMaxNumDIG_DDD_PLUS_NUMBER(context);

        if (Util.isEmpty(phoneNumber)) {
            openToast(ApaManager.getInstance().getMetadata().getString("alert_telcel_number"));
            return false;
        }
        if (phoneNumber.length() < dddLength || phoneNumber.length() > maxlength) {
            openToast(getString(R.string.required_lenght_field, dddLength));
            return false;
        }

        return true;
    }

    private void setBrand() {
        String name;
        // For Brazil one logo and the "label_claro" text are used; for any other store the other
        // logo and "label_telcel".
        if (Store.isBrasil(context)) {
            imgClaro.setImageResource(R.drawable.logo_claro_transparent);
            name = mApaManager.getMetadata().getString("label_claro");
        } else {
            imgClaro.setImageResource(R.drawable.logo_telcel_transparent);
            name = mApaManager.getMetadata().getString("label_telcel");
        }
        // Replaces the plan logo only when the argument asked for it; otherwise the layout's image
        // is kept.
        if (showClaro) {
            logo_info.setImageDrawable(getResources().getDrawable(R.drawable.cm_logo));
        }
        tvClickConfirm.setText(
                getString(R.string.title_forma_pagamento_novo_claro_desc_dos, name));
    }

    private void setApaHints() {
        title_init_subscription.setText(ApaManager.getInstance().getMetadata().getString("title_init_subscription"));
        title_btn_enviar.setText(ApaManager.getInstance().getMetadata().getString("title_btn_enviar"));
        editText.setHintTextColor(getResources().getColor(R.color.ajuda_border_color));
        // Uses the country code loaded in onCreate, which runs before the view is created.
        editText.setHint(TelephoneNumberHintProvider.getHint(getActivity(), countryCode));
    }

    private void setToolbarBehavior() {
        if (getActivity() != null) {
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
            ((ResponsiveUIActivity) getActivity()).modificarToolbar(
                    false,
                    ApaManager.getInstance().getMetadata()
                            .getString("title_view_forma_pagamento_novo"));
        }
    }
}
