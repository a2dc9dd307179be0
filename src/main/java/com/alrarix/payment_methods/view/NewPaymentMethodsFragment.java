/*
 * Screen that lists payment methods and starts adding or viewing one. The presenter is created in
 * onCreate and asked to load once the list view is found in onViewCreated, and it calls back
 * showPaymentMethods, showAlertDialog and showPaymentDetail. Adding a method opens
 * AddPaymentMethodActivity, sometimes after an info dialog or a one-time permission dialog. Its
 * result, or a ModifyPaymentEvent from the edition screen over the event bus, makes the presenter
 * clear its cache and reload with an alert type.
 */
package com.alrarix.payment_methods.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.components.ApaTextView;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.GenericActionDialogFragment;
import com.alrarix.fragments.HomeAbstractDialogFragment;
import com.alrarix.models.PaymentVO;
import com.alrarix.payment_methods.contract.NewPaymentMethodsContract;
import com.alrarix.payment_methods.contract.OnPaymentMethodClickListener;
import com.alrarix.payment_methods.model.NewPaymentMethodsModel;
import com.alrarix.payment_methods.presenter.NewPaymentMethodsPresenter;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.register_number.view.AddPaymentMethodActivity;
import com.alrarix.user_data_permissions.PermissionAlertType;
import com.alrarix.user_data_permissions.PermissionDialogFragment;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.ModifyPaymentEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPaymentMethodsFragment extends AbstractFragment
        implements OnPaymentMethodClickListener, NewPaymentMethodsContract.View {

    /**
     * Used both as the request code and as the result code expected back from
     * AddPaymentMethodActivity.
     */
    public static final int REQUEST_CODE = 2;

    private NewPaymentMethodsContract.Presenter presenter;
    /**
     * Payment chosen in onAddPayment, kept so continueAddingPaymentMethod can still send it after
     * the permission dialog is accepted.
     */
    private PaymentVO currentPayment;
    private RecyclerView recyclerView;
    private PermissionDialogFragment permissionDialogFragment;
    /**
     * Binds this fragment as the listener of any PermissionDialogFragment attached to the child
     * manager, including one the fragment manager re-creates, so accept and reject still reach
     * onAcceptClick and onRejectClick.
     */
    private final FragmentOnAttachListener permissionAttachListener = (fragmentManager, fragment) -> {
        if (fragment instanceof PermissionDialogFragment) {
            permissionDialogFragment = (PermissionDialogFragment) fragment;
            permissionDialogFragment.setListener(this);
        }
    };



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_payment_list, container, false);
    }

    private void continueAddingPaymentMethod(){
        Intent intent = new Intent(MyApplication.getAppContext(), AddPaymentMethodActivity.class);
        intent.putExtra("PAYMENT_METHOD", currentPayment);
        // The result comes back to onActivityResult under REQUEST_CODE.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Both codes must be 2; any other result, or a null payment extra, leaves the list
            // unchanged, and exceptions such as one from a null data intent are shown as a toast.
            if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
                PaymentVO payment = data
                        .getParcelableExtra("PAYMENT_METHOD");
                if (payment != null) {
                    // verifica si se requiere una acción adicional
                    if (payment.isActionNeeded()) {
                        // A PROVISION action type goes to the provisioning screen without
                        // reloading; any other action type, like no action at all, reloads with
                        // alert type 4.
                        if(!Util.isEmpty(payment.getActionType())
                                && payment.getActionType().equals("PROVISION"))
                            profileMenuCallback.showProvisionScreen();
                        else
                            presenter.showAlertActionSuccess(4);
                    } else {
                        presenter.showAlertActionSuccess(4);
                    }
                }
            }
        } catch (Exception e) {
            Util.openToastOnActivity(getContext(), e.toString(), Toast.LENGTH_SHORT);
        }
    }

    private void showTelmexPermissionAlert() {
        this.permissionDialogFragment = PermissionDialogFragment.Companion.newInstance(PermissionAlertType.TELMEX);

        // Removing before adding keeps a single registration when the dialog is shown more than
        // once.
        getChildFragmentManager().removeFragmentOnAttachListener(permissionAttachListener);
        getChildFragmentManager().addFragmentOnAttachListener(permissionAttachListener);

        this.permissionDialogFragment.setCancelable(false);
        this.permissionDialogFragment.show(getChildFragmentManager(), PermissionDialogFragment.getTAG());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new NewPaymentMethodsPresenter(new NewPaymentMethodsModel(getContext()), this);

        // Registered until onDestroy, so events posted while the edition screen is on top still
        // reach onEvent.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);

        // Restores the toolbar that onResume hides.
        profileMenuCallback.getToolbar().setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyPaymentEvent event) {
        // Maps event action to alert type: 1 to 4, 2 to 5, 3 to 6. The edition screen posts 2
        // after an edit and 3 after a removal, so a removal reloads with type 6. Any other action
        // leaves 0, which reloads without an alert.
        int type = 0;
        switch (event.getAction()) {
            case 1:
                type = 4;
                break;
            case 2:
                type = 5;
                break;
            case 3:
                type = 6;
                break;
        }

        presenter.showAlertActionSuccess(type);
    }

    @Override
    public void onPaymentSelected(PaymentVO paymentVO) {
        presenter.onPaymentSelected(paymentVO);
    }

    @Override
    public void onAddPayment(PaymentVO payment) {
        currentPayment = payment;

        // Branch order matters. One id only shows the info dialog of type 0 and never opens the
        // add screen. Another id needs the permission stored by onAcceptClick before continuing.
        // Every other id goes straight on.
        if(currentPayment.getId().equals("ITUNES")){
            showAlertDialog(0, null);
        } else if (currentPayment.getId().equals("TELMEX")
                && !PersistentDataDiskUtility.getInstance().getUserAcceptTelmexPermission(getContext())) {
                    showTelmexPermissionAlert();
        }else{
            continueAddingPaymentMethod();
        }

    }

    @Override
    public void showPaymentMethods(List<PaymentVO> payments) {
        // A new adapter is built on each call, so every reload replaces the whole list.
        PaymentMethodsAdapter adapter = new PaymentMethodsAdapter(context, this);
        adapter.setItems(payments);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showPaymentDetail(PaymentVO payment) {

        // Detail opens only when the host is a ProfileMenuActivity; otherwise a selection does
        // nothing.
        if (profileMenuCallback instanceof ProfileMenuActivity) {
            PaymentMethodsEditionFragment fragment = new PaymentMethodsEditionFragment(payment);
            profileMenuCallback.showNewScreen(fragment);
        }
    }

    @Override
    public void showAlertDialog(int type, @Nullable HomeAbstractDialogFragment.ButtonListener listener) {
        // When showDialogFragment returns null, nothing is configured.
        GenericActionDialogFragment dialogFragment = showDialogFragment(GenericActionDialogFragment.TAG,
                GenericActionDialogFragment.class);

        if (dialogFragment != null) {
            dialogFragment.setType(type);

            String message = null;

            // Only type 0 gets a message key; every other type sets a null message.
            switch (type){
                case 0:
                    message = "msg_modify_payment_itunes";
                    break;
            }

            dialogFragment.setMessage(message);

            if (listener != null) {
                dialogFragment.setButtonListener(listener);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recyclerView = view.findViewById(R.id.paymentList);

        AppCompatImageView backButton = view.findViewById(R.id.btn_back);
        ApaTextView title = view.findViewById(R.id.txt_back);

        backButton.setOnClickListener(view1 -> {
            if (profileMenuCallback != null) {
                profileMenuCallback.onBackNavigation();
            }
        });

        title.setApaText("label_payment_methods");
        TextViewFunctions.setAmxTypeface(context, title, "bold");

        // Runs after recyclerView is found, because showPaymentMethods sets the adapter on it.
        presenter.init();

    }


    @Override
    public void onResume() {
        super.onResume();

        if (profileMenuCallback != null)
            profileMenuCallback.getToolbar().setVisibility(View.GONE);
    }


    @Override
    public void onRejectClick(@NonNull DialogFragment fragment) {
        // Rejecting only closes the dialog; the pending payment is not added.
        fragment.dismiss();
    }

    @Override
    public void onAcceptClick(@NonNull DialogFragment fragment) {
        // Saved before continuing, so later onAddPayment calls skip the permission dialog.
        PersistentDataDiskUtility.getInstance().saveUserAcceptTelmexPermission(getContext());

        fragment.dismiss();
        continueAddingPaymentMethod();
    }
}
