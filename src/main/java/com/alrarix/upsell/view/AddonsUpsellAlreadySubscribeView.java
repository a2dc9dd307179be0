/*
 * Fragment screen for an add-on upsell shown to a user who is already subscribed, acting as the
 * view half of a presenter contract. onCreate builds the presenter from a model fed with the
 * fragment arguments; onViewCreated binds the widgets and then calls presenter.init, and the
 * presenter drives the screen through the overridden show and set methods. Payment layouts are
 * inflated into rootPayment and their clicks go back to the presenter, while navigation goes
 * through the host activity, which onAttach requires to be an UpsellCallback. The idAddon field,
 * set from the payment type in setViewPayment, later picks the buy button text and which
 * subscription the confirm paths start.
 */
package com.alrarix.upsell.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.alrarix.components.ApaTextView;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.view.AddPaymentMethodActivity;
import com.alrarix.upsell.contract.AddonsUpsellAlreadySubscribeContract;
import com.alrarix.upsell.contract.DialogFinishSubscriptionCallback;
import com.alrarix.upsell.model.AddonsUpsellAlreadySubscribeModel;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.presenter.AddonsUpsellAlreadySubscribePresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.alrarix.upsell.view.dialog.DialogFinishSubscription;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogAddonsSignatureTutorial;
import com.draralor.imk.customviews.dialogs.DialogStartTutorial;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class AddonsUpsellAlreadySubscribeView extends AbstractFragment implements AddonsUpsellAlreadySubscribeContract.View {

    /**
     * Bundle keys shared with UpsellNavigationUtils, which writes the selected payment and the
     * recently-added flag under them.
     */
    public static final String BUNDLE_PAYMENT_SELECTED = "payment_selected";
    public static final String PAYMENT_METHOD_RECENTLY_ADDED = "PAYMENT_METHOD_RECENTLY_ADDED";

    private AddonsUpsellAlreadySubscribeContract.Presenter presenter;
    private FrameLayout rootPayment;
    private AppCompatImageView imgIcon;

    private UpsellCallback mCallback;
    private TextView txtTitle;
    private ApaTextView txtTermsAndConditions;
    private ApaTextView txtLegal;
    /**
     * Stays empty until setViewPayment recognises an add-on payment type; while empty, the confirm
     * dialog and redirectBuyConfirm take their generic paths.
     */
    private String idAddon = "";
    private EditText inputCVV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_already_subscribe, container, false);
    }

    @Override
    public void showPincodeTitle() {
        getView().findViewById(R.id.txt_pincode).setVisibility(View.VISIBLE);
    }

    @Override
    public void redirectPincodeFragment() {
        // The screen ids passed to changeFragment are interpreted by the host activity.
        mCallback.changeFragment(13);
    }

    @Override
    public void redirectProvisionFragment() {
        // Request code 1 is the one onActivityResult checks before reading the returned payment
        // method; the launched activity receives a new mobile-type PaymentVO with payment entity 2
        // under PAYMENT_METHOD.
        Intent intent = new Intent(getContext(), AddPaymentMethodActivity.class);
        PaymentVO paymentVO = new PaymentVO("MOBILE");
        paymentVO.setPaymentEntity(2);
        intent.putExtra("PAYMENT_METHOD", paymentVO);
        startActivityForResult(intent, 1);
    }

    @Override
    public void redirectRedeemPincodeFragment() {
        mCallback.changeFragment(14);
    }

    @Override
    public void redirectPaymentFragment(ProductUpsell productUpsell) {
        // The single-argument overload stores only the product, so the next screen gets no
        // selected-payment or recently-added values.
        Bundle bundle = UpsellNavigationUtils.getBundleProductUpsell(productUpsell);
        mCallback.changeFragment(17, bundle);
    }

    @Override
    public void setDataInfo(String price, String title, String desc) {
        // Returns quietly if the view is gone, and skips any of the three text views missing from
        // the layout; the local txtTitle shadows the field and targets the payment label instead.
        if (getView() != null) {
            TextView txtPrice = getView().findViewById(R.id.txt_price);
            TextView txtTitle = getView().findViewById(R.id.txt_payment);
            TextView txtDesc = getView().findViewById(R.id.txt_periodicity);

            if (txtPrice != null) {
                txtPrice.setText(price);
            }

            if (txtTitle != null) {
                txtTitle.setText(title);
            }

            if (txtDesc != null) {
                txtDesc.setText(desc);
            }
        }
    }

    @Override
    public void setLegal(String text) {
        // txtLegal and txtTermsAndConditions are bound in onViewCreated, so these setters rely on
        // being called after that.
        txtLegal.setText(text);
    }

    @Override
    public void setTermsAndCondition(String text) {
        txtTermsAndConditions.setText(text);
    }

    @Override
    public void setTitle(@Nullable String title) {
        if (mCallback != null) {
            mCallback.setTxtTitle(title);
        }
    }

    @Override
    public void showNewTitle(int image) {
        View rootTitle = getView().findViewById(R.id.root_new);
        rootTitle.setVisibility(View.VISIBLE);
        imgIcon.setImageResource(image);
    }

    @Override
    public void showDialogSucessOrError(String content, String header, String leftBtnText, String rightBtnText, boolean hasCVV, int paymentType) {
        // The dialog is configured through static Companion setters before showDialogFragment
        // creates it by class. Each string argument is a metadata key resolved through ApaManager,
        // not display text.
        DialogAddonsSignatureTutorial.Companion dialogAddonsSignatureTutorial = DialogAddonsSignatureTutorial.Companion;
        dialogAddonsSignatureTutorial.setImgAddons("");
        dialogAddonsSignatureTutorial.setTxtHeader(ApaManager.getInstance().getMetadata().getString(header));
        dialogAddonsSignatureTutorial.setTxtContent1(ApaManager.getInstance().getMetadata().getString(content));
        dialogAddonsSignatureTutorial.setTxtBtnRight(ApaManager.getInstance().getMetadata().getString(rightBtnText));
        dialogAddonsSignatureTutorial.setTxtBtnLeft(ApaManager.getInstance().getMetadata().getString(leftBtnText));
        dialogAddonsSignatureTutorial.setCallbackBtnRigth(() -> {
            // The add-on subscription path runs only when a CVV is involved and setViewPayment has
            // recorded an add-on id; otherwise the presenter repeats the buy confirmation for the
            // same payment type.
            if (hasCVV && !idAddon.equals("")) {
                redirectBuyConfirm();
            } else {
                presenter.clickBuyConfirm(paymentType);
            }
        });
        showDialogFragment(DialogStartTutorial.TAG, DialogAddonsSignatureTutorial.class);
    }

    @Override
    public void showProvisionTitle(int image) {
        View rootTitleBundle = getView().findViewById(R.id.root_bundle);
        rootTitleBundle.setVisibility(View.VISIBLE);

        TextView txtTitle = getView().findViewById(R.id.txt_title_bundle);
        TextViewFunctions.setAmxTypeface(getContext(), txtTitle, "medium");

        ImageView imgBundle = getView().findViewById(R.id.image_bundle);
        if (imgBundle != null) {
            imgBundle.setImageResource(image);
        }
    }

    @Override
    public void showSubscriptionDialog() {
        mCallback.showDialogSubscription();
    }

    @Override
    public void showNotPaymentActive() {
        // inflate with a non-null root attaches the layout to rootPayment and returns rootPayment
        // itself, so the lookup searches the whole container; repeated calls add further children
        // rather than replacing earlier ones.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_payment_empty, rootPayment);

        Button buttonSelectedPayment = view.findViewById(R.id.btn_select_payment);
        if (buttonSelectedPayment != null) {
            buttonSelectedPayment.setOnClickListener(v -> presenter.clickSelectedPayment());
        }
    }

    @Override
    public void showPaymentActive(int paymentType, int idImg, String description) {
        // Uses the same attach-to-container inflate as showNotPaymentActive; setViewPayment then
        // fills in the returned container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_payment_info, rootPayment);
        setViewPayment(view, paymentType, idImg, description);
    }

    @Override
    public void showPaymentDetail(int paymentType, String description) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_payment_detail, rootPayment);

        TextView txtDesDetail = view.findViewById(R.id.txt_description);
        if (txtDesDetail != null) {
            TextViewFunctions.setAmxTypeface(getContext(), txtDesDetail, "medium");
            txtDesDetail.setText(description);
            txtDesDetail.setOnClickListener(v -> presenter.clickSelectedPayment());
        }

        Button buttonActive = view.findViewById(R.id.btn_active);
        if (buttonActive != null) {
            buttonActive.setOnClickListener((v) -> presenter.clickActive(paymentType));
        }

    }

    private void setViewPayment(View view, int paymentType, int idImg, String description) {

        TextView txtDes = view.findViewById(R.id.txt_description);
        TextViewFunctions.setAmxTypeface(getContext(), txtDes, "medium");
        AppCompatImageView imgIconPayment = view.findViewById(R.id.img_icon);

        // Payment types 65 and 66 select the first add-on banner and id, and 67 and 68 select the
        // second; any other type leaves the banner alone and keeps idAddon at its earlier value.
        // For example, paymentType 67 loads the second drawable, sizes the banner to 300 by 300
        // pixels and stores the second id.
        if (imgIcon != null && paymentType == 66 || paymentType == 65) {
            imgIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(view.getContext().getResources(), R.drawable.quelloimage, null)
            );
            imgIcon.getLayoutParams().width = 300;
            imgIcon.getLayoutParams().height = 300;
            imgIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            idAddon = "stingrayqello";
        } else if (paymentType == 68 ||
                paymentType == 67) {
            imgIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(view.getContext().getResources(), R.drawable.stingrayimage, null)
            );
            imgIcon.getLayoutParams().width = 300;
            imgIcon.getLayoutParams().height = 300;
            imgIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            idAddon = "stingraykaraoke";
        }
        imgIconPayment.setImageResource(idImg);

        TextView txtPayDescription = view.findViewById(R.id.payment_text1);
        if (txtPayDescription != null) {
            TextViewFunctions.setAmxTypeface(getContext(), txtPayDescription, "medium");
            txtPayDescription.setText(description);
        }

        Button btnBuy = view.findViewById(R.id.btn_buy);
        // The button text comes from mData keys chosen by idAddon; with an empty id the text from
        // the layout stays.
        switch (idAddon) {
            case "stingrayqello":
                btnBuy.setText(mData.getString("btn_subscription_quello"));
                break;
            case "stingraykaraoke":
                btnBuy.setText(mData.getString("btn_subscription_stingray"));
                break;
        }
        if (btnBuy != null) {
            btnBuy.setOnClickListener(view1 -> presenter.clickBuyConfirm(paymentType));
        }

        TextView txtChangePayment = view.findViewById(R.id.txt_change_payment);
        // ORing in the underline flag keeps the text view's existing paint flags.
        txtChangePayment.setPaintFlags(txtChangePayment.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtChangePayment.setOnClickListener(view2 -> presenter.clickChangePayment(paymentType));
    }

    @Override
    public void showFinishDialog(GenericCallback<Void> callback) {
        DialogFinishSubscription dialogFragment = new DialogFinishSubscription();
        // Both outcomes dismiss the dialog only while it is visible, and only onSuccess forwards
        // to the caller, passing null as the Void result.
        dialogFragment.setCallback(new DialogFinishSubscriptionCallback() {
            @Override
            public void onSuccess() {
                if (dialogFragment.isVisible()) {
                    dialogFragment.dismiss();
                }
                callback.onSuccess(null);
            }

            @Override
            public void onCancel() {
                if (dialogFragment.isVisible()) {
                    dialogFragment.dismiss();
                }
            }
        });
        dialogFragment.show(getParentFragmentManager(), DialogFinishSubscription.class.getSimpleName());

    }

    private void setFonts(View view) {
        // Reads the txtTitle field, so this must run after onViewCreated has bound it.
        TextViewFunctions.setAmxTypeface(getContext(), txtTitle, "bold");
        TextView txtPassCode = view.findViewById(R.id.txt_pincode);
        TextViewFunctions.setAmxTypeface(getContext(), txtPassCode, "bold");

        ViewGroup viewGroup = view.findViewById(R.id.root_info);
        TextViewFunctions.setAmxFontView(getContext(), viewGroup, "regular");

        TextView bundleText = view.findViewById(R.id.txt_title_bundle);
        TextViewFunctions.setAmxTypeface(getContext(), bundleText, "bold");
    }

    private void closeFragment() {
        finish();
    }

    @Override
    public void finish() {
        if (mCallback != null) {
            mCallback.finish();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Acts only on request code 1 with result code 2 and a returned payment that still
            // needs an action: a PROVISION action goes to screen 0 and any other action type to
            // screen 1. If data is null here, the resulting exception is caught and shown as a
            // short toast with its text, like any other failure in this method.
            if (requestCode == 1 && resultCode == 2) {
                PaymentVO paymentSelected = data.getParcelableExtra("PAYMENT_METHOD");
                if (paymentSelected != null && paymentSelected.isActionNeeded()) {
                    if ("PROVISION".equals(paymentSelected.getActionType())) {
                        mCallback.changeFragment(0);
                    } else {
                        mCallback.changeFragment(1);
                    }
                }
            }
        } catch (Exception e) {
            Util.openToastOnActivity(getContext(), e.toString(), Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A context that is not an UpsellCallback makes attach throw ClassCastException, so after
        // a successful attach mCallback is set and is not cleared anywhere in this class.
        if (activity instanceof UpsellCallback) {
            mCallback = (UpsellCallback) activity;
        } else {
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement "
                    + UpsellCallback.class.getSimpleName());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getFragmentManager() != null) {
            // Detaching and reattaching rebuilds the view, which runs onCreateView and
            // onViewCreated again and so calls presenter.init again on the same presenter.
            // commitAllowingStateLoss lets the transaction commit even after state has been saved.
            getFragmentManager().beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter lives as long as the fragment rather than its view, and the model receives
        // getArguments(), which is null if the fragment was created without arguments.
        presenter = new AddonsUpsellAlreadySubscribePresenter(this, new AddonsUpsellAlreadySubscribeModel(getContext(), getArguments()));
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCallback != null) {
            mCallback.showBackToolbar(true);
            mCallback.showUserImage(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets are bound before presenter.init so that any view method the presenter calls
        // during init finds them set; fonts are applied afterwards.
        imgIcon = view.findViewById(R.id.img_banner_icon);
        rootPayment = view.findViewById(R.id.root_payment);
        txtTitle = view.findViewById(R.id.txt_title);
        txtTermsAndConditions = view.findViewById(R.id.terms_and_conditions);
        txtLegal = view.findViewById(R.id.legal_info);
        presenter.init();
        setFonts(view);
    }

    private void redirectBuyConfirm() {
        // Posting to a Handler on the current thread's looper defers the subscription call until
        // the current message, such as the dialog button click, has finished.
        new Handler().post(() -> {
            if (idAddon.equals("stingrayqello")) {
                mCallback.subscriptionQello();
            } else if (idAddon.equals("stingraykaraoke")) {
                mCallback.subscriptionStingray();
            } else {
                // Only the generic upgrade path also closes this screen.
                mCallback.upgradeSubscription();
                finish();
            }
        });
    }
}
