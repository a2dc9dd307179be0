/*
 * Shows a list of plans and passes the one the user picks to the host activity. The presenter is
 * built with its model in onCreate, and onViewCreated sets up the list, whose row clicks go to
 * presenter.onSelectedCardPlan, before asking for the plans. The presenter answers with one
 * addOffer call per plan, retryRequest on failure, or changeSelectedPlan with the chosen product,
 * which is forwarded to UpsellBRCallback.changeFragmentBuyPlan. The free-user text sends the user
 * home instead.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.adapters.PlansAdapter;
import com.alrarix.interfaces.UpsellBRCallback;
import com.alrarix.interfaces.mvp.UpsellBRChooserPlanMVP;
import com.alrarix.models.CardPlan;
import com.alrarix.models.ProductsReq;
import com.alrarix.mvp.models.UpsellBRChooserPlanModel;
import com.alrarix.presenter.UpsellBRChooserPlanPresenter;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

public class UpsellBRChooserPlanFragment extends AbstractFragment implements View.OnClickListener, UpsellBRChooserPlanMVP.View {

    private UpsellBRCallback mCallback;
    private PlansAdapter mPlansAdapter;
    private UpsellBRChooserPlanMVP.Presenter mPresenter;
    private LinearLayout mContainer;

    /**
     * The bundle is attached unchanged; this fragment does not read its arguments.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new UpsellBRChooserPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new UpsellBRChooserPlanPresenter(this);
        UpsellBRChooserPlanModel model = new UpsellBRChooserPlanModel(mPresenter, getContext());
        mPresenter.setModel(model);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement UpsellBRCallback, or attaching throws a ClassCastException
        // naming the activity class.
        if (context instanceof UpsellBRCallback) {
            mCallback = (UpsellBRCallback) context;
        } else {
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " + UpsellBRCallback.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_choose_plan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
        TextViewFunctions.setRobotoTypeface(getActivity(), subtitle, "-Light.ttf");

        TextView txtFreeUser = (TextView) view.findViewById(R.id.txt_free_user);
        // The free-user link is made visible in code and handled by onClick below.
        txtFreeUser.setVisibility(View.VISIBLE);
        txtFreeUser.setOnClickListener(this);

        mContainer = (LinearLayout) view.findViewById(R.id.vMainContainer);

        RecyclerView recyclerPlan = (RecyclerView) getView().findViewById(R.id.recycler_plan);
        recyclerPlan.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before getPlans runs, since each addOffer call appends to it; a
        // row click hands its value to the presenter, not straight to the host.
        mPlansAdapter = new PlansAdapter(getActivity(), (v) -> mPresenter.onSelectedCardPlan(v));
        recyclerPlan.setAdapter(mPlansAdapter);
        // Called last so that every callback it triggers finds the adapter and container already
        // set.
        mPresenter.getPlans();
    }

    @Override
    public void addOffer(CardPlan cardPlan) {
        mPlansAdapter.addValue(cardPlan);
    }

    @Override
    public void retryRequest() {
        // Retry asks for the plans again; cancel closes the activity through finishActivity.
        DialogCustom.dialogErrorConnectionRetryOrCancel(getActivity(), () -> {
            mPresenter.getPlans();
        }, () -> finishActivity()).show();
    }

    @Override
    public void changeSelectedPlan(ProductsReq.Product product) {
        mCallback.changeFragmentBuyPlan(product);
    }

    @Override
    public void finishActivity() {
        // getActivity is null once the fragment is detached, and in that case nothing is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_free_user:
                mCallback.goHome();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The background drawable is loaded again on each configuration change; mContainer is the
        // view found in onViewCreated.
        mContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.background_new_experience));
    }
}
