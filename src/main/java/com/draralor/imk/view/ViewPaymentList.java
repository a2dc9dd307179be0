/*
 * Shows the user's payment methods as rows with check boxes, marks the one in use, and lets the
 * user switch, remove, add or edit a method. A ControllerPayment fetches the user's payment types
 * and hands them back through setContentInView with action 450. On the AR backend, a profile
 * request then fills in the user's current type before anything is drawn. showPaymentMethods saves
 * the result to shared preferences, and the row setup reads saved methods back from there, so the
 * save must come first. Row taps call setPayment or unsetPayment on the controller, and a
 * successful 452 or 453 reply calls getUserPayment again.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ProfileTask;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.ProfileResponseBO;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPayment;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Reqs.PinCodeReq;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The check boxes only display state; all taps are handled on the surrounding RelativeLayout rows,
 * which are wired in setClickButton.
 */
public class ViewPaymentList extends AbstractFragment {
    /**
     * One check box per payment row. setClickButton disables the four boxes it is given and
     * setCurrentPaymentType disables iTunes when it is active, so those boxes change only from
     * code, not from direct taps.
     */
    CheckBox rdClaro, rdTelmex, rdCredit, rdCard, rdItunes, rdClaro360;
    /**
     * Row containers for each method. setAvailablePaymentsTypes makes a row visible only when the
     * matching type is present in paymentTypeReq.
     */
    RelativeLayout rlClaro, rlTelmex, rlCredit, rlCard, rlItunes, rlClaro360;

    /**
     * Payment type ids that let a tap on the Claro row open the add screen when no method of that
     * type is saved; checked in setClickButton.
     */
    Set<Integer> editablePaymentMethods = new HashSet<>();
    Set<Integer> changePaymentMethods = new HashSet<>();
    /**
     * Loaded in setAvailablePaymentsTypes and used only to decide whether the Claro edit button is
     * shown.
     */
    private Plan plan;
    /**
     * Kept as a field so the pin-code reply (action 1302) can make the button visible after
     * onCreateView has returned.
     */
    private Button btnPinCode;
    /**
     * Claro number handed to the edit screen. It stays empty until a saved type 1 payment is found
     * and both Claro buttons exist.
     */
    private String detail_claro = "";
    //All payments types available, first request
    PaymentTypeReq paymentTypeReq;
    /**
     * Active payment read back from shared preferences after each save; null leaves every box
     * unchecked.
     */
    PaymentType currentPaymentType;

    //Map the Resource ID to PaymentTypeID
    private HashMap<Integer, Integer>  resIdToPaymentId = new HashMap<>();

    /**
     * Sets label texts from metadata, caches rows and boxes, then wires buttons. The edit and add
     * Claro handlers both refuse with a toast when the active payment is type 10; otherwise they
     * move the activity to a new state, passing the Claro detail, or an empty pin code and no
     * plan.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.formas_pagamento_list, container, false);

        TextView labelClaro, labelTelmex, labelCartaoCred, labelClaroCard;
        Button btnEditClaro, btnAddClaro, btnPinCode;

        labelClaro = (TextView) rootView.findViewById(R.id.txt_msisdn_sup);
        labelTelmex = (TextView) rootView.findViewById(R.id.txt_phone_sup);
        labelCartaoCred = (TextView) rootView.findViewById(R.id.txt_cartao_credito_sup);
        labelClaroCard = (TextView) rootView.findViewById(R.id.txt_cartao_claro_sup);

        btnEditClaro = (Button) rootView.findViewById(R.id.btn_edit_claro);
        btnAddClaro = (Button) rootView.findViewById(R.id.btn_reg_claro);
        btnPinCode = (Button) rootView.findViewById(R.id.btn_pin_code);

        labelClaro.setText(ApaManager.getInstance().getMetadata().getString("content_claro_unsigned"));
        labelTelmex.setText(ApaManager.getInstance().getMetadata().getString("content_telmex_unsigned"));
        btnEditClaro.setText(ApaManager.getInstance().getMetadata().getString("title_editar"));
        btnAddClaro.setText(ApaManager.getInstance().getMetadata().getString("title_button_cadastrar"));
        labelCartaoCred.setText(ApaManager.getInstance().getMetadata().getString("content_cartao_credito_unsigned"));
        labelClaroCard.setText(ApaManager.getInstance().getMetadata().getString("content_cartao_claromusica_unsigned"));
        btnPinCode.setText(ApaManager.getInstance().getMetadata().getString("plan_pin_code"));

        this.btnPinCode = (Button) rootView.findViewById(R.id.btn_pin_code);

        rdClaro = (CheckBox) rootView.findViewById(R.id.radioButtonClaro);
        rdClaro360 = (CheckBox) rootView.findViewById(R.id.radioButtonClaro360);
        rdCredit = (CheckBox) rootView.findViewById(R.id.radioButtonCredito);
        rdCard = (CheckBox) rootView.findViewById(R.id.radioButtonCard);
        rdTelmex = (CheckBox) rootView.findViewById(R.id.radioButtonTelmex);
        rdItunes = (CheckBox) rootView.findViewById(R.id.radioButtonItunes);

        rlClaro = (RelativeLayout) rootView.findViewById(R.id.lnt_payment_list_claro);
        rlClaro360 = (RelativeLayout) rootView.findViewById(R.id.lnt_payment_list_claro_360);
        rlCredit = (RelativeLayout) rootView.findViewById(R.id.lnt_payment_list_credito);
        rlCard = (RelativeLayout) rootView.findViewById(R.id.lnt_payment_list_card);
        rlTelmex = (RelativeLayout) rootView.findViewById(R.id.lnt_payment_list_telmex);
        rlItunes = (RelativeLayout) rootView.findViewById(R.id.lnt_payment_itunes);

        // Opens the new pin code state; the button itself is made visible by the 1302 reply.
        btnPinCode.setOnClickListener(view -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_PIN_CODE));

        initController();

        getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("title_view_forma_pagamento_list"));

        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();

        // Looked up again by id; the null check keeps a layout without this button from failing.
        View editClaroView = this.rootView.findViewById(R.id.btn_edit_claro);
        if (editClaroView != null) {
            editClaroView.setOnClickListener(v -> {
                PaymentType active = PaymentTypeReq.getActivePayment(getActivity());
                // 10 = iTunes payment
                if (active != null && active.getPaymentType() == 10) {
                    Toast.makeText(getActivity(), ApaManager.getInstance().getMetadata()
                            .getString("not_available_itunes_user"), Toast.LENGTH_SHORT).show();
                } else {
                    // Holds the number stored by setAvailablePaymentsTypes, or the empty string if
                    // that has not run yet.
                    Bundle arguments = new Bundle();
                    arguments.putString("detail_claro", detail_claro);
                    ((ResponsiveUIActivity) getActivity())
                            .alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_EDIT_CLARO.setBundle(arguments));
                }
            });
        }

        View addClaroView = this.rootView.findViewById(R.id.btn_reg_claro);
        if (addClaroView != null) {
            addClaroView.setOnClickListener(v -> {
                PaymentType active = PaymentTypeReq.getActivePayment(getActivity());
                if(active != null && active.getPaymentType() == 10){
                    Toast.makeText(getActivity(), ApaManager.getInstance().getMetadata()
                            .getString("not_available_itunes_user"), Toast.LENGTH_SHORT).show();
                } else {
                    // An empty pin code and a null plan open the Claro screen for adding a number.
                    // addHistory is called with true here, while showPaymentMethods and
                    // setClickButton pass false.
                    Bundle arguments = new Bundle();
                    arguments.putString("pinCode", "");
                    arguments.putSerializable("plan_selected", null);
                    arguments.putBoolean("showClaro", true);
                    ((ResponsiveUIActivity) getActivity())
                            .alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_CLARO.addHistory(true)
                                    .setBundle(arguments));
                }
            });
        }

        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false,
                ApaManager.getInstance().getMetadata().getString("title_view_forma_pagamento_novo"));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs each time the view is created, so returning to this screen also clears the
        // subscription cache.
        super.onViewCreated(view, savedInstanceState);
        MySubscriptionController.clearSubscriptionCache(getContext());
    }

    @Override
    public void onStart() {
        // The ticker is hidden on start and shown again only in onDestroy, not onStop, so it stays
        // hidden while a stopped fragment is kept.
        super.onStart();
        ControllerUpsellMapping.getInstance().hideTickerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerUpsellMapping.getInstance().showTickerView();
    }

    /**
     * Requests the user's payment types from the controller; the 450 case of setContentInView
     * handles that data.
     */
    @Override
    public void setFirstRequest() {
        ((ControllerPayment) controller).getUserPayment();
    }

    /**
     * Fetches the profile to learn the current payment type before drawing. paymentTypeReq must
     * already be set, since the success handler writes into it. The task goes through a
     * JwtAuthorizationRequestManager built around the shared RequestMusicManager.
     */
    private void requestPaymentProfile() {
        ProfileTask<ProfileResponse> profileTask = new ProfileTask<>(getContext());
        profileTask.setOnRequestSuccess(profile -> {
            // The reply may arrive after the fragment has left its activity; showPaymentMethods
            // calls getActivity() throughout, so drawing is skipped then.
            if (getActivity() == null) {
                return;
            }
            ProfileResponseBO responseBO = new ProfileResponseBO(profile);
            paymentTypeReq.setUserPaymentType(responseBO.setUserPaymentType(profile, paymentTypeReq));
            showPaymentMethods();
        });

        // On failure, the loading indicator is hidden before the retry dialog appears.
        profileTask.setOnRequestFailed((error) -> {
            hideLoadingImmediately();
            dialogRetryProfile();
        });

        RequestMusicManager requestManager = RequestMusicManager.getInstance();
        JwtAuthorizationRequestManager jwtAuthorizationRequestManager =
                new JwtAuthorizationRequestManager(requestManager);

        jwtAuthorizationRequestManager.addRequest(profileTask);
    }

    /**
     * Retry reruns the whole profile request and can repeat any number of times. Cancel goes back
     * only if the host is a ResponsiveUIActivity.
     */
    private void dialogRetryProfile() {
        DialogCustom.dialogErrorConnectionRetryOrCancel(getActivity(), () -> requestPaymentProfile(), () -> {
            if (getActivity() instanceof ResponsiveUIActivity) {
                ((ResponsiveUIActivity) getActivity()).backNavagation();
            }
        }).show();
    }

    /**
     * Dispatches controller replies by action code, returning early when detached because most
     * branches touch the activity or its views. Unknown codes are ignored.
     */
    @Override
    public void setContentInView(Object objResult, int action, String toastMsj) {
        if (getActivity() == null) {
            return;
        }
        switch (action) {
            // user payment types
            case 450: {
                if (objResult instanceof PaymentTypeReq) {
                    this.paymentTypeReq = (PaymentTypeReq) objResult;
                    // On the AR backend the current type comes from the profile, so drawing waits
                    // for requestPaymentProfile.
                    if (ApaManager.getInstance().getMetadata().usesArBackend()) {
                        requestPaymentProfile();
                    } else {
                        showPaymentMethods();
                    }
                }
                break;
            }

            // set / unset payment type
            case 452:
            // Set and unset share one path. On a success reply, compared ignoring case so
            // "SUCCESS" also passes, the payment list is fetched again rather than updated from
            // the tap.
            case 453:
                BaseRequest req = (BaseRequest) objResult;
                if (req.getResponse().equalsIgnoreCase("success")) {
                    ((ControllerPayment) controller).getUserPayment();
                }
                break;

            // pin code check
            case 1302: {
                // A failed check leaves the button as it was, hidden or visible.
                PinCodeReq pin = (PinCodeReq) objResult;
                if (pin.isSuccess()) {
                    btnPinCode.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Persists the fetched types, then reads the active one back. Invalid data sends the user
     * straight to adding a Claro number. Otherwise the logo, rows and check marks are set in that
     * order; setAvailablePaymentsTypes fills resIdToPaymentId, which later row taps depend on.
     */
    private void showPaymentMethods() {
        //Determine Current Payment Type
        paymentTypeReq.saveSharedPrefence(getActivity());
        currentPaymentType = PaymentTypeReq.getActivePayment(getActivity());

        if (!paymentTypeReq.isValid()) {
            Bundle b = new Bundle();
            b.putSerializable("plan_selected", null);
            ((ResponsiveUIActivity) getActivity())
                    .alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_CLARO.addHistory(false).addHistory(false).setBundle(b));
        } else {
            setImageClaro();
            //Set Available Payments
            setAvailablePaymentsTypes();

            //Set Current Payment
            setCurrentPaymentType();
        }
    }


    /**
     * Returns the server payment type id stored for a check box id, or -1 when that box was never
     * mapped.
     */
    private int getIdPaymentTypeByView(int resourceId){
        if(resIdToPaymentId.containsKey(resourceId)){
            return resIdToPaymentId.get(resourceId);
        }

        return -1;
    }

    /**
     * Shows the payment types available to the user and their details.
     */
    private void setAvailablePaymentsTypes() {
        // The country code is passed to getPaymentArgNumber for every saved method shown below.
        Context ctx = getActivity().getApplicationContext();
        String countryCode = Store.getCountryCode(ctx);

        // Each present type shows its row and maps the box id to its type id, which setClickButton
        // later sends to the controller. Rows of absent types are not hidden here, so they keep
        // the visibility given by the layout or an earlier pass.
        if(paymentTypeReq.getMobile() != null){
            rlClaro.setVisibility(View.VISIBLE);
            resIdToPaymentId.put(this.rdClaro.getId(), paymentTypeReq.getMobile().getPaymentType());
        }

        if(paymentTypeReq.getClaro360() != null){
            rlClaro360.setVisibility(View.VISIBLE);
            resIdToPaymentId.put(this.rdClaro360.getId(), paymentTypeReq.getClaro360().getPaymentType());
        }

        if(paymentTypeReq.getCreditcard() != null){
            rlCredit.setVisibility(View.VISIBLE);
            resIdToPaymentId.put(this.rdCredit.getId(), paymentTypeReq.getCreditcard().getPaymentType());
        }

        if(paymentTypeReq.getPrepaidcard() != null){
            rlCard.setVisibility(View.VISIBLE);
            resIdToPaymentId.put(this.rdCard.getId(), paymentTypeReq.getPrepaidcard().getPaymentType());
        }

        if(paymentTypeReq.getPhone() != null){
            rlTelmex.setVisibility(View.VISIBLE);
            resIdToPaymentId.put(this.rdTelmex.getId(), paymentTypeReq.getPhone().getPaymentType());
        }

        // 10 = iTunes payment
        if(paymentTypeReq.getItunes() != null &&
           Integer.parseInt(paymentTypeReq.getUserPaymentType().current_payment_type) == 10){
            // Reached only when the user's current type is already 10. current_payment_type must
            // be a decimal string such as "10", or Integer.parseInt throws NumberFormatException.
            rlItunes.setVisibility(View.VISIBLE);
            resIdToPaymentId.put(this.rdItunes.getId(), paymentTypeReq.getItunes().getPaymentType());
        }

        // The Claro row always gets a live click handler; the Telmex, credit and prepaid rows get
        // one only when a method of their type is saved. No handler is set on the Claro 360 or
        // iTunes rows in this method.
        this.setClickButton(rlClaro, rdClaro, true);

        // 1 = Claro mobile
        if (PaymentTypeReq.hasPaymentType(ctx, 1)) {
            // With a saved type 1, the row shows the stored number and the add button is swapped
            // for edit.
            PaymentType paymentType = PaymentType.loadSharedPrefence(ctx, 1);
            String detail = paymentType.getPaymentArgNumber(countryCode);
            TextView labelClaro = (TextView) rootView.findViewById(R.id.txt_msisdn_sup);
            TextView detailClaro = (TextView) rootView.findViewById(R.id.txt_msisdn_sub);

            Button btnEditClaro = (Button) rootView.findViewById(R.id.btn_edit_claro);
            Button btnAddClaro = (Button) rootView.findViewById(R.id.btn_reg_claro);

            if (btnEditClaro != null && btnAddClaro != null) {
                plan = Plan.getInstance(getActivity().getApplicationContext());

                // && binds before ||, so edit is hidden when the special condition text is
                // non-empty, or when the plan is not editable. For example, empty text with
                // isEditable true shows the button, while null text with isEditable false hides
                // it.
                if (plan.getDescription_special_condition() != null &&
                        plan.getDescription_special_condition().length() > 0 ||
                        !plan.isEditable(context)) {
                    btnEditClaro.setVisibility(View.GONE);
                } else {
                    btnEditClaro.setVisibility(View.VISIBLE);
                }

                btnAddClaro.setVisibility(View.GONE);

                // Stored only when both buttons exist; the edit handler in onCreateView reads it.
                detail_claro = detail;
            }

            // The label switches to the signed text only when a number was found; otherwise the
            // unsigned label set in onCreateView stays.
            if (detailClaro != null && labelClaro != null && detail != null) {
                labelClaro.setText(ApaManager.getInstance().getMetadata().getString("content_claro_signed"));
                detailClaro.setText(detail);
                detailClaro.setVisibility(View.VISIBLE);
            }

        }

        // 2 = Telmex phone
        if (PaymentTypeReq.hasPaymentType(ctx, 2)) {
            PaymentType paymentType = PaymentType.loadSharedPrefence(ctx, 2);
            // Tapping this row selects or unsets Telmex. The detail line reads the imu_number
            // label, a colon, and the number.
            this.setClickButton(rlTelmex, rdTelmex, true);

            TextView labelTelmex = (TextView) rootView.findViewById(R.id.txt_phone_sup);
            TextView detailTelmex = (TextView) rootView.findViewById(R.id.txt_phone_sub);

            if (labelTelmex != null && detailTelmex != null) {
                labelTelmex.setText(ApaManager.getInstance().getMetadata().getString("content_telmex_signed"));
                String detail = paymentType.getPaymentArgNumber(countryCode);
                detailTelmex.setText(ApaManager.getInstance().getMetadata().getString("imu_number") + ": " + detail);
                detailTelmex.setVisibility(View.VISIBLE);
            }
        } else {
            this.setClickButton(rlTelmex, rdTelmex, false);
        }

        // 3 = credit card
        if (PaymentTypeReq.hasPaymentType(ctx, 3)) {
            PaymentType paymentType = PaymentType.loadSharedPrefence(ctx, 3);
            this.setClickButton(rlCredit, rdCredit, true);
            // Without a brand, the credit row keeps its unsigned label but still switches payments
            // on tap.
            String paymentBrand = paymentType.getPaymentArgCreditCardBrand();

            TextView labelCredito = (TextView) rootView.findViewById(R.id.txt_cartao_credito_sup);
            TextView detailCredito = (TextView) rootView.findViewById(R.id.txt_cartao_credito_sub);

            if (labelCredito != null && detailCredito != null && paymentBrand != null) {
                labelCredito.setText(ApaManager.getInstance().getMetadata().getString("content_cartao_credito_signed"));
                // Number followed by the brand in parentheses, e.g. number 1234 and brand VISA
                // give "1234 (VISA)".
                detailCredito.setText(paymentType.getPaymentArgNumber(countryCode) + " (" + paymentBrand + ")");
                detailCredito.setVisibility(View.VISIBLE);
            }
        } else {
            this.setClickButton(rlCredit, rdCredit, false);
        }

        // 4 = prepaid card
        if (PaymentTypeReq.hasPaymentType(ctx, 4)) {
            PaymentType paymentType = PaymentType.loadSharedPrefence(ctx, 4);
            this.setClickButton(rlCard, rdCard, true);

            String detail = paymentType.getPaymentArgNumber(countryCode);
            String credits = paymentType.getPaymentArgPrepaidCredit();
            String registerDate = paymentType.getPaymentArgPrepaidDate();

            TextView labelClaroCard = (TextView) rootView.findViewById(R.id.txt_cartao_claro_sup);
            TextView detailClaroCard = (TextView) rootView.findViewById(R.id.txt_cartao_claro_sub);

            // All three prepaid values must be present, otherwise the row keeps its unsigned
            // label.
            if (labelClaroCard != null && detailClaroCard != null && detail != null
                    && credits != null && registerDate != null) {
                labelClaroCard.setText(
                        ApaManager.getInstance().getMetadata().getString("content_cartao_claromusica_signed"));

                // Placeholders in the metadata template are replaced literally; a template lacking
                // a placeholder simply omits that value.
                detailClaroCard.setText(
                        ApaManager.getInstance().getMetadata().getString("content_cartao_claromusica_signed_sub")
                                .replace("%cardNumber%", detail)
                                .replace("%cardCredits%", credits)
                                .replace("%registerDate%", registerDate));
                detailClaroCard.setVisibility(View.VISIBLE);
            }
        } else {
            this.setClickButton(rlCard, rdCard, false);
        }
    }

    /**
     * Clears every box first so a check from an earlier draw does not survive. At most one box
     * ends checked: types 3 and 7 both mark the credit box, and an id not listed leaves all boxes
     * unchecked.
     */
    private void setCurrentPaymentType() {
        rdClaro.setChecked(false);
        rdClaro360.setChecked(false);
        rdTelmex.setChecked(false);
        rdCredit.setChecked(false);
        rdCard.setChecked(false);
        rdItunes.setChecked(false);

        if(this.currentPaymentType == null) return;

        switch (this.currentPaymentType.getPaymentType()) {
            case 11: // Claro 360
                rdClaro360.setChecked(true);
                break;
            case 10: // iTunes
                rdItunes.setChecked(true);
                // Disabled explicitly, since setClickButton is never called with the iTunes box.
                rdItunes.setEnabled(false);
                break;

            case 1: // Claro mobile
                rdClaro.setChecked(true);
                break;
            case 2: // Telmex phone
                rdTelmex.setChecked(true);
                break;
            case 3: // credit card
            case 7:
                rdCredit.setChecked(true);
                break;
            case 4: // prepaid card
                rdCard.setChecked(true);
                break;
        }
    }

    /**
     * Picks logos by country code, compared ignoring case. "mx" gets the Telcel and tarjeta logos,
     * "br" gets Claro with the cartão logo, and any other code or null gets Claro with the código
     * logo.
     */
    private void setImageClaro() {
        Context ctx = getActivity().getApplicationContext();
        String countryCode = Store.getCountryCode(ctx);

        ImageView imgClaro = (ImageView) rootView.findViewById(R.id.img_claro);
        if (imgClaro != null) {
            if (countryCode != null && countryCode.equalsIgnoreCase("mx")) {
                imgClaro.setImageResource(R.drawable.logo_telcel);
            } else {
                imgClaro.setImageResource(R.drawable.logo_claro);
            }
        }

        ImageView imgClaroCard = (ImageView) rootView.findViewById(R.id.img_cartaoClaro);
        if (imgClaroCard != null) {
            if (countryCode != null && countryCode.equalsIgnoreCase("mx")) {
                imgClaroCard.setImageResource(R.drawable.logo_tarjetaclaro);
            } else if (countryCode != null && countryCode.equalsIgnoreCase("br")) {
                imgClaroCard.setImageResource(R.drawable.logo_cartaoclaro);
            } else {
                imgClaroCard.setImageResource(R.drawable.logo_codigoclaro);
            }
        }
    }

    /**
     * The box is disabled in both cases so only the row reacts. When enabled, a tap on an
     * unchecked row selects its type if a method of that type is saved, or, for the Claro row
     * only, opens the add screen when the type id is in editablePaymentMethods. A tap on a checked
     * row unsets it. When not enabled, taps only show a no-edit toast.
     */
    private void setClickButton(RelativeLayout rlClick, CheckBox cb, boolean enabled) {
        cb.setEnabled(false);

        if (enabled) {
            rlClick.setOnClickListener(view -> {
                final int rdId = cb.getId();
                // The tap never checks the box itself; setCurrentPaymentType resets all boxes on
                // the next draw.
                if (!cb.isChecked()) {
                    // -1 if this box was not mapped in setAvailablePaymentsTypes.
                    int pType = getIdPaymentTypeByView(rdId);
                    Context ctx = getActivity().getApplicationContext();
                    if (PaymentTypeReq.hasPaymentType(ctx, pType)) {
                        ((ControllerPayment) controller).setPayment(pType);
                    } else {
                        int method = pType;
                        if (editablePaymentMethods.contains(method) && rdId == R.id.radioButtonClaro) {
                            // The box is forced off; the new method is chosen on the add screen,
                            // not by this tap.
                            cb.setChecked(false);
                            Bundle arguments = new Bundle();

                            arguments.putString("pinCode", "");
                            arguments.putSerializable("plan_selected", null);
                            ((ResponsiveUIActivity) getActivity())
                                    .alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_CLARO.addHistory(false).setBundle(arguments));
                        }
                    }
                } else {
                    int pType = getIdPaymentTypeByView(rdId);
                    ((ControllerPayment) controller).unsetPayment(pType);
                }
            });
        } else {
            rlClick.setOnClickListener(view -> openToast(ApaManager.getInstance().getMetadata().getString("title_plan_no_edit_payment")));
        }
    }

    /**
     * The list content is not used; rows are built in setAvailablePaymentsTypes instead.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> lstContent,
                           int resource, View view) { }

    /**
     * Each call builds a new ControllerPayment from the application context and this fragment.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerPayment(getActivity().getApplicationContext(), this);
    }

    /**
     * Fixed at 0, and setPagerPosition ignores its argument.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) { }

    /**
     * Returns -1 for either login status.
     */
    @Override
    public int getMenuItemPosition(boolean isLoginStatus) {
        return -1;
    }

}
