/*
 * Detail screen for one payment method, showing its masked account and logo with edit and delete
 * buttons. The payment is stored in the fragment arguments and read back in onCreate, where the
 * model and presenter are made. Delete asks for confirmation and lets the presenter remove the
 * method; edit opens AddPaymentMethodActivity. A successful outcome ends in goBackAndReload, which
 * posts a ModifyPaymentEvent for the list screen and pops this screen off the back stack.
 */
package com.alrarix.payment_methods.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.DeletePaymentDialogFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PaymentVO;
import com.alrarix.payment_methods.contract.PaymentMethodsEditionMVP;
import com.alrarix.payment_methods.model.PaymentMethodsEditionModel;
import com.alrarix.payment_methods.presenter.PaymentMethodsEditionPresenter;
import com.alrarix.register_number.view.AddPaymentMethodActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.ModifyPaymentEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

public class PaymentMethodsEditionFragment extends AbstractFragment implements PaymentMethodsEditionMVP.View{

    /**
     * Request code for the edit activity; REQUEST_CODE - 1, which is 2, is the event number sent
     * after a successful edit.
     */
    public static final int REQUEST_CODE = 3;

    private PaymentVO paymentVO;
    private PaymentMethodsEditionMVP.Presenter presenter;
    private PaymentMethodsEditionMVP.Model model;
    private TextView paymentInfo;
    private ApaTextView description;
    private ImageView paymentLogo;
    private ApaButton btnEdit;
    private ApaButton btnDelete;

    /**
     * For the system, which recreates the screen with the payment method kept in its arguments.
     */
    public PaymentMethodsEditionFragment() {
    }

    /**
     * Arguments survive re-creation, so onCreate reads the payment from them rather than relying
     * on the field.
     */
    public PaymentMethodsEditionFragment(PaymentVO paymentVO) {
        this.paymentVO = paymentVO;
        Bundle arguments = new Bundle();
        arguments.putParcelable("PAYMENT_METHOD", paymentVO);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.payment_method_edition, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatImageView backButton = view.findViewById(R.id.btn_back);
        ApaTextView title = view.findViewById(R.id.txt_back);
        description = rootView.findViewById(R.id.title_payment);
        paymentLogo = rootView.findViewById(R.id.image_view_logo);
        paymentInfo = rootView.findViewById(R.id.info_payment);
        btnEdit = rootView.findViewById(R.id.btn_edit);
        btnDelete = rootView.findViewById(R.id.btn_delete);

        backButton.setOnClickListener(view1 -> {
            if (profileMenuCallback != null) {
                profileMenuCallback.onBackNavigation();
            }
        });

        title.setApaText("label_payment_methods");

        btnDelete.setOnClickListener(view1 -> showDeleteAlert());

        btnEdit.setOnClickListener(view1 -> onEditPaymentMethod());

        setupFragment();

    }

    @Override
    public void goBackAndReload(int eventNumber) {
        // Posted before popping, so the list screen, still registered on the bus, reloads with the
        // alert type its onEvent maps from this number.
        BusProvider.getInstance().post(new ModifyPaymentEvent(eventNumber));

        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();

    }

    @Override
    public void showDeleteAlert() {
        DeletePaymentDialogFragment dialog = showDialogFragment(DeletePaymentDialogFragment.TAG,
               DeletePaymentDialogFragment.class);


        if (dialog != null) {
            // Confirming passes the payment shown here, and retries in the presenter reuse the
            // same object.
            dialog.setButtonListener(() -> presenter.onConfirmRemovePayment(paymentVO));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the field with the arguments' copy, so a re-created fragment has its payment;
        // requireArguments throws if no arguments were set.
        paymentVO = requireArguments().getParcelable("PAYMENT_METHOD");

        model = new PaymentMethodsEditionModel(getActivity()) ;
        presenter = new PaymentMethodsEditionPresenter(this, model);
    }

    private void setupFragment(){


        // Card-type payments show a masked number and a logo chosen by card flag, where 2 picks
        // one drawable and any other value the other. Every other id shows the account with the
        // store's phone mask length cut off its start.
        if (paymentVO.getId().equals("CREDIT_CARD")) {
            paymentInfo.setText(maskCreditCard(paymentVO.getAccount()));
            description.setApaText("registered_card");

            final Drawable creditCard = ContextCompat.getDrawable(getContext(),
                    paymentVO.getCardFlag() == 2 ?  R.drawable.ic_border_mastercard : R.drawable.ic_border_visa);

            paymentLogo.setImageDrawable(creditCard);
        } else {

            // substring drops the first phone_mask characters: with 2 and account 5512345678 this
            // shows 12345678, and a mask longer than the account throws.
            paymentInfo.setText(paymentVO.getAccount().substring(ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_mask()));
            description.setApaText("registered_number");

            if (paymentVO.getId().equals("MOBILE")) {

                // In the Mexico store no logo is set for this id.
                if (!Store.isMexico(context)) {
                    paymentLogo.setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.drawable.ic_border_claro));
                }
            } else if (paymentVO.getId().equals("TELMEX")) {
                paymentLogo.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_border_telmex));

                // This id can be deleted but not edited.
                btnEdit.setVisibility(View.GONE);
            }
        }

    }

    private String maskCreditCard(String creditCard){
        // Keeps only the last four characters, so 4111111111111111 becomes ****1111; empty strings
        // and ones of four characters or fewer are returned unchanged.
        if(!Util.isEmpty(creditCard) && creditCard.length()> 4)
            return "****" + creditCard.substring(creditCard.length() - 4);
        else
            return creditCard;
    }


    private void onEditPaymentMethod() {
        Intent intent = new Intent(MyApplication.getAppContext(), AddPaymentMethodActivity.class);

        // The change is made on this.paymentVO itself, so a later delete from this screen sends
        // the same modified object.
        paymentVO.setPaymentEntity(1);

        intent.putExtra("PAYMENT_METHOD", paymentVO);
        startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Expects result code 2, the same value the list screen uses as its request and result
            // code; other results and a null payment extra change nothing.
            if (requestCode == REQUEST_CODE && resultCode == 2) {
                PaymentVO payment = data
                        .getParcelableExtra("PAYMENT_METHOD");
                if (payment != null) {
                    // verifica si se requiere una acción adicional
                    if (payment.isActionNeeded()) {
                        // A PROVISION action opens provisioning and stays on this screen; anything
                        // else goes back with event 2.
                        if (!Util.isEmpty(payment.getActionType())
                                && payment.getActionType().equals("PROVISION"))
                            profileMenuCallback.showProvisionScreen();
                        else
                            goBackAndReload(REQUEST_CODE - 1);
                    } else {
                        goBackAndReload(REQUEST_CODE - 1);
                    }
                }
            }
        } catch (Exception e) {
            Util.openToastOnActivity(getContext(), e.toString(), Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (profileMenuCallback != null)
            profileMenuCallback.getToolbar().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Restores the toolbar hidden in onResume.
        profileMenuCallback.getToolbar().setVisibility(View.VISIBLE);
    }
}
