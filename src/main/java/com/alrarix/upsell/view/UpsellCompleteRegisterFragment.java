/*
 * Last step of an upsell registration: it shows the user's payment methods, a link to continue and
 * an optional pincode link, and a presenter decides where to go next. Choosing a listed method
 * goes to presenter.onResultAddPayment. Adding a method first stores it in paymentVO and passes it
 * to presenter.onClickPayment. The add screen can open directly through
 * continueAddingPaymentMethod, or once the user accepts a permission dialog. Its result returns
 * through onActivityResult to the same presenter call. Navigation goes through the host's
 * UpsellCallback, which onAttach checks.
 */
package com.alrarix.upsell.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentVO;
import com.alrarix.payment_methods.contract.OnPaymentMethodClickListener;
import com.alrarix.payment_methods.view.PaymentMethodsAdapter;
import com.alrarix.payment_methods.view.PaymentMethodsViewHolder;
import com.alrarix.register_number.view.AddPaymentMethodActivity;
import com.alrarix.ui.adapter.BaseAdapter;
import com.alrarix.upsell.contract.UpsellCompleteRegisterMVP;
import com.alrarix.upsell.model.UpsellCompleteRegisterModel;
import com.alrarix.upsell.presenter.UpsellCompleteRegisterPresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.alrarix.user_data_permissions.PermissionAlertType;
import com.alrarix.user_data_permissions.PermissionDialogFragment;
import com.facebook.R;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.utils.Util;

import java.util.List;

public class UpsellCompleteRegisterFragment extends AbstractFragment implements
        UpsellCompleteRegisterMVP.View, OnPaymentMethodClickListener {

    private UpsellCompleteRegisterMVP.Presenter presenter;
    private UpsellCallback upsellCallback;
    private TextView btnContinue;
    private RecyclerView recyclerView;
    /**
     * The payment last passed to onAddPayment; continueAddingPaymentMethod sends this field, so it
     * must be set before the add screen opens, including when that happens after the dialog is
     * accepted.
     */
    private PaymentVO paymentVO;
    private TextView pincode;
    private PermissionDialogFragment permissionDialogFragment;
    /**
     * Runs whenever the child fragment manager attaches a PermissionDialogFragment, including one
     * it recreates itself. It keeps a reference and sets this fragment as listener, so Accept and
     * Reject still reach onAcceptClick and onRejectClick.
     */
    private final FragmentOnAttachListener permissionAttachListener = (fragmentManager, fragment) -> {
        if (fragment instanceof PermissionDialogFragment) {
            permissionDialogFragment = ((PermissionDialogFragment) fragment);
            permissionDialogFragment.setListener(this);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.draralor.imk.lib.R.layout.upsell_complete_register, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(com.draralor.imk.lib.R.id.paymentList);
        btnContinue = view.findViewById(com.draralor.imk.lib.R.id.btn_continue);
        // ORs in the underline flag so that the existing paint flags are kept.
        btnContinue.setPaintFlags(btnContinue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnContinue.setOnClickListener(v -> {
            // getActivity() is null when the fragment is not attached to an activity, so the click
            // then does nothing.
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        pincode = view.findViewById(com.draralor.imk.lib.R.id.pincode);
        pincode.setPaintFlags(btnContinue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Pincode taps are left to the presenter rather than navigating here.
        pincode.setOnClickListener(v -> presenter.onClickPincode());
        // The presenter starts after all views are found, because showPayments, showPincode and
        // setTextContinue write to those fields; fonts are applied last.
        presenter.init();
        fonts(view);
    }

    private void fonts(View view) {
        TextViewFunctions.setAmxTypeface(context, view.findViewById(R.id.title),
                "regular");
        TextViewFunctions.setAmxTypeface(context, view.findViewById(com.draralor.imk.lib.R.id.subtitle),
                "regular");
        TextViewFunctions.setAmxTypeface(context, view.findViewById(com.draralor.imk.lib.R.id.bullet_1),
                "regular");
        TextViewFunctions.setAmxTypeface(context, view.findViewById(com.draralor.imk.lib.R.id.bullet_2),
                "regular");
        TextViewFunctions.setAmxTypeface(context, view.findViewById(com.draralor.imk.lib.R.id.bullet_3),
                "regular");
        TextViewFunctions.setAmxTypeface(context, view.findViewById(com.draralor.imk.lib.R.id.btn_active),
                "regular");
        TextViewFunctions.setAmxTypeface(context, view.findViewById(com.draralor.imk.lib.R.id.btn_continue),
                "bold");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists; the model gets the context and this fragment's
        // arguments.
        presenter =
                new UpsellCompleteRegisterPresenter(this,
                        new UpsellCompleteRegisterModel(getContext(), getArguments()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof UpsellCallback)) {
            // Fails at attach time if the host lacks UpsellCallback, since all redirects depend on
            // it.
            throw new ClassCastException(
                    getActivity().getClass().getSimpleName() +
                            " must implement " +
                            UpsellCallback.class.getSimpleName());
        }
        upsellCallback = (UpsellCallback) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Matches the request code used in continueAddingPaymentMethod, so the two must change
            // together; only result code 2 is handled.
            if (requestCode == UpsellChooserPaymentMethod.REQUEST_CODE && resultCode == 2) {
                PaymentVO paymentVO = data.getParcelableExtra("PAYMENT_METHOD");
                if (paymentVO != null) {
                    presenter.onResultAddPayment(paymentVO);
                }
            }
        } catch (Exception e) {
            // Exceptions here, such as one from a null data intent, become a short toast of their
            // text.
            Util.openToastOnActivity(getContext(), e.toString(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showPayments(@NonNull List<PaymentVO> payments) {
        // Each call replaces the adapter and its items, with this fragment as click listener.
        BaseAdapter<PaymentVO, OnPaymentMethodClickListener, PaymentMethodsViewHolder> paymentsAdapter =
                new PaymentMethodsAdapter(context, this);
        paymentsAdapter.setItems(payments);
        recyclerView.setAdapter(paymentsAdapter);
    }

    @Override
    public void continueAddingPaymentMethod() {
        Intent intent = new Intent(getContext(), AddPaymentMethodActivity.class);
        intent.putExtra("PAYMENT_METHOD", paymentVO);
        startActivityForResult(intent, UpsellChooserPaymentMethod.REQUEST_CODE);
    }

    @Override
    public void showAlertTelmexPermission(PaymentVO paymentVO) {
        permissionDialogFragment = PermissionDialogFragment.Companion.newInstance(PermissionAlertType.TELMEX);
        FragmentManager fragmentManager = getChildFragmentManager();
        // Re-attach the listener when the dialog is restored by the fragment manager
        fragmentManager.removeFragmentOnAttachListener(permissionAttachListener);
        fragmentManager.addFragmentOnAttachListener(permissionAttachListener);
        // Not cancelable, so the dialog closes only through its Accept or Reject buttons, not
        // through back or an outside touch.
        permissionDialogFragment.setCancelable(false);
        permissionDialogFragment.show(getChildFragmentManager(), "PermissionDialogFragment");
    }

    @Override
    public void onAcceptClick(@NonNull DialogFragment dialogFragment) {
        // Saves the acceptance to disk before the add-payment screen opens, then closes the
        // dialog.
        PersistentDataDiskUtility.getInstance().saveUserAcceptTelmexPermission(getContext());
        continueAddingPaymentMethod();
        dialogFragment.dismiss();
    }

    @Override
    public void onRejectClick(@NonNull DialogFragment dialogFragment) {
        // Reject only closes the dialog; no add-payment screen opens and paymentVO keeps its
        // value.
        dialogFragment.dismiss();
    }

    @Override
    public void onPaymentSelected(PaymentVO paymentSelected) {
        // A payment picked from the list goes through the same presenter call as one returned from
        // the add screen.
        presenter.onResultAddPayment(paymentSelected);
    }

    @Override
    public void redirectPincode(PaymentGroup paymentGroupSelected) {
        if (upsellCallback != null) {
            // The payment group is stored on the host before switching to fragment 14, whose
            // bundle does not include it.
            upsellCallback.setPaymentGroup(paymentGroupSelected);
            upsellCallback.changeFragment(14,
                    UpsellNavigationUtils.getBundlePincodeNavigation());
        }
    }

    @Override
    public void redirectChooserPlan(PaymentGroup paymentGroupSelected) {
        if (upsellCallback != null) {
            // Unlike the pincode redirect, the payment group travels in the arguments bundle of
            // fragment 3.
            upsellCallback.changeFragment(3,
                    UpsellNavigationUtils.getBundlePaymentGroup(paymentGroupSelected));
        }
    }

    @Override
    public void redirectFamilyScreen(@UpsellActivity.FamilyType int paymentStatus) {
        if (upsellCallback != null) {
            upsellCallback.updateFamilyPlanProvision(paymentStatus);
        }
    }

    @Override
    public void redirectOnboardingPlan(PaymentGroup paymentGroupSelected) {
        if (upsellCallback != null) {
            upsellCallback.changeFragment(18,
                    UpsellNavigationUtils.getBundlePaymentGroup(paymentGroupSelected));
        }
    }

    @Override
    public void onAddPayment(PaymentVO paymentVO) {
        // Stored before the presenter runs, because continueAddingPaymentMethod reads this field
        // whether it is called directly or after the dialog is accepted.
        this.paymentVO = paymentVO;
        presenter.onClickPayment(paymentVO);
    }

    @Override
    public void setToolbarConfig() {
        // Uses the callback without a null check, so it relies on onAttach having run.
        upsellCallback.showUserImage(false);
    }

    @Override
    public void showDialogSubscription() {
        if (this.upsellCallback != null) {
            this.upsellCallback.showDialogSubscription();
        }
    }

    @Override
    public void showPincode(boolean isVisible) {
        pincode.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBackConfig(int backNavigation) {
        if (upsellCallback != null) {
            upsellCallback.setBackType(backNavigation);
        }
    }

    @Override
    public void setTextContinue(String textCta) {
        btnContinue.setText(textCta);
    }

}
