/*
 * Collects a mobile number, submits it through a ControllerProfileLoginPost and, when the request
 * answers with type 4, opens ConfirmSMSCodeActivity carrying the product, the number and the
 * landing flags. The stored ISO country code is read once in onCreate. It picks the language
 * switch before submit, the operator logo and label, and the error toast, while the "countryCode"
 * argument only toggles an 11-character limit. An isLogin flag is set on submit and cleared by
 * either callback, so onResume shows the loading indicator again while a request is outstanding.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.draralor.imk.activities.ConfirmSMSCodeActivity;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewRegisterBuy extends ViewCommon {

    private EditText etLoginCelular;
    private Button login;
    /**
     * Plan taken from the "product" argument and forwarded as is to the confirmation screen; stays
     * null when the fragment has no arguments.
     */
    private Plan product;
    private View redLine;
    private ImageView imageViewOperator;
    private ImageView ivLogoPlan;
    private TextView tvInitSubscription;
    private TextView tvClickConfirm;
    /**
     * Replaced in onCreate by the stored ISO code, and set to DEFAULT_COUNTRY_CODE only when
     * reading the country argument throws.
     */
    private String countryCode = "";
    /**
     * True from submit until setContentInView or setErrorInView runs, which lets onResume restore
     * the loading indicator.
     */
    private boolean isLogin;
    private static final String DEFAULT_COUNTRY_CODE = "MX";
    private boolean fromLanding;
    /**
     * Chooses the pin-code subscription title and decides which landing flags are forwarded on
     * success.
     */
    private boolean landingPinCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
        initController();

        // Read once per fragment creation; every country decision below except the Brazil length
        // limit uses this value.
        countryCode = Store.loadSharedPreference(getActivity()).getIsoCountryCode();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.formas_pagamento_novo_claro,container,false);

        etLoginCelular = rootView.findViewById(R.id.edt_novo_claro);
        login = rootView.findViewById(R.id.btn_forma_pagamento_enviar);
        login.setText(ApaManager.getInstance().getMetadata().getString("title_btn_enviar"));
        redLine = rootView.findViewById(R.id.view_divider);
        redLine.setVisibility(View.GONE);
        imageViewOperator = rootView.findViewById(R.id.imageViewOperator);
        ivLogoPlan = rootView.findViewById(R.id.iv_logo_plan);
        tvInitSubscription = rootView.findViewById(R.id.tv_init_subscription);
        // Interim text; onViewCreated sets the title again, switching to the pin-code text when
        // landingPinCode is true.
        tvInitSubscription.setText(ApaManager.getInstance().getMetadata().getString("title_init_subscription"));

        //Permite se mostarr o titulo da toolbar
        ((ResponsiveUIActivity) getActivity()).ocultaToolbar(false);

        tvClickConfirm = rootView.findViewById(R.id.tv_click_confirm);
        // Interim text; the formatted operator sentence set just before returning replaces it.
        tvClickConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_forma_pagamento_novo_claro_desc_2"));

        if (getArguments() != null) {
            // Missing keys give a null product and false for both flags.
            product = (Plan) getArguments().getSerializable("product");
            fromLanding = getArguments().getBoolean("fromLanding");
            landingPinCode = getArguments().getBoolean("landingPinCode");
        }

        boolean paisBrasil;

        // The "countryCode" argument only decides the Brazil length limit. Missing arguments or a
        // missing key count as non-Brazil and keep the stored countryCode.
        try {
            // valido na landing mensagens de acordo com pais
            String pais = getArguments() != null ? getArguments().getString("countryCode") : null;
            paisBrasil = "BR".equalsIgnoreCase(pais);
        } catch (Exception e) {
            GeneralLog.e(e);
            // The fallback changes only countryCode, so a failure here leads to the Mexican logo,
            // label and error text.
            countryCode = DEFAULT_COUNTRY_CODE;
            paisBrasil = false;
        }

        //Se for Brasil apenas 11 caracteres
        if (paisBrasil) {
            etLoginCelular.setHint(ApaManager.getInstance().getMetadata().getString("title_hint_num_telcel"));
            login.setText(ApaManager.getInstance().getMetadata().getString("title_btn_enviar"));
            InputFilter[] FilterArray = new InputFilter[1];
            // A 12th typed digit is rejected; setFilters replaces any filters the layout declared
            // on the field.
            FilterArray[0] = new InputFilter.LengthFilter(11);
            etLoginCelular.setFilters(FilterArray);
        }

        login.setOnClickListener(v -> {
            // The language follows the stored country code and is switched before the request is
            // sent.
            Store.changeLang(getActivity(), countryCode);
            ((ControllerProfileLoginPost) controller).getFormsParamsAndLogin(TextViewFunctions.getValueEdtx(etLoginCelular));
            // Set after the request starts; if the fragment resumes before a callback arrives,
            // onResume shows loading again.
            isLogin = true;
        });

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);

        String clienteOpcional;
        // Only MX gets the Telcel logo and label; every other code, including BR and an empty
        // string, falls to Claro.
        if (countryCode.equalsIgnoreCase("MX")) {
            imageViewOperator.setImageResource(R.drawable.logo_telcel_transparent);
            clienteOpcional = ApaManager.getInstance().getMetadata().getString("label_telcel");
        } else {
            imageViewOperator.setImageResource(R.drawable.logo_claro_transparent);
            clienteOpcional = ApaManager.getInstance().getMetadata().getString("label_claro");
        }
        // The chosen operator label is substituted into the format string, which is the call the
        // lint suppression on this method covers.
        tvClickConfirm.setText(getString(R.string.title_forma_pagamento_novo_claro_desc_dos,clienteOpcional));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivLogoPlan.setImageDrawable(getResources().getDrawable(R.drawable.cm_ilimitado));

        // landingPinCode was read from the arguments in onCreateView, which runs before this
        // method.
        if (landingPinCode) {
            tvInitSubscription.setText(ApaManager.getInstance().getMetadata().getString("title_init_subscription_pincode"));
        } else {
            tvInitSubscription.setText(ApaManager.getInstance().getMetadata().getString("title_init_subscription"));
        }

        etLoginCelular.setOnEditorActionListener((v, actionId, event) -> {
            // Send and next both dismiss the keyboard and then reuse the button's click handler.
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT) {
                hideKeyboard(getActivity());
                login.performClick();
            }
            // Returning false leaves the editor's default action handling in place.
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLogin) {
            showLoading();
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // The click handler casts controller to ControllerProfileLoginPost, so this must keep
        // returning that type.
        return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
    }

    @Override
    public void setContentInView(Object object, int type, String url) {

        switch (type) {
            // Type 4 is the only result handled; any other type is ignored.
            case 4:
                // Cleared before leaving, so coming back from the SMS screen does not show
                // loading.
                isLogin = false;
                Intent intent = new Intent(getActivity(), ConfirmSMSCodeActivity.class);
                // The forwarded flags depend only on landingPinCode: pin code gives landingPinCode
                // true and fromLanding false, otherwise fromLanding is true and no landingPinCode
                // extra is added.
                if (landingPinCode) {
                    intent.putExtra("landingPinCode", landingPinCode);
                    intent.putExtra("fromLanding", false);
                } else {
                    intent.putExtra("fromLanding", true);
                }
                intent.putExtra("product", product);
                // The number is read from the field again at success time, not taken from the
                // submit moment.
                intent.putExtra("phoneNumber", TextViewFunctions.getValueEdtx(etLoginCelular));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setErrorInView(BaseRequest errorValue, int type, String url) {

        switch (type) {
            case 4:
                // MX gets the Mexican message, BR the Portuguese one, and an empty or any other
                // code gets the generic one.
                if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase("MX")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER_MX"));
                } else if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase("BR")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER_PT"));
                } else {
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER"));
                }
                break;
        }
        // Cleared for every error type, while the success path clears it only for type 4.
        isLogin = false;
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
