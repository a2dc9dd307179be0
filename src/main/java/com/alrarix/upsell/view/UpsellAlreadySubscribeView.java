/*
 * Shows an upsell screen for a user who already holds a subscription, and lets them confirm,
 * change or add the payment method. onAttach takes the host activity as UpsellCallback, onCreate
 * builds the presenter from the context and fragment arguments, and onViewCreated binds the views
 * before calling presenter.init. The presenter then fills the screen through the contract methods,
 * for example setDataInfo and showPaymentActive or showNotPaymentActive. Clicks on the inflated
 * payment views go back to the presenter. Navigation goes to the host as numeric fragment ids, or
 * to AddPaymentMethodActivity, whose result comes back in onActivityResult.
 */
package com.alrarix.upsell.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;

import com.alrarix.components.ApaTextView;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.view.AddPaymentMethodActivity;
import com.alrarix.upsell.contract.DialogFinishSubscriptionCallback;
import com.alrarix.upsell.contract.UpsellAlreadySubscribeContract;
import com.alrarix.upsell.model.UpsellAlreadySubscribeModel;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.presenter.UpsellAlreadySubscribePresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.alrarix.upsell.view.dialog.DialogFinishSubscription;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class UpsellAlreadySubscribeView extends AbstractFragment implements UpsellAlreadySubscribeContract.View {
    public static final String PAYMENT_VO = "PAYMENT_VO";
    public static final String PAYMENT_METHOD_RECENTLY_ADDED = "PAYMENT_METHOD_RECENTLY_ADDED";
    public static final String BUNDLE_PAYMENT_SELECTED = "payment_selected";
    /**
     * Host activity, set in onAttach; used for navigation, the title and the toolbar. Some methods
     * use it without a null check, so they assume the fragment is attached.
     */
    private UpsellCallback mCallback;
    /**
     * Created in onCreate, so it exists before onViewCreated calls init and before onDestroy
     * releases it.
     */
    private UpsellAlreadySubscribeContract.Presenter presenter;
    private EditText inputCVV;
    private AppCompatImageView imgIcon;
    private FrameLayout rootPayment;
    private TextView txtTitle;
    private ApaTextView txtTermsAndConditions;
    private ApaTextView txtLegal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_already_subscribe, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgIcon = view.findViewById(R.id.img_banner_icon);
        rootPayment = view.findViewById(R.id.root_payment);
        txtTitle = view.findViewById(R.id.txt_title);
        txtTermsAndConditions = view.findViewById(R.id.terms_and_conditions);
        txtLegal = view.findViewById(R.id.legal_info);
        // The fields are bound before init because the presenter reports back through setters such
        // as setLegal and showNewTitle, which use them directly.
        presenter.init();
        setFonts(view);

    }

    @Override
    public void setTermsAndCondition(String termsAndConditions) {
        txtTermsAndConditions.setText(termsAndConditions);
    }

    @Override
    public void setLegal(String legal) {
        txtLegal.setText(legal);
    }

    @Override
    public void redirectPincodeFragment() {
        // Navigation is only a numeric id handed to the host, which decides which screen it opens;
        // redirectRedeemPincodeFragment works the same way with its own id.
        mCallback.changeFragment(13);
    }

    @Override
    public void redirectRedeemPincodeFragment() {
        mCallback.changeFragment(14);
    }

    @Override
    public void setTitle(@Nullable String title) {
        // Guarded because the presenter may report a title while the fragment is not attached to a
        // host.
        if (mCallback != null) {
            mCallback.setTxtTitle(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model receives the arguments bundle as given, so whatever the caller put in the
        // arguments is what the presenter works from. onAttach has already run, so getContext is
        // available here.
        presenter = new UpsellAlreadySubscribePresenter(this, new UpsellAlreadySubscribeModel(getContext(), getArguments()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 1 matches startActivityForResult in redirectProvisionFragment, and this
            // code accepts only result code 2 as a returned payment method; every other pair is
            // ignored.
            if (requestCode == 1 && resultCode == 2) {

                // If data is null, this throws and the catch block shows the exception text as a
                // toast.
                PaymentVO paymentVO = data.getParcelableExtra("PAYMENT_METHOD");

                if (paymentVO != null && paymentVO.isActionNeeded()) {
                    // Only a payment that still needs an action causes navigation. An action type
                    // of PROVISION goes to fragment 0 and any other action type goes to fragment
                    // 1. Without a pending action, nothing happens.
                    if ("PROVISION".equals(paymentVO.getActionType())) {
                        mCallback.changeFragment(0);
                    } else {
                        mCallback.changeFragment(1);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while handling the result is shown to the user as the exception text,
            // with 0 passed as the toast length argument.
            Util.openToastOnActivity(getContext(), e.toString(), 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement UpsellCallback; otherwise attaching fails at once with a
        // ClassCastException that names the activity class.
        if (context instanceof UpsellCallback) {
            mCallback = (UpsellCallback) context;
        } else {
            throw new ClassCastException(getActivity().getClass().getSimpleName() +
                    " must implement " + UpsellCallback.class.getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCallback != null) {
            mCallback.showBackToolbar(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getFragmentManager() != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Detaching and re-attaching rebuilds the view, so the layout is inflated again for
            // the new configuration and onViewCreated runs presenter.init again. The
            // allowing-state-loss commit avoids an exception if state was already saved.
            ft.detach(this).attach(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        // The host callback is preferred; without it, the hosting activity is finished directly if
        // there is one.
        if (mCallback != null)
            mCallback.finish();
        else if (getActivity() != null)
            getActivity().finish();
    }

    private void setFonts(View view) {
        TextViewFunctions.setAmxTypeface(getContext(), txtTitle, "bold");
        TextViewFunctions.setAmxTypeface(getContext(), view.findViewById(R.id.txt_pincode), "bold");
        TextViewFunctions.setAmxFontView(getContext(), view.findViewById(R.id.root_info), "regular");
        TextViewFunctions.setAmxTypeface(getContext(), view.findViewById(R.id.txt_title_bundle), "bold");

    }

    /**
     * Fills one inflated payment block: an icon only when img is a positive resource id, the
     * description text, and two click handlers that send idMiPaymentActive back to the presenter.
     * The layout must contain txt_change_payment because it is used without a check.
     */
    private void setViewPayment(View viewPayment, int idMiPaymentActive,
                               @DrawableRes int img, String paymentDescription) {
        TextViewFunctions.setAmxTypeface(getContext(), (TextView) viewPayment.findViewById(R.id.txt_description), "medium");

        // This local is the icon inside the payment block and hides the banner field of the same
        // name.
        AppCompatImageView imgIcon = viewPayment.findViewById(R.id.img_icon);

        if (imgIcon != null && img > 0) {
            imgIcon.setImageResource(img);
        }

        TextView paymentText1 = viewPayment.findViewById(R.id.payment_text1);
        if (paymentText1 != null) {
            TextViewFunctions.setAmxTypeface(getContext(), paymentText1, "medium");
            paymentText1.setText(paymentDescription);
        }

        Button btnBuy = viewPayment.findViewById(R.id.btn_buy);
        if (btnBuy != null) {
            btnBuy.setOnClickListener(v -> presenter.clickBuyConfirm(idMiPaymentActive));
        }

        TextView txtChangePayment = viewPayment.findViewById(R.id.txt_change_payment);
        // ORing in the underline flag keeps every paint flag that is already set and adds only the
        // underline.
        txtChangePayment.setPaintFlags(txtChangePayment.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtChangePayment.setOnClickListener(v -> {
            presenter.clickChangePayment(idMiPaymentActive);
        });

    }

    @Override
    public void setDataInfo(String price, String payment, String periodicity) {
        TextView txtPrice;
        TextView txtPayment;
        TextView txtPeriodicity;


        // getView is null before the view exists or after it is destroyed; each text view is also
        // optional, so a layout without one of them skips that value.
        if (getView() != null) {
            txtPrice = getView().findViewById(R.id.txt_price);
            txtPayment = getView().findViewById(R.id.txt_payment);
            txtPeriodicity = getView().findViewById(R.id.txt_periodicity);

            if (txtPrice != null)
                txtPrice.setText(price);

            if (txtPayment != null)
                txtPayment.setText(payment);

            if (txtPeriodicity != null)
                txtPeriodicity.setText(periodicity);
        }
    }

    @Override
    public void showNewTitle(int img) {
        // Needs a live view and the bound banner icon, so it may only be called after
        // onViewCreated.
        getView().findViewById(R.id.root_new).setVisibility(View.VISIBLE);
        imgIcon.setImageResource(img);
    }

    @Override
    public void showNotPaymentActive() {
        // Inflating with rootPayment as parent attaches the layout to it and returns rootPayment
        // itself. findViewById therefore searches the whole container, and each show call adds to
        // its children rather than replacing them.
        View viewEmptyPayment = LayoutInflater.from(getContext()).inflate(R.layout.view_payment_empty, rootPayment);
        View btnSelectPayment = viewEmptyPayment.findViewById(R.id.btn_select_payment);
        if (btnSelectPayment != null) {
            btnSelectPayment.setOnClickListener(v -> {
                presenter.clickSelectedPayment();
            });
        }
    }

    @Override
    public void showPaymentActive(int idMiPaymentActive, int img, String paymentDescription) {
        // Because the returned view is rootPayment, setViewPayment looks up its ids across all
        // payment blocks that have been added so far.
        View viewPayment = LayoutInflater.from(getContext()).inflate(R.layout.view_payment_info, rootPayment);
        setViewPayment(viewPayment, idMiPaymentActive, img, paymentDescription);
    }

    @Override
    public void showPaymentDetail(int idMyPaymentActive, String paymentDetail) {
        // Both the description text and the active button are optional. A tap on the description
        // reopens payment selection, and the active button sends idMyPaymentActive to the
        // presenter.
        View viewDetailPayment = LayoutInflater.from(getContext()).inflate(R.layout.view_payment_detail, rootPayment);

        TextView txtDescription = viewDetailPayment.findViewById(R.id.txt_description);
        if (txtDescription != null) {
            TextViewFunctions.setAmxTypeface(getContext(), txtDescription, "medium");
            txtDescription.setText(paymentDetail);
            txtDescription.setOnClickListener(v -> {
                presenter.clickSelectedPayment();
            });
        }


        Button btnActive = viewDetailPayment.findViewById(R.id.btn_active);
        if (btnActive != null) {
            btnActive.setOnClickListener(v -> {
                presenter.clickActive(idMyPaymentActive);
            });
        }
    }

    @Override
    public void showSubscriptionDialog() {
        mCallback.showDialogSubscription();
    }

    @Override
    public void showFinishDialog(GenericCallback<Void> genericCallback) {
        // The dialog is dismissed only if it is still visible. genericCallback hears only about
        // confirmation, with a null value, while cancel just closes the dialog.
        DialogFinishSubscription dialogFinishSubscription = new DialogFinishSubscription();
        dialogFinishSubscription.setCallback(new DialogFinishSubscriptionCallback() {
            @Override
            public void onSuccess() {
                if (dialogFinishSubscription.isVisible()) {
                    dialogFinishSubscription.dismiss();
                }
                genericCallback.onSuccess(null);
            }

            @Override
            public void onCancel() {
                if (dialogFinishSubscription.isVisible()) {
                    dialogFinishSubscription.dismiss();
                }
            }
        });
        // Shown through the parent fragment manager, under the dialog class's simple name as tag.
        dialogFinishSubscription.show(getParentFragmentManager(), DialogFinishSubscription.class.getSimpleName());
    }

    @Override
    public void showProvisionTitle(int img) {
        // Needs a live view: the bundle header is made visible, its title font is set, and the
        // image is set only when image_bundle exists.
        getView().findViewById(R.id.root_bundle).setVisibility(View.VISIBLE);
        TextViewFunctions.setAmxTypeface(getContext(), getView().findViewById(R.id.txt_title_bundle), "medium");
        ImageView imgBundle = getView().findViewById(R.id.image_bundle);

        if (imgBundle != null) {
            imgBundle.setImageResource(img);
        }
    }

    @Override
    public void showPincodeTitle() {
        getView().findViewById(R.id.txt_pincode).setVisibility(View.VISIBLE);
    }

    @Override
    public void redirectProvisionFragment() {
        // Builds a payment of type MOBILE with payment entity 2 for the add-payment screen.
        // Request code 1 sends the result to onActivityResult above.
        Intent i = new Intent(getContext(), AddPaymentMethodActivity.class);
        PaymentVO accountBalance = new PaymentVO("MOBILE");
        accountBalance.setPaymentEntity(2);
        i.putExtra("PAYMENT_METHOD", accountBalance);
        startActivityForResult(i, 1);
    }


    @Override
    public void showDialogError(String error, String acceptButton, String cancel, DialogCustom.CallbackConnection callbackConnection) {
        // Uses the inherited activity field, so a host activity must be set. The dialog cannot be
        // closed by back or outside touch. The left button only dismisses it; the right button
        // dismisses it and then calls onRetrying if a callback was given.
        View viewDialog = DialogCustom.alertStyle3Factory(activity.getLayoutInflater(), "", error, "", acceptButton, cancel);
        DialogCustom dialog = new DialogCustom(activity, viewDialog, false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View btnCancel = viewDialog.findViewById(R.id.btn_left);
        View btnRetry = viewDialog.findViewById(R.id.btn_right);
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        btnRetry.setOnClickListener(v -> {
            dialog.dismiss();
            if (callbackConnection != null)
                callbackConnection.onRetrying();
        });
        dialog.show();
    }

    @Override
    public void redirectPaymentFragment(ProductUpsell productUpsell) {
        // The product is packed into a bundle by UpsellNavigationUtils and passed with fragment id
        // 17.
        mCallback.changeFragment(17, UpsellNavigationUtils.getBundleProductUpsell(productUpsell));
    }
}
