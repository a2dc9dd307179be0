package com.draralor.imk.tips_plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.draralor.imk.lib.R;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Promotion;
import com.draralor.imk.model.Reqs.PaymentTypeReq;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The plan purchase in steps (TipsPlanAdapter's pages in their order: the plan, the phone number
 * of the payment, its confirmation, the choice of payment and the confirmation of the purchase).
 * It holds what the opener gives (the plans, the first-free promotion, a promotion's PIN code) and
 * what each step chooses, which the later steps read; nextTips turns to the next step and the last
 * one closes it.
 */
public class TipsPlanDialog extends DialogFragment {

    private ArrayList<Plan> plans;
    private Promotion promotionFirstFree;
    private String pinCode;
    private PaymentTypeReq paymentTypeReq;
    private Plan planSelected;
    private PaymentType paymentTypeSelected;
    private String phoneNumber;
    private boolean tryAlreadyPlan;
    private ViewPagerTipsPlan pager;

    public static TipsPlanDialog newInstance(ArrayList<Plan> plans, Promotion promotionFirstFree, String pinCode) {
        TipsPlanDialog dialog = new TipsPlanDialog();
        dialog.plans = plans;
        dialog.promotionFirstFree = promotionFirstFree;
        dialog.pinCode = pinCode;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.alert_tips_plan, container, false);
        pager = layout.findViewById(R.id.pager_tips_plan);
        pager.setAdapter(new TipsPlanAdapter(getChildFragmentManager(), Arrays.asList(
                TipsPlanAdapter.TIPS_1_PLAN, TipsPlanAdapter.TIPS_2_CADASTRO_FORMA_PGTO,
                TipsPlanAdapter.TIPS_3_CONFIRMA_FORMA_PGTO, TipsPlanAdapter.TIPS_4_ESCOLHA_FORM_PGTO,
                TipsPlanAdapter.TIPS_5_CONFIRMA_COMPRA)));
        pager.setAdapterBalls(layout.findViewById(R.id.lnt_balls), inflater);
        return layout;
    }

    /** The next step, or the end of the purchase after the last one. */
    public void nextTips() {
        int next = pager.getCurrentItem() + 1;
        if (next < pager.getAdapter().getCount()) {
            pager.setCurrentItem(next);
        } else {
            dismiss();
        }
    }

    public ArrayList<Plan> getPlans() {
        return plans;
    }

    public Promotion getPromotionFirstFree() {
        return promotionFirstFree;
    }

    public boolean hasPincodePromotion() {
        return pinCode != null;
    }

    public boolean hasPinCodeToSend() {
        return pinCode != null;
    }

    public String getPinCode() {
        return pinCode;
    }

    public PaymentTypeReq getPaymentTypeReq() {
        return paymentTypeReq;
    }

    public void setPaymentTypeReq(PaymentTypeReq paymentTypeReq) {
        this.paymentTypeReq = paymentTypeReq;
    }

    public boolean hasPlanSelected() {
        return planSelected != null;
    }

    public Plan getPlanSelected() {
        return planSelected;
    }

    public void setPlanSelected(Plan planSelected) {
        this.planSelected = planSelected;
    }

    public boolean hasPaymentTypeSelected() {
        return paymentTypeSelected != null;
    }

    public PaymentType getPaymentTypeSelected() {
        return paymentTypeSelected;
    }

    public void setPaymentTypeSelected(PaymentType paymentTypeSelected) {
        this.paymentTypeSelected = paymentTypeSelected;
    }

    public String getPhoneNumeber() {
        return phoneNumber;
    }

    public void setNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** The user says they already have a plan: the steps go on without a new one being chosen. */
    public void setTryAlreadyPlan(boolean tryAlreadyPlan) {
        this.tryAlreadyPlan = tryAlreadyPlan;
    }
}
