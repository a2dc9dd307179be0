/*
 * Confirms the purchase of one product chosen earlier. The product comes from the arguments and
 * goes into the model along with the inherited analytics manager. Once the view is built,
 * requestPayments lets the presenter fill in the payment detail and price, or ask for a retry. The
 * validate button starts requestSubscription, which ends either in redirectCongrats, passing the
 * product and user to the host, or in a dialog for a user who already has a plan. Cancel and the
 * dialogs' exits lead to UpsellBRCallback.goHome.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrarix.interfaces.UpsellBRCallback;
import com.alrarix.interfaces.mvp.UpsellBRConfirmPlanMVP;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.alrarix.mvp.models.UpsellBRConfirmPlanModel;
import com.alrarix.presenter.UpsellBRConfirmPlanPresenter;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

public class UpsellBRConfirmPlan extends AbstractFragment implements View.OnClickListener, UpsellBRConfirmPlanMVP.View {

    private UpsellBRCallback mCallback;
    /**
     * Held as the concrete presenter class, unlike the interface type used by the other upsell
     * fragments here.
     */
    private UpsellBRConfirmPlanPresenter mPresenter;
    private ScrollView mContainer;

    private ProductsReq.Product mProduct;

    public static Fragment newInstance(Bundle extras) {
        Fragment fragment = new UpsellBRConfirmPlan();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Left null if absent; the model and redirectCongrats receive it as it is.
            mProduct = getArguments().getParcelable(ProductsReq.Product.ID);
        }
        mPresenter = new UpsellBRConfirmPlanPresenter(this);
        UpsellBRConfirmPlanModel model = new UpsellBRConfirmPlanModel(mPresenter, getContext(), mAnalyticsManager);
        model.setProduct(mProduct);
        mPresenter.setModel(model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_confirm_mobile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.txt_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_validate).setOnClickListener(this);
        view.findViewById(R.id.tv_terms_conditions).setOnClickListener(this);

        mContainer = (ScrollView) view.findViewById(R.id.vMainContainer);
        // Requested only after the listeners and container are set, so the presenter's callbacks
        // find a built view.
        mPresenter.requestPayments();
    }

    @Override
    public void showDetailPayment(String detailPayment) {
        // Looked up on each call through getView, so this works only while the fragment's view
        // exists.
        TextView message = (TextView) getView().findViewById(R.id.detail_payment);
        message.setText(detailPayment);
    }

    @Override
    public void showPrice(String price) {
        ((TextView)getView().findViewById(R.id.tv_your_subscription)).setText(price);
    }

    @Override
    public void retryRequest() {
        // Retry calls getPrice, while cancel returns home.
        DialogCustom.dialogErrorConnectionRetryOrCancel(getActivity(), () -> mPresenter.getPrice(), () -> mCallback.goHome()).show();
    }

    @Override
    public void redirectCongrats(PaymentOptionsReq.User user) {
        mCallback.changeFragmentCongrats(mProduct, user);
    }

    @Override
    public void showDialogSubscriptionExist() {
        // A click in the dialog returns home.
        DialogCustom.showDialogUserWithPlan((v) -> mCallback.goHome());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement UpsellBRCallback; otherwise a ClassCastException names the
        // activity and the interface.
        if (context instanceof UpsellBRCallback) {
            mCallback = (UpsellBRCallback) context;
        } else {
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " + UpsellBRCallback.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_validate:
                // The outcome is left to the presenter and reaches this fragment through the view
                // methods above.
                mPresenter.requestSubscription();
                break;
            case R.id.txt_cancel:
                mCallback.goHome();
                break;
            case R.id.tv_terms_conditions:
                NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The background of the scroll container is reloaded on each configuration change.
        mContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.background_new_experience));
    }
}
