/*
 * Collects a phone number inside LandingUIActivity and submits it through a
 * ControllerProfileLoginPost. A type 4 result moves the activity to the CONFIRM_SMS_CODE_LANDING
 * state with a bundle holding the product id, the number and the flags. The Brazil length limit
 * comes from Store.getCountryCode, while the ISO code stored in onCreate drives the language
 * switch, the operator logo and the error toast. Each time the view is built, a screen event
 * chosen by the flags is sent and the subscription cache is cleared. The isLogin flag keeps the
 * loading indicator across resumes while a request is outstanding.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewRegisterBuyLanding extends ViewCommon {

    private EditText etLoginCelular;
    private Button login;
    /**
     * Product id string from the "product" argument, forwarded unchanged to the SMS confirmation
     * state.
     */
    private String productId;
    private ImageView ivLogoPlan;
    private TextView tvInitSubscription;
    private String countryCode = "";
    private boolean isLogin;
    private static final String DEFAULT_COUNTRY_CODE = "MX";
    private boolean fromLanding;
    /**
     * Set when arriving from provisioning; it wins the analytics choice and is forwarded on
     * success.
     */
    private boolean fromProvision;
    private boolean landingPinCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
        initController();

        // The logo, language and error choices use this stored ISO code, while the Brazil check
        // asks Store.getCountryCode.
        countryCode = Store.loadSharedPreference(getActivity()).getIsoCountryCode();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.formas_pagamento_novo_claro,container,false);

        etLoginCelular = rootView.findViewById(R.id.edt_novo_claro);
        login = rootView.findViewById(R.id.btn_forma_pagamento_enviar);

        View redLine = rootView.findViewById(R.id.view_divider);
        redLine.setVisibility(View.GONE);

        ImageView backgroundPagamento = rootView.findViewById(R.id.background_pagamento);
        View relativeLayout = rootView.findViewById(R.id.RelativeLayout1);

        ImageView imageViewOperator = rootView.findViewById(R.id.imageViewOperator);
        ivLogoPlan = rootView.findViewById(R.id.iv_logo_plan);
        tvInitSubscription = rootView.findViewById(R.id.tv_init_subscription);

        TextView tvClickConfirm = rootView.findViewById(R.id.tv_click_confirm);

        ((LandingUIActivity) getActivity()).ocultaToolbar(false);

        // The background image is hidden and the container made transparent, so whatever lies
        // behind this layout shows through.
        backgroundPagamento.setVisibility(View.GONE);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);

        if (getArguments() != null) {
            productId = getArguments().getString("product");
            fromLanding = getArguments().getBoolean("fromLanding");
            // Missing keys read as null or false; the explicit false default matches what
            // getBoolean returns for an absent key.
            landingPinCode = getArguments().getBoolean("landingPinCode", false);
            fromProvision = getArguments().getBoolean("fromProvision");
        }

        boolean paisBrasil;

        try {
            // Any exception, including one from a null country code, is logged and leads to MX for
            // the stored-code decisions and to no length limit.
            paisBrasil = Store.getCountryCode(getActivity()).equalsIgnoreCase("BR");
        } catch (Exception e) {
            GeneralLog.e(e);
            countryCode = DEFAULT_COUNTRY_CODE;
            paisBrasil = false;
        }

        login.setText(ApaManager.getInstance().getMetadata().getString("title_btn_enviar"));

        //Se for Brasil apenas 11 caracteres
        if (paisBrasil) {
            InputFilter[] FilterArray = new InputFilter[1];
            // Caps input at 11 characters and replaces any filters set in the layout.
            FilterArray[0] = new InputFilter.LengthFilter(11);
            etLoginCelular.setFilters(FilterArray);
        }

        login.setOnClickListener(v -> {
            // Switches the language with the stored code just before the request is sent.
            Store.changeLang(getActivity(), countryCode);
            ((ControllerProfileLoginPost) controller).getFormsParamsAndLogin(TextViewFunctions.getValueEdtx(etLoginCelular));
            // Stays true until a callback clears it; onResume uses it to show loading again.
            isLogin = true;
        });

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);

        String opcional;
        // MX alone gets the Telcel logo and label; any other code, empty included, gets Claro.
        if (countryCode.equalsIgnoreCase("MX")) {
            imageViewOperator.setImageResource(R.drawable.logo_telcel_transparent);
            opcional = ApaManager.getInstance().getMetadata().getString("label_telcel");
        } else {
            imageViewOperator.setImageResource(R.drawable.logo_claro_transparent);
            opcional = ApaManager.getInstance().getMetadata().getString("label_claro");
        }
        tvClickConfirm.setText(getString(R.string.title_forma_pagamento_novo_claro_desc_dos, opcional));

        // At most one screen event is sent, with priority provisioning, then pin code, then
        // landing; with none of the flags set nothing is sent.
        if(fromProvision) {
            ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_LANDING_REGISTRO_PROMOCIONAL");
        } else if (landingPinCode) {
            ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_PINCODE");
        } else if (fromLanding) {
            ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_LANDING_REGISTRO_ILIMITADO");
        }


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subscription cache is cleared each time this view is created, before the user can
        // submit a number.
        MySubscriptionController.clearSubscriptionCache(getContext());
        ivLogoPlan.setImageDrawable(getResources().getDrawable(R.drawable.cm_ilimitado));

        if (landingPinCode) {
            tvInitSubscription.setText(ApaManager.getInstance().getMetadata().getString("title_init_subscription_pincode"));
        } else {
            tvInitSubscription.setText(ApaManager.getInstance().getMetadata().getString("title_init_subscription"));
        }

        // Send and next dismiss the keyboard and reuse the button's click handler; returning false
        // keeps the default editor handling.
        etLoginCelular.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT) {
                hideKeyboard(getActivity());
                login.performClick();
            }
            return false;
        });
    }

    /**
     * Each resume reapplies the host's back-navigation mode and, while a submit is pending, the
     * loading indicator.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((LandingUIActivity) getActivity()).setNavigationModeBack();

        if (isLogin) {
            showLoading();
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Must stay a ControllerProfileLoginPost because the click handler casts controller to
        // that type.
        return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
    }

    @Override
    public void setContentInView(Object object, int type, String url) {
        switch (type) {
            // Only type 4 is handled; it switches the landing state instead of starting a new
            // activity.
            case 4:
                isLogin = false;
                Bundle bundle = new Bundle();
                // Pin-code flow sets landingPinCode true and fromLanding false; otherwise only
                // fromLanding is put, so the next state finds no landingPinCode key.
                if (landingPinCode) {
                    bundle.putBoolean("landingPinCode", true);
                    bundle.putBoolean("fromLanding", false);
                } else {
                    bundle.putBoolean("fromLanding", true);
                }

                // The id String is stored as a Serializable under the same "product" key this
                // fragment read it from.
                bundle.putSerializable("product", productId);
                bundle.putBoolean("fromProvision", fromProvision);
                bundle.putString("phoneNumber", TextViewFunctions.getValueEdtx(etLoginCelular));
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.CONFIRM_SMS_CODE_LANDING.setBundle(bundle));
                break;
        }
    }

    @Override
    public void setErrorInView(BaseRequest errorValue, int type, String url) {

        switch (type) {
            case 4:
                // MX and any empty or unmatched code show the same ERROR_CREATING_USER text; only
                // BR gets the Portuguese variant.
                if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase("MX")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));
                } else if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase("BR")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER_PT"));
                } else {
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));
                }
                break;
        }
        // Cleared for every error type, so a later resume does not show loading.
        isLogin = false;
    }
    /**
     * Inflates alert_net_msg without a parent, fills its title, message and button text from
     * metadata, and shows it in a DialogCustom.
     */
    private void showAlertNet() {
        View qualityAlert = getActivity().getLayoutInflater().inflate(R.layout.alert_net_msg, null);
        TextView tvTitle = qualityAlert.findViewById(R.id.title_net);
        TextView messageAlert = qualityAlert.findViewById(R.id.tv_message);
        Button btnConfirm = qualityAlert.findViewById(R.id.btn_alert_confirm);

        tvTitle.setText(ApaManager.getInstance().getMetadata().getString("title_msg"));
        messageAlert.setText(ApaManager.getInstance().getMetadata().getString("remember_msj"));
        btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("imu_ok"));

        if (qualityAlert != null) {
            DialogCustom dialog = new DialogCustom(getActivity(), qualityAlert, false);
            dialog.show();

            // Same view id as btnConfirm; tapping it hides the dialog.
            Button btnCancel = qualityAlert.findViewById(R.id.btn_alert_confirm);
            btnCancel.setOnClickListener(v -> dialog.hide());
        }
    }


    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> response, int type, View view) {
    }

    @Override
    public void setFirstRequest() {

    }

    /**
     * Always 0, whatever forSearch is.
     */
    @Override
    public int getMenuItemPosition(boolean forSearch) {
        return 0;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }
}
