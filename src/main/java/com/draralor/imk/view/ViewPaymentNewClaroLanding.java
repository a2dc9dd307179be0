/*
 * Landing-flow version of the phone entry screen: it builds the same layout, fills metadata texts,
 * hint, logo and brand label in onCreateView, and reads the same optional arguments into fields.
 * sendNumber looks up the input again from rootView, checks length and digits, and moves the
 * landing activity to the validation state with the stored fields copied into a bundle.
 * getPrimaryController supplies a payment controller, and the remaining ViewCommon callbacks are
 * empty or return fixed values.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPayment;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.TelephoneNumberHintProvider;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPaymentNewClaroLanding extends ViewCommon {

    /**
     * Compared case-insensitively with the stored ISO code: a match picks the "label_telcel" text,
     * anything else the "label_claro" text.
     */
    private static final String DEFAULT_COUNTRY_CODE = "MX";

    private String countryCode = "";
    private String pinCode;
    private Plan plan;
    private boolean hasPinCodeToSend;
    private boolean vieneDePromo;
    private boolean hasPlanSelected;
    private TextView tvClickConfirm;

    /**
     * Kept from onAttach and used only as a non-null check in onResume.
     */
    private Activity mActivity;

    @SuppressLint("StringFormatInvalid")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.formas_pagamento_novo_claro, container, false);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_init_subscription);
        Button btnSend = (Button) rootView.findViewById(R.id.btn_forma_pagamento_enviar);


        tvTitle.setText(ApaManager.getInstance().getMetadata().getString("title_init_subscription"));
        btnSend.setText(ApaManager.getInstance().getMetadata().getString("title_btn_enviar"));

        ((LandingUIActivity) getActivity()).setNavigationModeBack();

        ScreenAnalitcs.sendScreenEnhanced(
                getActivity(),
                "ANALYTICS_KEY_REGISTRO_TELCEL");

        Store loadSharedPreference = Store.loadSharedPreference(getActivity());
        countryCode = loadSharedPreference.getIsoCountryCode();

        tvClickConfirm = (TextView) rootView.findViewById(R.id.tv_click_confirm);
        // This text is overwritten near the end of onCreateView by the formatted brand string.
        tvClickConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_forma_pagamento_novo_claro_desc_2"));

        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("pinCode")) {
                pinCode = bundle.getString("pinCode");

                if (Util.isNotEmpty(pinCode)) {
                    hasPinCodeToSend = true;
                }
            }

            if (bundle.containsKey("plan_selected")) {
                plan = (Plan) bundle.getSerializable("plan_selected");

                if (plan != null) {
                    hasPlanSelected = true;
                }
            }

            if (bundle.containsKey("vieneDePromo")) {
                vieneDePromo = true;
            }
        }

        View send = rootView.findViewById(R.id.btn_forma_pagamento_enviar);

        if (send != null) {
            send.setOnClickListener(v -> sendNumber());
        }

        EditText edtNovoClaro = (EditText) rootView.findViewById(R.id.edt_novo_claro);
        // Read from disk storage, separately from the Store country code; when it is null no hint
        // or hint color is set.
        String storedCountryCode = DiskUtility.getInstance().getValueDataStorage(getActivity(), "store_iso_country_code");

        if (edtNovoClaro != null) {
            edtNovoClaro.setOnFocusChangeListener(OnFocusChangeListenerHideSoftkeyboard.getInstance());

            if (storedCountryCode != null) {
                edtNovoClaro.setHintTextColor(getResources().getColor(R.color.ajuda_border_color));
                edtNovoClaro.setHint(TelephoneNumberHintProvider.getHint(getActivity(), storedCountryCode));
            }

            // Returns false even after sending, so the send action is not marked as consumed.
            edtNovoClaro.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendNumber();
                }

                return false;
            });
        }


        setImageClaro();

        ((LandingUIActivity) getActivity()).setTitle(ApaManager.getInstance().getMetadata().getString("title_view_forma_pagamento_novo"));

        // countryCode comes from Store here, while setImageClaro reads the disk-stored code, so
        // the label and the logo use separate sources.
        String brand;
        if (countryCode.equalsIgnoreCase(DEFAULT_COUNTRY_CODE))
            brand = ApaManager.getInstance().getMetadata().getString("label_telcel");
        else
            brand = ApaManager.getInstance().getMetadata().getString("label_claro");
        tvClickConfirm.setText(getString(R.string.title_forma_pagamento_novo_claro_desc_dos, brand));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MySubscriptionController.clearSubscriptionCache(getContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored activity only gates the calls; the casts themselves go through getActivity().
        if (mActivity != null) {
            ((LandingUIActivity) getActivity()).ocultaToolbar(false);
            ((LandingUIActivity) getActivity()).setNavigationModeBack();
            ((LandingUIActivity) getActivity()).setTitle(ApaManager.getInstance().getMetadata().getString("title_view_forma_pagamento_novo"));


        }
    }

    /**
     * A null or non-"mx" stored code falls through to the other logo.
     */
    private void setImageClaro() {
        String countryCode = DiskUtility.getInstance().getValueDataStorage(getActivity(), "store_iso_country_code");
        ImageView imageClaro = (ImageView) rootView.findViewById(R.id.imageViewOperator);

        if (imageClaro != null) {
            if (countryCode != null && countryCode.equalsIgnoreCase("mx")) {
                imageClaro.setImageResource(R.drawable.logo_telcel_transparent);
            } else {
                imageClaro.setImageResource(R.drawable.logo_claro_transparent);
            }
        }
    }

    /**
     * Builds a new payment controller on the application context for each call.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerPayment(getActivity().getApplicationContext(), this);
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public void setContent(
            ArrayList<ArrayList<HashMap<String, String>>> listMapumnas,
            int position,
            View v
    ) {
    }

    @Override
    public void setPagerPosition(int position) {
    }

    /**
     * Returns fixed values; the screen keeps no pager or menu state.
     */
    @Override
    public int getMenuItemPosition(boolean recursive) {
        return -1;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    /**
     * Relies on rootView and the input from onCreateView; the argument fields filled there decide
     * which optional entries go into the bundle.
     */
    public void sendNumber() {
        EditText edtNovoClaro = (EditText) rootView.findViewById(R.id.edt_novo_claro);
        String celNumber =  edtNovoClaro.getText().toString();

        boolean isValid = validatePhoneNumber(celNumber);

        if (isValid) {
            // Attaches the same focus listener again before navigating.
            edtNovoClaro.setOnFocusChangeListener(OnFocusChangeListenerHideSoftkeyboard.getInstance());
            Bundle bundle = new Bundle();
            bundle.putString("phone", celNumber);
            if (hasPinCodeToSend) {
                bundle.putString("pinCode", pinCode);
            }

            if (hasPlanSelected) {
                bundle.putSerializable("plan_selected", plan);
            }

            if (vieneDePromo) {
                bundle.putBoolean("vieneDePromo", true);
            }

            // Pushed without history, and unlike the responsive flow no back-on-failure flag is
            // added.
            LandingUIState landingState = LandingUIState.PAYMENT_NEW_CLARO_VALIDAR.addHistory(false).setBundle(bundle);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(landingState);
        }
    }

    private boolean validatePhoneNumber(String celNumber) {
        int minLength = Store.getMinNumDIG_DDD_PLUS_NUMBER(getActivity().getApplicationContext());
        int maxLength = Store.getMaxNumDIG_DDD_PLUS_NUMBER(getActivity().getApplicationContext());

        // Inclusive bounds: with a minimum of 10 and a maximum of 11, an empty or 9-character
        // input fails and the toast reports 10. Both branches show the same message.
        if (celNumber.length() < minLength || celNumber.length() > maxLength) {

            if (Store.getCountryCode(getActivity().getApplicationContext()).toUpperCase().compareTo("BR") == 0) {
                openToast(getString(R.string.required_lenght_field, minLength));
            } else {
                openToast(getString(R.string.required_lenght_field, minLength));
            }
            return false;
        }
        // Runs only after the length check passes, so a short non-numeric input gets the length
        // message, not this one.
        if (!Util.isNumeric(celNumber)) {
            openToast(getString(R.string.required_number_field, minLength));
            return false;
        }
        return true;
    }
}
