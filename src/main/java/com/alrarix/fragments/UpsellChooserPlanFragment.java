/*
 * Lets the user pick a subscription plan from a list of cards. onCreate links a presenter with a
 * model built from the arguments and the analytics manager, and reports the screen. onViewCreated
 * sets up the list and its adapter, requests offers, and reads a one-shot auto-select key from the
 * arguments. Each offer delivered to addOffer is appended to the adapter and selected at once when
 * it matches that key. Going home, switching to another offer screen or jumping to profile
 * completion goes through the UpsellCallback host or the shared ResponsiveUIActivity reference.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.adapters.PlansAdapter;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.interfaces.mvp.ViewUpsellChooserPlanMVP;
import com.alrarix.models.CardPlan;
import com.alrarix.models.Offer;
import com.alrarix.models.ProfileResponse;
import com.alrarix.mvp.models.ViewUpsellChooserPlanModel;
import com.alrarix.presenter.ViewUpsellChooserPlanPresenter;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.customviews.dialogs.NewIncompleteDataDialogFragment;
import com.draralor.imk.lib.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class UpsellChooserPlanFragment extends AbstractFragment implements View.OnClickListener, ViewUpsellChooserPlanMVP.View {

    private ViewUpsellChooserPlanMVP.Presenter mPresenter;
    private PlansAdapter mPlansAdapter;
    private UpsellCallback mCallback;
    /**
     * Key naming the plan to pick automatically; null when none was passed.
     */
    private String autoSelectedPlan;
    /**
     * Built on first use and reused, so later calls show the same dialog with its listeners set
     * once.
     */
    private NewIncompleteDataDialogFragment incompleteDataDialog;

    public UpsellChooserPlanFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new UpsellChooserPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ViewUpsellChooserPlanPresenter(this);
        ViewUpsellChooserPlanMVP.Model model = new ViewUpsellChooserPlanModel(mPresenter, getContext(), mAnalyticsManager, getArguments());
        mPresenter.setModel(model);
        mPresenter.sendAnalyticScreen();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_choose_plan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView subtitle = view.findViewById(R.id.txt_subtitle);
        // Only the subtitle gets the light Roboto face.
        TextViewFunctions.setRobotoTypeface(getActivity(), subtitle, "-Light.ttf");

        TextView noThanks = view.findViewById(R.id.txt_free_user);
        noThanks.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_plan);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each card tap sends analytics before selecting the plan, so the event is recorded even
        // if selection navigates away.
        mPlansAdapter = new PlansAdapter(getActivity(), cardPlan -> {
            UpsellChooserPlanFragment.this.mPresenter.sendAnalyticByCard(cardPlan);
            UpsellChooserPlanFragment.this.mPresenter.onSelectedCardPlan(cardPlan);
        });
        recyclerView.setAdapter(mPlansAdapter);

        // Requested only after the adapter exists, because addOffer writes into mPlansAdapter.
        mPresenter.getOffers();

        // The key is read and then overwritten with null in the arguments bundle; a recreated
        // fragment gets the same bundle, so getString returns null and no plan is picked again.
        if (getArguments() != null) {
            autoSelectedPlan = getArguments().getString("AUTOSELECTED_PLAN");
            getArguments().putString("AUTOSELECTED_PLAN", null);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UpsellCallback) {
            mCallback = (UpsellCallback) context;
        } else {
            // Attaching fails at once, with the host class name in the message, when the host does
            // not implement UpsellCallback.
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " + UpsellCallback.class.getSimpleName());
        }
    }

    @Override
    public void addOffer(CardPlan cardPlan) {
        // The card is always added before the auto-select check, so a matching plan still appears
        // in the list.
        mPlansAdapter.addValue(cardPlan);
        // Keys are matched case-insensitively: upsellFamiliar to type 0, upsellMensual to type 1,
        // upsellSemanal to type 2. Since && binds tighter than ||, each key and type pair is
        // tested as a unit behind the null guard. Example: key UPSELLMENSUAL with a type 1 card
        // selects it; a type 0 card under the same key is only added.
        if (autoSelectedPlan != null && (autoSelectedPlan.equalsIgnoreCase("upsellFamiliar") && cardPlan.getType() == 0 ||
                autoSelectedPlan.equalsIgnoreCase("upsellMensual") && cardPlan.getType() == 1 ||
                autoSelectedPlan.equalsIgnoreCase("upsellSemanal") && cardPlan.getType() == 2)) {
            mPresenter.onSelectedCardPlan(cardPlan);
        }
    }

    @Override
    public void retryRequest() {
        // Retry calls getOffers again; cancel finishes the hosting activity.
        DialogCustom.dialogErrorConnectionRetryOrCancel(getActivity(),
                () -> mPresenter.getOffers(),
                this::finishActivity
        ).show();
    }

    @Override
    public void changeOfferFragment(final ArrayList<Offer> listOffers, final ProfileResponse profileResponse, final String flowName) {
        // Guarded so a detached or unassigned host simply drops the request.
        if (mCallback != null) {
            mCallback.changeOfferFragment(listOffers, profileResponse, flowName);
        }
    }

    @Override
    public void showToastMsg(String errorMsg) {
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showIncompleteDataDialog() {
        // Only the first call builds the dialog, taking its message and cancel text from metadata
        // keys.
        if(incompleteDataDialog == null) {
            incompleteDataDialog = new NewIncompleteDataDialogFragment();
            incompleteDataDialog.setCustomMessage(mApaManager.getMetadata().getString("alert_family_plan_complete_profile"));
            incompleteDataDialog.setCancelMessage(mApaManager.getMetadata().getString("title_alert_cancelar_v2"));
            incompleteDataDialog.setButtonsClickListener(new NewIncompleteDataDialogFragment.ButtonsClickListener() {
                @Override
                public void onClickAccept() {
                    UpsellChooserPlanFragment.this.mPresenter.onClickAcceptCompleteUserData();
                }

                @Override
                public void onClickCancel() {
                    UpsellChooserPlanFragment.this.mPresenter.onClickCancelCompleteUserData();
                }
            });
        }

        // Shown only while a fragment manager is available; otherwise the call does nothing.
        if(incompleteDataDialog != null && getFragmentManager() != null) {
            incompleteDataDialog.show(getFragmentManager(), NewIncompleteDataDialogFragment.TAG);
        }
    }

    @Override
    public void redirectToCompleteUserData() {
        // The upsell activity is finished first, then the shared ResponsiveUIActivity, if one is
        // registered, is moved to the COMPLETAR_MIS_DATOS state.
        if(activity instanceof UpsellActivity) {
            activity.finish();
        }

        ResponsiveUIActivity responsiveUIActivity = MyApplication.getResponsiveUIActivityReference();
        if (responsiveUIActivity != null) {
            responsiveUIActivity.alteraEstadoEExecuta(ResponsiveUIState.COMPLETAR_MIS_DATOS);
        }
    }

    @Override
    public void showFreeUserButton() {
        // Reveals the no-thanks link that onViewCreated already wired to go home.
        getView().findViewById(R.id.txt_free_user).setVisibility(View.VISIBLE);
    }

    @Override
    public void finishActivity() {
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void goHomeOrFinish() {
        if(mCallback != null) {
            mCallback.goHome();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_free_user) {
            if(mCallback != null) {
                mCallback.goHome();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Guarded because a configuration change can arrive when no view exists; the drawable is
        // resolved with the view's own context.
        if(getView() != null) {
            Drawable backgroundDrawable = ContextCompat.getDrawable(getView().getContext(), R.drawable.background_new_experience);
            getView().setBackground(backgroundDrawable);
        }
    }
}
