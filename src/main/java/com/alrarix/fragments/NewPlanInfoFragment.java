/*
 * Shows the user's current subscription plan: plan image, price, payment method, payment dates,
 * selectable products, and optional terms and legal text, with buttons to modify or cancel. The
 * presenter is built in onCreate. onViewCreated binds every view and listener before calling
 * presenter.init, so the view setters below find their fields already assigned. Cancelling goes
 * through a confirmation dialog whose button reports back to the presenter, and a CancelPlan event
 * reruns init to refresh the screen. Event-bus registration lasts from onViewCreated to
 * onDestroyView, so events only arrive while the views exist.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.ProductAdapter;
import com.alrarix.components.ApaTextView;
import com.alrarix.interfaces.mvp.NewPlanInfoMVP;
import com.alrarix.mvp.models.NewPlanInfoModel;
import com.alrarix.presenter.NewPlanInfoPresenter;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.CancelPlan;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.lib.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPlanInfoFragment extends AbstractFragment implements NewPlanInfoMVP.View{

    private Button btnCancelSub;
    private Button btnModifySub;
    private ImageView cardPlanTitle;
    private ApaTextView titlePaymentDate;
    private NewPlanInfoMVP.Presenter presenter;
    private TextView txtNextPayment;
    private TextView txtPlanPrice;
    private TextView txtWayToPay;
    private View subscriptionInfo;
    private TextView txtTerms;
    private TextView txtLegal;
    private RecyclerView productsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewPlanInfoModel model =  new NewPlanInfoModel(getActivity());
        presenter = new NewPlanInfoPresenter(this, model);
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration at the end of onViewCreated. Unregistering here stops
        // cancelPlan from calling init after the views are gone.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // profileMenuCallback may be absent, in which case the back button is not touched.
        if (profileMenuCallback != null) {
            profileMenuCallback.showBack(true);
        }

        // On return from the upsell flow, the flag is cleared before popping, so this screen is
        // left once and not again on a later resume. The activity check skips this while the
        // fragment is detached.
        if (presenter.comesFromUpsell() && getActivity() != null) {
            presenter.removeComesUpsell();
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView was assigned in onCreateView, which runs before this method.
        subscriptionInfo = rootView.findViewById(R.id.subscription_info);
        cardPlanTitle = rootView.findViewById(R.id.card_plan_title);
        txtPlanPrice = rootView.findViewById(R.id.txt_plan_price);
        txtWayToPay = rootView.findViewById(R.id.txt_way_to_pay);
        titlePaymentDate = rootView.findViewById(R.id.title_payment_date);
        txtNextPayment = rootView.findViewById(R.id.txt_next_payment);
        productsList = rootView.findViewById(R.id.products_list);
        txtTerms = rootView.findViewById(R.id.terms_and_conditions);
        txtLegal = rootView.findViewById(R.id.legal_info);

        btnModifySub = rootView.findViewById(R.id.button_modify_subscription);
        btnCancelSub = rootView.findViewById(R.id.button_cancel_subscription);
        btnModifySub.setOnClickListener(btnView -> presenter.onModifySubscription());
        btnCancelSub.setOnClickListener(btnView -> presenter.onCancelSubscription());
        // init runs only after every view and click listener is bound. Registration comes last, so
        // cancelPlan never runs before the views exist.
        presenter.init();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void showAlertDialog(int type, @Nullable HomeAbstractDialogFragment.ButtonListener buttonListener) {
        // The null check covers showDialogFragment returning no dialog. A null buttonListener
        // leaves the dialog's listener unset.
        GenericActionDialogFragment alertDialog = showDialogFragment(GenericActionDialogFragment.TAG, GenericActionDialogFragment.class);
        if (alertDialog != null) {
            alertDialog.setType(type);
            if (buttonListener != null) {
                alertDialog.setButtonListener(buttonListener);
            }
        }
    }

    @Override
    public void showCancelPlanDialog(int type, String finalDate) {
        // The dialog receives the final date to display, and its confirm action goes back to
        // presenter.onConfirmCancelSubscription.
        CancelPlanDialogFragment cancelPlanDialogFragment = showDialogFragment(CancelPlanDialogFragment.TAG, CancelPlanDialogFragment.class);
        if (cancelPlanDialogFragment != null){
            cancelPlanDialogFragment.setType(type);
            cancelPlanDialogFragment.setDate(finalDate);
            cancelPlanDialogFragment.setButtonListener(() -> presenter.onConfirmCancelSubscription());
        }
    }

    @Override
    public void showProducts(List<ProductUpsell> products, int defaultProductSelected, int planSource) {
        // Builds a new adapter on every call, carrying the default selection index and the plan
        // source.
        ProductAdapter productAdapter = new ProductAdapter(products, defaultProductSelected, planSource);
        productsList.setAdapter(productAdapter);
    }

    @Override
    public void upgradeSubscriptionEvent() {
        // The event is posted before leaving so other subscribers can react. popBackStack is
        // asynchronous, so this screen is removed afterwards.
        BusProvider.getInstance().post(new UpgradeSubscriptionEvent(3));
        getParentFragmentManager().popBackStack();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in the inherited rootView field, which onViewCreated then searches for the
        // individual views.
        rootView = inflater.inflate(R.layout.subscribed_plan_info, container, false);
        return rootView;
    }

    @Override
    public void setBtnCancelVisibility(boolean visible) {
        // GONE removes the button from layout, so the remaining button takes up the freed space.
        btnCancelSub.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBtnModifyVisibility(boolean visible) {
        btnModifySub.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNextPaymentDate(String nextPaymentDate) {
        txtNextPayment.setText(nextPaymentDate);
    }

    @Override
    public void setPaymentDate(String paymentDate) {
        titlePaymentDate.setText(paymentDate);
    }

    @Override
    public void setPaymentName(String paymentName) {
        txtWayToPay.setText(paymentName);
    }

    @Override
    public void setPlanImage(int imageResource) {
        cardPlanTitle.setImageResource(imageResource);
    }

    @Override
    public void setPlanPrice(String planFormatPrice) {
        txtPlanPrice.setText(planFormatPrice);
    }

    @Override
    public void setSubscriptionInfoVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the block's space, so the layout does not shift when
        // the info is hidden.
        subscriptionInfo.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Null or empty text hides the view, since TextUtils.isEmpty treats both as empty. Otherwise
     * the string is parsed as HTML, so markup such as "<b>Terms</b>" shows in bold, and the view
     * is made visible again in case an earlier call hid it.
     */
    private static void showTextOrHide(String text, TextView textView) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            //noinspection deprecation
            textView.setText(Html.fromHtml(text));
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLegal(String legal) {
        showTextOrHide(legal, txtLegal);
    }

    @Override
    public void showTerms(String terms) {
        showTextOrHide(terms, txtTerms);
    }

    /**
     * Delivered on the main thread. It reloads all plan data through init after a cancellation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelPlan(CancelPlan cancelPlan) {
        presenter.init();
    }
}
