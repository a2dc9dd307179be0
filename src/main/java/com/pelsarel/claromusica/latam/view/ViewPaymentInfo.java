/*
 * Shows the plan chosen on the previous screen and the user's current payment method, and lets the
 * user confirm the purchase. The plan arrives as the "plan_selected" intent extra and is rendered
 * by setPlanInfo from setMenu. The confirm and retry buttons send its id to
 * ControllerPayment.confirmPayment. Controller responses come back through setContent, keyed by
 * idView: 45 validates the payment type and may redirect to ViewPaymentList, 47 reports the
 * purchase status, and 450 fills a masked payment detail. The start flag separates the first
 * display from later resumes, when onResume reloads payment info.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPayment;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.model.Plan;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPaymentInfo extends ViewCommon {

    /**
     * Passed to every controller call. It is assigned in setMenu, so requests and button handlers
     * that run before setMenu would pass null.
     */
    private View vAguarde;
    /**
     * Read from the launching intent in setMenu. While null, the price texts stay unset and both
     * confirm and retry send nothing.
     */
    private Plan plan;
    /**
     * Fixed option sent with every confirmPayment call, from both the confirm button and the retry
     * button of the error dialog.
     */
    private final String paymentOption = "mobile";
    /**
     * Set true by setContentView and cleared only in the redirect branch of response 45. While
     * true, onResume does not reload, and response 45 takes the first-display path.
     */
    private boolean start = true;
    /**
     * Holds the most recent dialog, success or error, so its button handlers can close it. Opening
     * another dialog replaces the reference.
     */
    private DialogCustom alertPayment = null;

    @Override
    protected Class getClassType() {
        return ViewPaymentInfo.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plan Confirmation
        final View vConfirm = findViewById(R.id.btn_confirm_plan);
        if (vConfirm != null) {
            vConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (plan != null) {
                        String plan_id = plan.plan.get("id");
                        if (plan_id != null) {
                            ((ControllerPayment) controller).confirmPayment(paymentOption, plan_id.trim(), vAguarde);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void setContentView() {
        // Each time the layout is set again, the screen goes back to first-display behaviour for
        // response 45.
        start = true;
        setContentView(R.layout.formas_pagamento);
    }

    @Override
    public void setMenu() {
        super.setMenu();
        vAguarde = findViewById(R.id.lnt_aguarde_full);
        setTitleView(getString(R.string.title_view_forma_pagamento));
        // setPlanInfo at the end of this method and the button handlers read this field, so it
        // must be assigned before them.
        plan = (Plan) getIntent().getSerializableExtra("plan_selected");
        ImageView imgLeft = (ImageView) findViewById(R.id.btn_menu_left);
        ImageView imgRigth = (ImageView) findViewById(R.id.btn_menu_rigth);

        if (imgLeft != null) {
            imgLeft.setImageResource(R.drawable.sel_bt_voltar1);
            imgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        if (imgRigth != null) {
            imgRigth.setVisibility(View.INVISIBLE);
        }

        setPlanInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Payment info is reloaded on resume only once start has been cleared.
        if (!start) {
            ((ControllerPayment) controller).loadPaymentInfo(vAguarde);
        }
    }

    @Override
    public void load(View layoutView, int idView) {
    }

    /**
     * Builds the price line as "currSymbol price / label", so "$", "9.90" and "month" give "$ 9.90
     * / month". A missing key is concatenated as the text "null". Fixed strings go into the other
     * three text views.
     */
    private void setPlanInfo() {
        if (plan != null) {
            String label = plan.plan.get("label");
            String currSymbol = plan.plan.get("currSymbol");
            String price = plan.plan.get("price");

            TextView txt_1 = (TextView) findViewById(R.id.txt_forma_pagamento_title_1);
            if (txt_1 != null) {
                txt_1.setText(getString(R.string.title_plano_ideias_ilimitado));
            }

            String desc_3 = currSymbol + " " + price + " / " + label;
            TextView txt_3 = (TextView) findViewById(R.id.txt_forma_pagamento_title_3);
            if (txt_3 != null) {
                txt_3.setText(desc_3);
            }

            TextView txt_4 = (TextView) findViewById(R.id.txt_forma_pagamento_title_4);
            if (txt_4 != null) {
                txt_4.setText(getString(R.string.title_plano_ideias_4));
            }

            TextView txt_5 = (TextView) findViewById(R.id.txt_forma_pagamento_title_5);
            if (txt_5 != null) {
                txt_5.setText(getString(R.string.title_plano_ideias_5));
            }
        }
    }

    @Override
    public int getMenuContentID() {
        return R.layout.formas_pagamento;
    }

    @Override
    public int getMenuID() {
        return R.layout.menu_left;
    }

    @Override
    public int getSecondaryMenuID() {
        return 0;
    }

    @Override
    public int getMenuItemPosition() {
        return -1;
    }

    @Override
    public void setFirstRequest() {
        ((ControllerPayment) controller).loadPaymentInfo(vAguarde);
        new ControllerPayment(this).loadUserPaymentOptions(vAguarde);
    }

    @Override
    public ControllerCommon getController() {
        // Returns a new ControllerPayment on each call. The casts of controller elsewhere in this
        // class depend on it being this type.
        return new ControllerPayment(this);
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView) {
        // idView tells which request produced the values, and each case reads its own keys from
        // them.
        switch (idView) {
            case 45:
                // A null response to request 45 leaves the screen through onBackPressed.
                if (values == null) {
                    onBackPressed();
                } else {
                    // After the first display, a valid payment type shows the plan logo, and an
                    // invalid one hides the confirm and payment layouts.
                    if (!start) {
                        if (validePayment(values)) {
                            setPlans(values);
                        } else {
                            disablePlans();
                        }
                    } else {
                        // On first display, a non-empty response without a valid payment type
                        // clears history, opens ViewPaymentList and finishes this screen.
                        // Otherwise the logo is set.
                        if (values != null && values.size() > 0) {
                            if (!validePayment(values)) {
                                removeHistory();
                                Intent intent = new Intent(this, ViewPaymentList.class);
                                startActivity(intent);
                                finish();
                                start = false;
                            } else {
                                setPlans(values);
                            }
                        } else {
                            setPlans(values);
                        }
                    }
                }
                break;
            case 47:
                String msgStatus = JSON.getValueByKey(values, "response");
                // Only these two exact status strings refresh plan information and open the
                // success dialog. Any other status, or a missing one, does nothing here.
                if (msgStatus != null && (msgStatus.equals("SUCCESS") ||
                        msgStatus.equals("PROMOTION_SUCESS"))) {
                    controller.refreshPlanInformation();
                    openAlertPaymentSuccess();
                }
                break;
            case 450: // Payment Info
                if (values != null) {
                    String current_payment_type = JSON.getValueByKey(values, "current_payment_type");
                    String detail_payment = "-";
                    // Type "1" keeps characters 2–3 and everything from index 8 of "mobile", so
                    // "5511987654321" gives "11 XXXX-54321". Type "2" keeps the first two
                    // characters and everything from index 6 of "phone", so "1133334444" gives "11
                    // XXXX-4444". Type "3" shows "creditCard" unchanged. Any other type shows "-".
                    if ("1".equals(current_payment_type)) {
                        String isMobile = JSON.getValueByKey(values, "mobile");
                        detail_payment = isMobile.substring(2, 4) + " XXXX-" + isMobile.substring(8, isMobile.length());
                    } else if ("2".equals(current_payment_type)) {
                        String isPhone = JSON.getValueByKey(values, "phone");
                        detail_payment = isPhone.substring(0, 2) + " XXXX-" + isPhone.substring(6, isPhone.length());
                    } else if ("3".equals(current_payment_type)) {
                        String isCreditcard = JSON.getValueByKey(values, "creditCard");
                        detail_payment = isCreditcard;
                    }
                    TextView txtDetail_payment = (TextView) findViewById(R.id.detail_payment);
                    if (txtDetail_payment != null) {
                        txtDetail_payment.setText(detail_payment);
                    }
                }
                break;
        }
    }

    // ------------------------------------------------------------------------
    // private functions
    // ------------------------------------------------------------------------

    private boolean validePayment(ArrayList<ArrayList<HashMap<String, String>>> values) {
        // The payment is valid when "payment_type_name" is present and is not the literal text
        // "null" in any letter case.
        String payment_type_name = JSON.getValueByKey(values, "payment_type_name");
        if (payment_type_name != null && (!payment_type_name.equalsIgnoreCase("null"))) {
            return true;
        }
        return false;
    }

    private void disablePlans() {
        // Hides the same two layouts that case 4 of setPlans makes visible again.
        View lntConfirmar = findViewById(R.id.lnt_btn_confirmar);
        if (lntConfirmar != null) {
            lntConfirmar.setVisibility(View.GONE);
        }

        View lntPaymentClaro = findViewById(R.id.lnt_formas_pagamento);
        if (lntPaymentClaro != null) {
            lntPaymentClaro.setVisibility(View.GONE);
        }
    }

    private void setPlans(ArrayList<ArrayList<HashMap<String, String>>> values) {
        // A missing or empty payment_type changes nothing. Otherwise it is parsed as an integer
        // that picks the logo.
        String payment_type = JSON.getValueByKey(values, "payment_type");
        if (payment_type != null && !payment_type.isEmpty()) {
            int payment_type_id = Integer.parseInt(payment_type);
            ImageView image = (ImageView) findViewById(R.id.img_claro);
            // para verificar quando o Store Front está apontando para México
            String store_ct = DiskUtility.getValueDataStorage(this, "store_iso_country_code");
            // Types 1 and 4 choose between two logos by whether the stored country code is "mx".
            // Types outside 1–4 leave the image as it is.
            switch (payment_type_id) {
                case 1:
                    if (image != null) {
                        if (store_ct != null && store_ct.equalsIgnoreCase("mx")) {
                            image.setImageResource(R.drawable.logo_telcel);
                        } else {
                            image.setImageResource(R.drawable.logo_claro);
                        }
                    }
                    break;
                case 2:
                    image.setImageResource(R.drawable.logo_telmex);
                    break;
                case 3:
                    image.setImageResource(R.drawable.logo_credito);
                    break;
                case 4:
                    if (image != null) {
                        if (store_ct != null && store_ct.equalsIgnoreCase("mx")) {
                            image.setImageResource(R.drawable.logo_tarjetaclaro);
                        } else {
                            image.setImageResource(R.drawable.logo_cartaoclaro);
                        }
                    } else {
                        // When no logo view exists for type 4, the confirm and payment layouts are
                        // shown instead.
                        View lntConfirmar = findViewById(R.id.lnt_btn_confirmar);
                        if (lntConfirmar != null) {
                            lntConfirmar.setVisibility(View.VISIBLE);
                        }
                        View lntPaymentClaro = findViewById(R.id.lnt_formas_pagamento);
                        if (lntPaymentClaro != null) {
                            lntPaymentClaro.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shows the success dialog, which the back key can cancel but a touch outside cannot. The OK
     * button closes it and calls removeHistory twice, so two history entries are dropped. It then
     * opens ViewPlanInfo and finishes this screen.
     */
    public void openAlertPaymentSuccess() {
        int idLayout = R.layout.alert_compra_plano_sucesso;
        View layout = getLayoutInflater().inflate(idLayout, null);
        if (layout != null) {
            alertPayment = new DialogCustom(this, layout, false);

            alertPayment.setCancelable(true);
            alertPayment.setCanceledOnTouchOutside(false);
            alertPayment.show();

            View vOk = layout.findViewById(R.id.btn_alert_ok);
            if (vOk != null) {
                vOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertPayment != null) {
                            alertPayment.dismiss();
                            alertPayment.cancel();
                        }
                        removeHistory();
                        removeHistory();
                        Intent i = new Intent(ViewPaymentInfo.this, ViewPlanInfo.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Shows the error dialog with the code prefixed by "#", so "E12" is shown as "#E12". Here a
     * touch outside also closes the dialog.
     */
    public void openAlertPaymentError(String errorMsg) {
        int idLayout = R.layout.alert_compra_plano_error;
        View layout = getLayoutInflater().inflate(idLayout, null);
        if (layout != null) {
            alertPayment = new DialogCustom(this, layout, false);

            alertPayment.setCancelable(true);
            alertPayment.setCanceledOnTouchOutside(true);
            alertPayment.show();

            TextView txtErro = (TextView) layout.findViewById(R.id.errorCodeMsg);
            txtErro.setText("#" + errorMsg);

            View vCancel = layout.findViewById(R.id.btn_alert_cancel);
            // Cancel only closes the dialog and leaves the user on this screen.
            if (vCancel != null) {
                vCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertPayment != null) {
                            alertPayment.dismiss();
                            alertPayment.cancel();
                        }
                    }
                });
            }

            View vTentarNovamente = layout.findViewById(R.id.btn_alert_tentar_novamente);
            if (vTentarNovamente != null) {
                vTentarNovamente.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry resends the same plan confirmation as the confirm button and then
                        // closes the dialog. The response arrives later through setContent case
                        // 47.
                        if (plan != null) {
                            String plan_id = plan.plan.get("id");
                            if (plan_id != null) {
                                ((ControllerPayment) controller).confirmPayment(paymentOption, plan_id.trim(), vAguarde);
                            }
                        }

                        if (alertPayment != null) {
                            alertPayment.dismiss();
                            alertPayment.cancel();
                        }
                    }
                });
            }
        }
    }

}
