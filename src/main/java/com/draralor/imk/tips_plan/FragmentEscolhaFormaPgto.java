/*
 * Shows the payment-method step of the tips dialog, with rows for the four payment type ids: 1
 * (Claro, from getMobile), 2 (Telmex, from getPhone), 3 (credit card) and 4 (prepaid card). Views
 * are bound once in onCreateView. Rows are filled only in setUserVisibleHint, when the page
 * becomes visible and the request and current selection are read again from the parent
 * TipsPlanDialog. A row whose method is already stored fills in the saved details, and a click on
 * it asks ControllerPayment to set that method. Controller results return through
 * setContentInView: code 452 with a "success" response reloads the user's payments, and code 450
 * saves the new PaymentTypeReq, passes it and the active payment to the parent, and moves to the
 * next tip.
 */
package com.draralor.imk.tips_plan;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPayment;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Tela de escolha da forma de pagamento, traz todas as formas de pagamento possíveis.
 */
public class FragmentEscolhaFormaPgto extends ViewCommon{

    /**
     * Hosting dialog, taken from getParentFragment in onCreateView; it supplies the request and
     * selection and receives the results.
     */
    TipsPlanDialog parentDialog;
    /**
     * setClickButton disables these boxes, so only the surrounding rows take clicks; a box's
     * checked state decides whether a row click acts.
     */
    CheckBox rdTelmex, rdClaro, rdCredit, rdCard;
    RelativeLayout rlTelmex,rlClaro,rlCredit,rlCard;
    /**
     * Re-read from the parent each time the page becomes visible; null until then.
     */
    PaymentTypeReq paymentTypeReq;
    View rootView;
    PaymentType currentPaymentType;
    /**
     * Set to the stored number of payment type 1 once the edit and register buttons are found.
     */
    private String detail_claro = "";
    Set<Integer> changePaymentMethods = new HashSet<>();

    // 1: Claro, 2: Telmex, 3: cartão de crédito, 4: cartão Claro
    private int getIdPaymentTypeByView(int view){
        // Maps a checkbox id to the payment type id used by PaymentTypeReq.hasPaymentType and
        // ControllerPayment.setPayment.
        if(view == R.id.radioButtonClaro){
            return 1;
        }
        if(view == R.id.radioButtonTelmex){
            return 2;
        }
        if(view == R.id.radioButtonCredito){
            return 3;
        }
        if(view == R.id.radioButtonCard){
            return 4;
        }
        // Any other view gives -1, which the click handler still passes to hasPaymentType.
        return -1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        //inflate layout XML using Layout Inflater
        rootView = inflater.inflate(R.layout.alert_tips_fragment_escolha_forma_pgto4,null);

        // The cast requires this fragment to be a child of TipsPlanDialog, or it throws
        // ClassCastException.
        parentDialog = (TipsPlanDialog)getParentFragment();
        rdClaro = (CheckBox) rootView.findViewById(R.id.radioButtonClaro);
        rdCredit = (CheckBox)rootView.findViewById(R.id.radioButtonCredito);
        rdCard = (CheckBox)rootView.findViewById(R.id.radioButtonCard);
        rdTelmex = (CheckBox)rootView.findViewById(R.id.radioButtonTelmex);
        rlClaro = (RelativeLayout)rootView.findViewById(R.id.lnt_payment_list_claro);
        rlCredit= (RelativeLayout)rootView.findViewById(R.id.lnt_payment_list_credito);
        rlCard= (RelativeLayout)rootView.findViewById(R.id.lnt_payment_list_card);
        rlTelmex = (RelativeLayout)rootView.findViewById(R.id.lnt_payment_list_telmex);

        // The click handlers and setContentInView later cast the inherited controller field to
        // ControllerPayment, so it must hold one before any row is clicked.
        initController();


        // Logos depend only on the country code, so they are set once at creation and not on each
        // visit.
        setImageClaro();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs on every visit, so each one picks up the parent's latest request and selection; it
        // relies on onCreateView having already set parentDialog and the views.
        if (isVisibleToUser) {

            paymentTypeReq = parentDialog.getPaymentTypeReq();

            currentPaymentType = parentDialog.getPaymentTypeSelected();

            setAvailablePaymentsTypes();

        }
    }

    private void setAvailablePaymentsTypes(){

        // getActivity must be non-null here, so this runs only while the fragment is attached.
        Context application = getActivity().getApplicationContext();

        String countryISO = Store.getCountryCode(application);

        // This method only makes rows VISIBLE and never hides them, so a row shown on an earlier
        // visit stays shown.
        if (paymentTypeReq.getMobile() != null)
        {
            rlClaro.setVisibility(View.VISIBLE);
        }

        if (paymentTypeReq.getCreditcard() != null)
        {
            rlCredit.setVisibility(View.VISIBLE);
        }

        if (paymentTypeReq.getPrepaidcard() != null)
        {
            rlCard.setVisibility(View.VISIBLE);
        }

        if (paymentTypeReq.getPhone() != null)
        {
            rlTelmex.setVisibility(View.VISIBLE);
        }

        // The Claro row always gets the active handler; the other three rows get the toast handler
        // when no stored payment of their type exists.
        setClickButton(rlClaro,rdClaro,true);

        // A stored payment of type 1 swaps the register button for the edit button and shows the
        // stored number under the signed-in label.
        if (PaymentTypeReq.hasPaymentType(application, 1)){

            PaymentType p = PaymentType.loadSharedPrefence(application, 1);

            String claroStr = p.getPaymentArgNumber(countryISO);

            //trata o botão  forma de pagamento

            TextView txt_msisdn_sup = (TextView)rootView.findViewById(R.id.txt_msisdn_sup);

            TextView txt_msisdn_sub = (TextView)rootView.findViewById(R.id.txt_msisdn_sub);

            Button button_edit_claro =  (Button)rootView.findViewById(R.id.btn_edit_claro);

            Button button_reg_claro =  (Button)rootView.findViewById(R.id.btn_reg_claro);

            // detail_claro is updated only when both buttons exist in the inflated layout.
            if(button_edit_claro != null && button_reg_claro != null){

                button_edit_claro.setVisibility(View.VISIBLE);

                button_reg_claro.setVisibility(View.GONE);

                detail_claro = claroStr;

            }

            // A null stored number leaves the subtitle at its layout default.
            if(txt_msisdn_sub != null && txt_msisdn_sup != null && claroStr != null)
            {
                txt_msisdn_sup.setText(getString(R.string.content_claro_signed));
                StringBuffer sb = new StringBuffer(claroStr);
                txt_msisdn_sub.setText(sb);

                txt_msisdn_sub.setVisibility(View.VISIBLE);
            }
        }

        if (PaymentTypeReq.hasPaymentType(application, 2)){

            final PaymentType p = PaymentType.loadSharedPrefence(application, 2);

            setClickButton(rlTelmex,rdTelmex,true);

            TextView txt_phone_sup = (TextView)rootView.findViewById(R.id.txt_phone_sup);

            TextView txt_phone_sub = (TextView)rootView.findViewById(R.id.txt_phone_sub);


            if(txt_phone_sup != null && txt_phone_sub != null){
                txt_phone_sup.setText(getString(R.string.content_telmex_signed));
                // Builds "<imu_number text>: <number>", e.g. "...: 5512345678";
                // StringBuffer.append writes "null" if getPaymentArgNumber returns null.
                StringBuffer adjusted = new StringBuffer("");
                adjusted.append(getString(R.string.imu_number)).append(": ");
                String adjustedTelmex  = p.getPaymentArgNumber(countryISO);
                adjusted.append(adjustedTelmex);
                String valor = adjusted.toString();
                txt_phone_sub.setText(valor);

                txt_phone_sub.setVisibility(View.VISIBLE);
            }

        }else {
            setClickButton(rlTelmex,rdTelmex,false);
        }


        if (PaymentTypeReq.hasPaymentType(application, 3)){

            final PaymentType p = PaymentType.loadSharedPrefence(application, 3);

            setClickButton(rlCredit,rdCredit,true);

            String creditCardBrand = p.getPaymentArgCreditCardBrand();

            TextView txt_cartao_credito_sup = (TextView)rootView.findViewById(R.id.txt_cartao_credito_sup);

            TextView txt_cartao_credito_sub = (TextView)rootView.findViewById(R.id.txt_cartao_credito_sub);

            // Skipped when the brand is null; otherwise, for number "**** 1234" and brand "VISA",
            // the subtitle reads "**** 1234 (VISA)".
            if(txt_cartao_credito_sup != null && txt_cartao_credito_sub != null && creditCardBrand != null){
                txt_cartao_credito_sup.setText(getString(R.string.content_cartao_credito_signed));

                StringBuffer sb = new StringBuffer();
                String numCredit = p.getPaymentArgNumber(countryISO);

                sb.append(numCredit).append(" (").append(creditCardBrand).append(")");

                txt_cartao_credito_sub.setText(sb.toString());

                txt_cartao_credito_sub.setVisibility(View.VISIBLE);
            }
        }else{
            setClickButton(rlCredit,rdCredit,false);
        }


        if (PaymentTypeReq.hasPaymentType(application, 4)){


            final PaymentType p = PaymentType.loadSharedPrefence(application, 4);

            setClickButton(rlCard,rdCard,true);

            String numberCard = p.getPaymentArgNumber(countryISO);

            String creditsCard = p.getPaymentArgPrepaidCredit();

            String registerDate = p.getPaymentArgPrepaidDate();

            TextView txt_cartao_claro_sup = (TextView)rootView.findViewById(R.id.txt_cartao_claro_sup);

            TextView txt_cartao_claro_sub  = (TextView)rootView.findViewById(R.id.txt_cartao_claro_sub);


            // All three values must be non-null, because String.replace throws
            // NullPointerException on a null replacement.
            if(txt_cartao_claro_sup != null && txt_cartao_claro_sub != null && numberCard != null &&
                    creditsCard != null && registerDate != null){
                txt_cartao_claro_sup.setText(getString(R.string.content_cartao_claromusica_signed));

                StringBuilder stbSub = new StringBuilder(getString(R.string.content_cartao_claromusica_signed_sub));

                // Fills the template's %cardNumber%, %cardCredits% and %registerDate%
                // placeholders; each occurrence of a placeholder is replaced.
                String subClaro = stbSub.toString().replace("%cardNumber%", numberCard).
                        replace("%cardCredits%", creditsCard).replace("%registerDate%", registerDate);

                txt_cartao_claro_sub.setText(subClaro);

                txt_cartao_claro_sub.setVisibility(View.VISIBLE);
            }


        }else  {
            setClickButton(rlCard,rdCard,false);
        }
    }

    private void setImageClaro()
    {
        // A null country code falls through to the default logos below.
        String countryISO = Store.getCountryCode(getActivity().getApplicationContext());

        ImageView img_claro = (ImageView)rootView.findViewById(R.id.img_claro);

        if (img_claro != null)
        {

            // "mx" and "br" are compared ignoring case; only the prepaid-card logo has a separate
            // "br" case.
            if (countryISO != null && countryISO.equalsIgnoreCase("mx"))
            {
                img_claro.setImageResource(R.drawable.logo_telcel);

            }
            else
            {
                img_claro.setImageResource(R.drawable.logo_claro);
            }
        }


        ImageView img_cartaoClaro = (ImageView) rootView.findViewById(R.id.img_cartaoClaro);

        if (img_cartaoClaro != null)
        {

            if (countryISO != null && countryISO.equalsIgnoreCase("mx"))
            {
                img_cartaoClaro.setImageResource(R.drawable.logo_tarjetaclaro);
            }
            else if (countryISO != null && countryISO.equalsIgnoreCase("br"))
            {
                img_cartaoClaro.setImageResource(R.drawable.logo_cartaoclaro);

            }
            else
            {
                img_cartaoClaro.setImageResource(R.drawable.logo_codigoclaro);
            }
        }
    }

    /**
     * With status true, a row click on an unchecked box sets that payment if it is stored; with
     * status false, a click only shows a toast. A later call replaces the row's earlier listener.
     */
    private void setClickButton(RelativeLayout rl, final CheckBox cb, boolean status){

        // Disabled in both branches, so the checkbox itself never takes the click and the row
        // listener decides.
        cb.setEnabled(false);

        if(status){


            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int id = cb.getId();
                    Boolean change = !cb.isChecked();
                    // Clicking the method that is already checked does nothing.
                    if (change)
                    {
                        int idPayment = getIdPaymentTypeByView(id);
                        Context app = getActivity().getApplicationContext();

                        // A method that is offered but not stored is ignored without feedback.
                        if (PaymentTypeReq.hasPaymentType(app, idPayment))
                        {
                            ControllerPayment ctr;
                            ctr=(ControllerPayment)controller;
                            ctr.setPayment(idPayment);
                        }
                    }

                }
            });
        }else {

            rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    openToast(R.string.title_plan_no_edit_payment);

                }
            });
        }
    }


    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> contents, int id,final View holder) {

    }

    @Override
    public int getMenuItemPosition(boolean isPlaylist) {

        return 0;
    }

    @Override
    public void load(View v, int id) {

    }

    @Override
    public void setFirstRequest() {

    }

    /**
     * Builds a new ControllerPayment on each call, bound to the application context and to this
     * view for its callbacks.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new  ControllerPayment(getActivity().getApplicationContext(),this);
    }

    @Override
    public void setPagerPosition(int position) {
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setContentInView(Object resultRequest, int param, String genericParam) {
        FragmentActivity context = getActivity();
        // Results that arrive after the fragment has been detached are dropped.
        if (context!=null){
            switch (param){
                // The request is saved before getActivePayment, which is given only the context,
                // and the parent is updated before nextTips moves the pager on.
                case 450:
                    PaymentTypeReq ptr=(PaymentTypeReq) resultRequest;
                    ptr.saveSharedPrefence(context);
                    parentDialog.setPaymentTypeReq(ptr);
                    PaymentType p=PaymentTypeReq.getActivePayment(context);
                    currentPaymentType = p;
                    parentDialog.setPaymentTypeSelected(currentPaymentType);
                    parentDialog.nextTips();
                break;
                // The response is compared with "success" ignoring case; any other response does
                // nothing.
                case 452:
                    BaseRequest base=(BaseRequest)resultRequest;
                    String requestResponse=base.getResponse();
                    boolean success=requestResponse.equalsIgnoreCase("success");
                    if (success){
                        ControllerPayment ctr;
                        ctr=(ControllerPayment)controller;
                        // Asks the controller for the user's payments again after a successful
                        // change.
                        ctr.getUserPayment();

                    }
                    break;
            }
        }
    }
}
