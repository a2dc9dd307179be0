/*
 * Shows the feature comparison for one upsell product and a button to get that plan. The fragment
 * needs a ProductUpsell in its arguments and a host that implements UpsellCallback, and it throws
 * when either is missing. Features come from the metadata PlansComparisonConfig by product ID, and
 * texts come from mData keys. A button click sends an analytics event and hands the product to the
 * presenter, which answers through redirectPaymentFragment or redirectProfileFragment so the host
 * can switch fragments. For product UI type 1, the subscription state may disable the button.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.CompareAdapter;
import com.alrarix.analytics.BaseAnalytics;
import com.alrarix.analytics.SubscriptionAnalytics;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.interfaces.mvp.UpsellCompareMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.config.PlansComparisonConfig;
import com.alrarix.mvp.models.UpsellCompareModel;
import com.alrarix.presenter.UpsellComparePresenter;
import com.alrarix.upsell.model.vo.ProductUI;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.util.List;

public class UpsellCompareFragment extends AbstractFragment implements UpsellCompareMVP.View, View.OnClickListener {

    UpsellCompareMVP.Presenter presenter;
    private PlansComparisonConfig config;
    private Button vButtonCard;
    private ProductUpsell productUpsell;
    private UpsellCallback mCallback;

    /**
     * With the BR gateway, the only check is isCanSubscribe. Otherwise each failed check disables
     * the button, and nothing re-enables it: a net user, a provision subscription, or a payment
     * type that maps to ID 0. A preview subscription returns early, so the net-user check still
     * applies but the provision and payment checks are skipped.
     */
    private void configEditionPlans(MySubscription mySubscription) {
        if (ApaManager.getInstance().getMetadata().usesGatewayBr()) {
            if (!productUpsell.isCanSubscribe()) {
                disabledButton();
            }
        } else {
            if (LoginRegisterReq.isNetUser(MyApplication.getAppContext())) {
                disabledButton();
            }
            if (mySubscription.isPreview()) {
                return;
            }

            if (mySubscription.isProvision()) {
                disabledButton();
            }

            // The payment type is mapped only when its string is non-empty, so an empty type never
            // disables the button.
            if (!mySubscription.getPaymentType().isEmpty()) {
                int paymentType = PaymentType.getPaymentId(mySubscription.getPaymentType());

                if (paymentType == 0) {
                    disabledButton();
                }
            }
        }
    }

    private void disabledButton() {
        // The button is both disabled and drawn at half opacity.
        vButtonCard.setEnabled(false);
        vButtonCard.setAlpha(0.5f);
    }

    /**
     * The bundle must carry a ProductUpsell under ProductUpsell.ID, or onCreate throws.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new UpsellCompareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is required to implement UpsellCallback. Otherwise attaching fails with a
        // ClassCastException whose message is the interface's simple name.
        if (context instanceof UpsellCallback) {
            mCallback = (UpsellCallback) context;
        } else {
            throw new ClassCastException(UpsellCallback.class.getSimpleName());
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_get_plan) {
            if (mCallback != null) {
                Bundle bundle = new Bundle();
                // The product's analytics bundle is copied into a one-element Parcelable array
                // under "items".
                Bundle bundleItem = SubscriptionAnalytics.getEventAnalyticsBundle(productUpsell);
                BaseAnalytics.putParcelableArray(bundle,
                        "items",
                        new Parcelable[]{new Bundle(bundleItem)});

                // The analytics event goes out before the presenter decides where to navigate.
                // context is inherited from the parent class.
                presenter.sendEvent(context, bundle);
                presenter.onSelectedCardPlan(productUpsell);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        if (arguments != null && arguments.containsKey(ProductUpsell.ID)) {
            productUpsell = arguments.getParcelable(ProductUpsell.ID);
        }

        // This fails fast, because onViewCreated and onClick dereference productUpsell without
        // checks.
        if (productUpsell == null) {
            throw new RuntimeException("this fragment needs a ProductUpsell object");
        }

        presenter = new UpsellComparePresenter(this, new UpsellCompareModel(getContext()));
        config = ApaManager.getInstance().getMetadata().getPlansComparisonConfig();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //get elements
        ProductUI productUI = productUpsell.getProductUI();
        // The comparison rows are the features configured for this product ID in the config read
        // in onCreate.
        List<PlansComparisonConfig.Feature> features = config.getFeaturesById(productUpsell.getId());
        TextView title = view.findViewById(R.id.btn_get_plan_title);
        vButtonCard = view.findViewById(R.id.btn_get_plan);
        RecyclerView recyclerView = view.findViewById(R.id.view_upsell_recyclerView);
        TextView featuresWill = view.findViewById(R.id.fature_check_plan);

        //init adapter and divider
        CompareAdapter adapter = new CompareAdapter(features);
        DividerItemDecoration dividerDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        //set values
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerDecorator);
        // Only product ID 64 replaces the title. For other IDs the layout's own title text stays.
        if (productUpsell.getId() == 64) {
            title.setText(presenter.getFamiliarPlanTitle());
        }

        String aliasPlan = productUpsell.getId() == 64
                ? "plan_alias_familiar"
                : "plan_alias_unlimited";
        // The button text key comes from the product UI, and the alias key chosen above gives the
        // features heading.
        String getPlanLang = mData.getString(productUI.getButton());
        String aliasLang = mData.getString(aliasPlan);

        vButtonCard.setText(getPlanLang);
        featuresWill.setText(aliasLang);

        //add listener
        vButtonCard.setOnClickListener(this);

        if (productUI.getType() == 1) {//edition plans
            // This comes after vButtonCard is bound and its listener set, since it may disable the
            // same button.
            configEditionPlans(MySubscription.getInstance(MyApplication.getAppContext()));
        }
        presenter.sendScreenName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_compare, container, false);
    }

    @Override
    public void redirectPaymentFragment(ProductUpsell productUpsell) {
        if (mCallback != null) {
            // The host receives code 16 together with the product bundle from
            // UpsellNavigationUtils.
            mCallback.changeFragment(16, UpsellNavigationUtils.getBundleProductUpsell(productUpsell));
        }
    }

    @Override
    public void redirectProfileFragment(ProductUpsell productUpsell) {
        if (mCallback != null) {
            // The same as redirectPaymentFragment, but with code 10.
            mCallback.changeFragment(10, UpsellNavigationUtils.getBundleProductUpsell(productUpsell));
        }
    }

    @Override
    public void finish() {
        // This relies on onAttach having set mCallback, which throws for any host that is not an
        // UpsellCallback.
        mCallback.finish();
    }
}
