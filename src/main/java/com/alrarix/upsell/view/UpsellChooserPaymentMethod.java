/*
 * Lists the user's payment methods during an upsell and passes each choice or new method to a
 * presenter, which calls back into this fragment through UpsellChooserPaymentMethodMVP.View.
 * onAttach stores the host as UpsellCallback, onCreate builds the presenter, and onViewCreated
 * finds the list before calling presenter.init(). Adding a method opens AddPaymentMethodActivity.
 * Its result comes back through onActivityResult and then either changes fragment or reaches the
 * presenter. Navigation, titles and finishing all go through mCallback.
 */
package com.alrarix.upsell.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.models.PaymentVO;
import com.alrarix.payment_methods.contract.OnPaymentMethodClickListener;
import com.alrarix.payment_methods.view.PaymentMethodsAdapter;
import com.alrarix.payment_methods.view.PaymentMethodsViewHolder;
import com.alrarix.register_number.view.AddPaymentMethodActivity;
import com.alrarix.ui.adapter.BaseAdapter;
import com.alrarix.upsell.contract.UpsellChooserPaymentMethodMVP;
import com.alrarix.upsell.model.UpsellChooserPaymentMethodModel;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.presenter.UpsellChooserPaymentMethodPresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.draralor.imk.events.ModifyPaymentEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpsellChooserPaymentMethod extends AbstractFragment implements OnPaymentMethodClickListener, UpsellChooserPaymentMethodMVP.View {

    /**
     * Request code for AddPaymentMethodActivity; UpsellCompleteRegisterFragment also uses it for
     * its own launch and result check.
     */
    public static final int REQUEST_CODE = 1;
    private UpsellCallback mCallback;
    private UpsellChooserPaymentMethodMVP.Presenter presenter;
    private RecyclerView recyclerView;

    @Override
    public void setTitle(@Nullable String title) {
        // Calls mCallback with no null check, so it relies on onAttach having run first.
        mCallback.setTxtTitle(title);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.paymentList);
        // The presenter starts only after recyclerView is assigned, because setListPayments writes
        // to that field.
        presenter.init();
        if(mCallback != null){
            mCallback.setBackType(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_list, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!(context instanceof UpsellCallback)) {
            // Fails at attach time when the host lacks UpsellCallback, because every navigation
            // step in this fragment goes through mCallback.
            throw new ClassCastException(requireActivity().getClass().getSimpleName() + " must implement " + UpsellCallback.class.getSimpleName());
        }
        mCallback = (UpsellCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UpsellChooserPaymentMethodPresenter(this,
                new UpsellChooserPaymentMethodModel(getContext(),
                        getArguments()));
    }

    @Override
    public void setListPayments(List<PaymentVO> payments) {
        // Builds a new adapter on each call, replacing the whole list, and passes this fragment as
        // the click listener so that item taps reach onPaymentSelected and onAddPayment.
        BaseAdapter<PaymentVO, OnPaymentMethodClickListener, PaymentMethodsViewHolder> paymentsAdapter = new PaymentMethodsAdapter(context,this);
        paymentsAdapter.setItems(payments);
        recyclerView.setAdapter(paymentsAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception while reading the result, such as one from a null data intent, is shown as
        // a short toast of its text instead of propagating.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only handles results for REQUEST_CODE (1) that come back with result code 2; every
            // other result is ignored.
            if (requestCode == REQUEST_CODE && resultCode == 2) {
                PaymentVO paymentVO = data.getParcelableExtra("PAYMENT_METHOD");
                if (paymentVO != null) {
                    if (paymentVO.isActionNeeded()) {
                        // If action is needed and the type is "PROVISION", the host switches to
                        // fragment 0. Any other type, or no action needed, goes to
                        // presenter.onAddPayment. The constant-first equals also copes with a null
                        // type.
                        if ("PROVISION".equals(paymentVO.getActionType())) {
                            mCallback.changeFragment(0);
                        } else {
                            presenter.onAddPayment(paymentVO);
                        }
                    } else {
                        presenter.onAddPayment(paymentVO);
                    }
                }
            }
        } catch (Exception e) {
            Util.openToastOnActivity(getContext(), e.toString(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onPaymentSelected(PaymentVO paymentVO) {
        // Sends the selection event before the presenter acts on the selection.
        presenter.sendPaymentSelectedEvent(paymentVO);
        presenter.onPaymentSelected(paymentVO);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mCallback != null){
            mCallback.showUserImage(false);
        }
    }

    @Override
    public void onAddPayment(PaymentVO paymentVO) {
        presenter.sendAddPaymentEvent(paymentVO);
        // The chosen method is passed under "PAYMENT_METHOD", the same key onActivityResult reads
        // back.
        Intent intent = new Intent(getContext(), AddPaymentMethodActivity.class);
        intent.putExtra("PAYMENT_METHOD", paymentVO);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void redirectUpdatePaymentFragment(ProductUpsell product,
                                              int alertType,
                                              boolean addPayment,
                                              PaymentVO paymentVO) {
        // Packs the product, alert type, add flag and payment into arguments for fragment 19.
        Bundle args = UpsellNavigationUtils.getBundleProductUpsell(product, alertType,
                addPayment, paymentVO);
        mCallback.changeFragment(19, args);
    }

    @Override
    public void finish() {
        mCallback.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyPaymentEvent modifyPaymentEvent) {
        // An event action of 3 gives alert type 6; any other action leaves it at 0.
        int alertType = 0;
        if (modifyPaymentEvent.getAction() == 3) {
            alertType = 6;
        }
        presenter.showAlertActionSuccess(alertType);
    }
}
