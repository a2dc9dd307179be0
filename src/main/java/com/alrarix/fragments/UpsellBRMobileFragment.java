/*
 * Subscribes the user to a product paid through a mobile number that is confirmed by an SMS code.
 * The product from the arguments goes into the model, and the presenter then drives the screen in
 * two steps. updateViews moves it to the second step by showing the code field and resend link,
 * relabelling the button and switching the text below them. The base class's SMS dialog,
 * setSMSCode and onClickBtnValidate let the presenter fill in a code and submit it through the
 * same click path a user takes. Results go to the host: onSuccess and redirectProvision lead to
 * changeConfirmPlan, redirectCongrats to the congratulations step, and refreshSubscription home.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.alrarix.interfaces.UpsellBRCallback;
import com.alrarix.interfaces.mvp.UpsellBRMobileMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.alrarix.mvp.models.UpsellBRMobileModel;
import com.alrarix.presenter.UpsellBRMobilePresenter;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

public class UpsellBRMobileFragment extends SmsAbstractFragment implements View.OnClickListener, UpsellBRMobileMVP.View {

    private TextInputEditText edtPhone;
    private TextInputEditText edtConfirmSms;
    private Button btnValidate;
    private TextView txtResend;
    private UpsellBRCallback mCallback;
    private UpsellBRMobileMVP.Presenter<UpsellBRMobileModel> mPresenter;
    private ViewSwitcher mSwitcher;
    /**
     * Package-private and read from the arguments; null when absent, and forwarded as it is.
     */
    ProductsReq.Product product;

    public static Fragment newInstance(Bundle extras) {
        Fragment fragment = new UpsellBRMobileFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        if (getArguments() != null) {
            product = getArguments().getParcelable(ProductsReq.Product.ID);
        }
        mPresenter = new UpsellBRMobilePresenter(this);
        // The model takes the activity and the inherited analytics manager along with the
        // presenter.
        UpsellBRMobileModel model = new UpsellBRMobileModel(mPresenter, getActivity(), mAnalyticsManager);
        model.setProduct(product);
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_br_mobile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews();
    }

    @Override
    protected SMSReceiverCallback getSMSReceiverCallback() {
        // Returns null; a receiver callback for the SMS dialog arrives through showDialogSMS
        // instead.
        return null;
    }

    private void setViews() {
        edtPhone = (TextInputEditText) getView().findViewById(R.id.edt_phone);
        edtPhone.setHint(ApaManager.getInstance().getMetadata().getString("title_hint_number"));
        edtConfirmSms = (TextInputEditText) getView().findViewById(R.id.edt_confirm_sms);
        edtConfirmSms.setHint(ApaManager.getInstance().getMetadata().getString("upsell_placeholderSMS"));
        txtResend = (TextView) getView().findViewById(R.id.txt_resend_code);
        // OR keeps the text's existing paint flags and adds only the underline.
        txtResend.setPaintFlags(txtResend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtResend.setOnClickListener(this);
        btnValidate = (Button) getView().findViewById(R.id.btn_validate);
        btnValidate.setOnClickListener(this);
        btnValidate.setHint(ApaManager.getInstance().getMetadata().getString("btn_aup_login"));
        // Looked up here so that updateViews can switch it later.
        mSwitcher = (ViewSwitcher) getView().findViewById(R.id.viewSwitcher);
    }

    @Override
    public void updateViews() {
        txtResend.setVisibility(View.VISIBLE);
        edtConfirmSms.setVisibility(View.VISIBLE);
        // Focus moves to the code field so the user can type the code at once.
        edtConfirmSms.requestFocus();
        btnValidate.setText(ApaManager.getInstance().getMetadata().getString("upsell_suscrib"));
        // showNext runs only when the link text is current, because the switcher toggles between
        // its children and a second updateViews call would otherwise switch back.
        if (mSwitcher.getCurrentView().equals(getView().findViewById(R.id.txt_link_confirm)))
            mSwitcher.showNext();
    }

    @Override
    public void showDialogSMS(SMSReceiverCallback smsReceiver) {
        // Both dialog helpers come from SmsAbstractFragment.
        smsDialogShow(smsReceiver);
    }

    @Override
    public void hideDialogSMS() {
        smsDialogDismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_validate:
                // Both trimmed values go to the presenter on each tap, whether or not the code
                // field is shown yet.
                mPresenter.validateNumber(edtPhone.getText().toString().trim(), edtConfirmSms.getText().toString().trim());
                break;
            case R.id.txt_resend_code:
                // The code is resent to whatever number the phone field holds at that moment.
                mPresenter.resendCode(edtPhone.getText().toString().trim());
                break;
        }
    }

    @Override
    public void showToastMsg(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorInPhoneField(String message) {
        edtPhone.setError(message);
    }

    @Override
    public void showErrorInCodeField(String message) {
        edtConfirmSms.setError(message);
    }

    @Override
    public void setSMSCode(String codeSMS) {
        edtConfirmSms.setText(codeSMS);
    }

    @Override
    public void onClickBtnValidate() {
        // Goes through the same onClick path as a user tap, so a filled-in code is validated as if
        // it were typed; the fragment's view must exist.
        getView().findViewById(R.id.btn_validate).callOnClick();
    }

    public void onSuccess() {
        // Only the product is handed to the host.
        mCallback.changeConfirmPlan(product);
    }

    @Override
    public String getPhoneNumber() {
        return edtPhone.getText().toString().trim();
    }

    /** A stored mobile payment: its masked number in the phone field, which then takes no input, and its terms. */
    @Override
    public void showPaymentMethod(String maskCard, String typeCard) {
        edtPhone.setText(maskCard);
        edtPhone.setEnabled(false);
        ((TextView) getView().findViewById(R.id.txt_link_confirm)).setText(typeCard);
    }

    /** The number is provisioned with the code: the plan is confirmed on it, as on success. */
    @Override
    public void redirectProvision() {
        onSuccess();
    }

    @Override
    public void redirectCongrats(PaymentOptionsReq.User user) {
        mCallback.changeFragmentCongrats(product, user);
    }

    @Override
    public void showErrorSubscription() {
        // No dismiss listener is passed, so closing the alert does nothing further here.
        showSimpleAlert(ApaManager.getInstance().getMetadata().getString("msg_error_net"), null);
    }

    @Override
    public void showSimpleAlert(String message, DialogInterface.OnDismissListener listener) {
        DialogCustom.simpleDialog(getActivity(), message, listener);
    }

    /** The user already holds a subscription: it is read again and the purchase flow ends. */
    @Override
    public void refreshSubscription() {
        // Both outcomes go home, so a failed refresh still ends the flow.
        new LoginDataRepository(getContext()).updateUserSubscription(false, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onSuccess(User user) {
                mCallback.goHome();
            }

            @Override
            public void onError(Throwable error) {
                mCallback.goHome();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The presenter is notified first, while this fragment is still whole.
        mPresenter.onDestroyView();
        super.onDestroy();
    }
}
