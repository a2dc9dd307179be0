/*
 * Shows the outcome screen after a plan purchase. onCreate clears the cached subscription, reads a
 * product and a user from the arguments, and links a presenter with a model that holds them.
 * onViewCreated binds four text fields and a button, then asks the presenter to fill the plan
 * info; setPlanInfo is the view method that writes price, expiration, cycle and card into those
 * fields. The enjoy button and goHome both hand control to the host activity through the callback
 * captured in onAttach, and presenter errors appear as a simple dialog.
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
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrarix.interfaces.UpsellBRCallback;
import com.alrarix.interfaces.mvp.UpsellBRSuccessMVP;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.alrarix.mvp.models.UpsellBRSuccessModel;
import com.alrarix.presenter.UpsellBRSuccessPresenter;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class UpsellBRSuccessFragment extends AbstractFragment implements View.OnClickListener, UpsellBRSuccessMVP.View {

    /**
     * Host activity, assigned only when it implements UpsellBRCallback; onAttach does not throw
     * otherwise, so this can stay null.
     */
    private UpsellBRCallback mCallback;
    private UpsellBRSuccessMVP.Presenter presenter;

    private TextView txtPlanPrice, txtPlanPeriodicity, txtPlanExpiration,
            txtPlanPaymentMethod;
    private ScrollView mContainer;
    private Button btnEnjoy;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new UpsellBRSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, recreation included, so cached subscription data is dropped
        // before the model is built.
        MySubscriptionController.clearSubscriptionCache(getContext());

        // Both values stay null when the fragment has no arguments, and the model then receives
        // nulls.
        ProductsReq.Product product = null;
        PaymentOptionsReq.User user = null;
        if (getArguments() != null) {
            product = getArguments().getParcelable(ProductsReq.Product.ID);
            user = getArguments().getParcelable(PaymentOptionsReq.User.ID);
        }

        // The presenter needs this view, the model needs the presenter, and the model is handed
        // back last; the link must be complete before onViewCreated calls fillPlanInfo.
        presenter = new UpsellBRSuccessPresenter(this);
        UpsellBRSuccessModel model = new UpsellBRSuccessModel(presenter, getContext());
        model.setProduct(product);
        model.setUser(user);
        presenter.setModel(model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_br_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtPlanPrice = view.findViewById(R.id.txt_plan_price);
        txtPlanPeriodicity = view.findViewById(R.id.txt_plan_periodicity);
        txtPlanExpiration = view.findViewById(R.id.txt_plan_expiration);
        txtPlanPaymentMethod = view.findViewById(R.id.txt_plan_payment_method);
        mContainer = view.findViewById(R.id.vMainContainer);
        btnEnjoy = view.findViewById(R.id.btn_enjoy);

        btnEnjoy.setOnClickListener(this);

        // Called only after every field above is bound, so values pushed into the view have
        // somewhere to go.
        presenter.fillPlanInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, using the activity and root view kept by AbstractFragment.
        Util.hideKeyboard(activity, getRootView());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UpsellBRCallback) {
            mCallback = (UpsellBRCallback) context;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_enjoy) {
            mCallback.goHome();
        }
    }

    @Override
    public void setPlanInfo(String price, String expiration, String cycle, String creditCard) {
        txtPlanPrice.setText(price);
        txtPlanExpiration.setText(expiration);
        txtPlanPaymentMethod.setText(creditCard);
        txtPlanPeriodicity.setText(cycle);
    }

    public void goHome() {
        mCallback.goHome();
    }

    @Override
    public void showDialogError(String errorSubscription) {
        DialogCustom.simpleDialog(getActivity(), errorSubscription, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-resolves the background drawable so the variant for the new configuration is applied
        // without recreating the fragment.
        mContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.background_new_experience));
    }

}
