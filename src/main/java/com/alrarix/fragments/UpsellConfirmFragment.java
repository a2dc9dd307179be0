/*
 * Shows the user's name with accept and cancel buttons for a plan step in the upsell flow.
 * onCreate links a presenter with a model built from the arguments; onViewCreated sets fonts,
 * binds the name field and both buttons, then asks the presenter for user info, which setName
 * writes into the view. Accept hands control to the presenter's cancelPlan, while cancel logs an
 * analytics event and goes home. Presenter outcomes arrive through redirectSuccess, showRetryBuy,
 * redirectUpsell, redirectHome and removePlanInfoFromBackstack, routed to the host's
 * UpsellCallback, the navigation manager or the shared ResponsiveUIActivity.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.interfaces.mvp.ViewUpsellConfirmMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.models.Offer;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.ViewUpsellConfirmModel;
import com.alrarix.presenter.ViewUpsellConfirmPresenter;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class UpsellConfirmFragment extends AbstractFragment implements View.OnClickListener, ViewUpsellConfirmMVP.View {

    private TextView txtName;
    /**
     * Always set after attach, because onAttach throws when the host does not implement
     * UpsellCallback.
     */
    private UpsellCallback mCallback;
    private ViewUpsellConfirmMVP.Presenter mPresenter;

    public UpsellConfirmFragment() {
    }

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new UpsellConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ViewUpsellConfirmPresenter(this);
        ViewUpsellConfirmModel model = new ViewUpsellConfirmModel(mPresenter, getContext(), getArguments());
        mPresenter.setModel(model);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextViewFunctions.setFontAllViews(this);

        txtName = view.findViewById(R.id.txt_name);
        view.findViewById(R.id.btn_accept).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Called after txtName is bound, since the user info ends up in that field through
        // setName.
        mPresenter.getUserInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UpsellCallback) {
            mCallback = (UpsellCallback) context;
        } else {
            // The exception message carries only the interface name.
            throw new ClassCastException(UpsellCallback.class.getSimpleName());
        }
    }

    @Override
    public void setName(String name) {
        txtName.setText(name);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        DialogCustom.dialogConnectionError(getActivity(), null).show();
    }

    @Override
    public void redirectUpsell() {
        // Navigation happens only inside UpsellActivity; under any other host the call does
        // nothing.
        if(getActivity() instanceof UpsellActivity) {
            Bundle args = new Bundle();
            // This is the key and value UpsellChooserPlanFragment reads in onViewCreated, which
            // addOffer then matches to type 0 cards.
            args.putString("AUTOSELECTED_PLAN", "upsellFamiliar");
            NavigationTransactionManager.showFPUpSellerChooserFragment(args, getActivity(), R.id.fragment_container);
        }
    }

    @Override
    public void redirectHome() {
        mCallback.redirect("HOME");
    }

    @Override
    public void removePlanInfoFromBackstack() {
        // Steps back only when PLANOS_INFO is on top of the navigation stack, leaving other
        // screens untouched.
        if (NavigationController.getInstance().peekNav() == ResponsiveUIState.PLANOS_INFO) {
            ResponsiveUIActivity responsiveUIActivity = MyApplication.getResponsiveUIActivityReference();
            if (responsiveUIActivity != null) {
                responsiveUIActivity.backNavagation();
            }
        }
    }

    @Override
    public void showRetryBuy(Offer offer) {
        // Retry shows the loader and repeats the purchase. Cancel shows the loader, removes the
        // subscription, requests a fresh one and goes home, in that order.
        DialogCustom.dialogErrorConnectionRetryOrCancel(getActivity(),
                () -> {
                    showLoading();
                    mPresenter.buyOffer();
                },
                () -> {
                    showLoading();
                    mPresenter.removeSubscription();
                    mPresenter.requestSubscription();
                    redirectHome();
                })
                .show();
    }

    @Override
    public void redirectSuccess(Offer offer, Subscription response, String message) {
        // The success details go to the host, which switches to the completion screen.
        mCallback.changeCompleteFragment(offer, response, message);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_accept) {
            mPresenter.cancelPlan();
        } else if (view.getId() == R.id.btn_cancel) {
            // The three analytics arguments are literal key strings, sent before navigation so the
            // event is logged before leaving the screen.
            AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_CATEGORY_FAMILY_PLAN",
                    "ANALYTICS_KEY_ACTION_HOME",
                    "ANALYTICS_KEY_CONTINUE_INDIVIDUAL");
            redirectHome();
        }
    }


}
