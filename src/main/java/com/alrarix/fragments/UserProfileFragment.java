/*
 * Shows a profile form with name, last name and email fields inside a host activity that must
 * implement UpsellCallback, and hands the user's input to a presenter. The presenter is created in
 * onCreate with a model built from the fragment arguments. Once the view exists, the hints are set
 * and the presenter is asked for the user data, which comes back through setUserData. Tapping
 * continue sends the three field texts to validateData. The remaining view methods let the
 * presenter report field errors, alerts or a connection retry, or move on to payment. The fields
 * are bound only in onViewCreated, so every method that touches them assumes the view has been
 * created.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.interfaces.mvp.UserProfileMVP;
import com.alrarix.mvp.models.UserProfileModel;
import com.alrarix.presenter.UserProfilePresenter;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

public class UserProfileFragment extends AbstractFragment implements UserProfileMVP.View, View.OnClickListener {

    private UserProfileMVP.Presenter<UserProfileMVP.Model> presenter;
    private UpsellCallback mCallback;

    private TextInputEditText txtName;
    private TextInputEditText txtLastName;
    private TextInputEditText txtEmail;

    /**
     * The arguments bundle is read later in onCreate, where it is passed to UserProfileModel.
     */
    public static Fragment newInstance(Bundle bundle){
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Hint texts come from the mApaManager metadata under fixed keys. This must run after
     * onViewCreated has bound the three fields.
     */
    private void setHint(){
        txtName.setHint(mApaManager.getMetadata().getString("hint_name"));
        txtLastName.setHint(mApaManager.getMetadata().getString("hint_lastName"));
        txtEmail.setHint(mApaManager.getMetadata().getString("hint_email"));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast when the host lacks the callback, because onResume and
        // redirectPaymentFragment call it.
        if(!(context instanceof UpsellCallback))
            throw new ClassCastException(getActivity().getClass().getSimpleName()+" must implement "+UpsellCallback.class.getSimpleName());


        this.mCallback = (UpsellCallback) context;
    }

    @Override
    public void onClick(View view) {
        // This listener is registered only on the continue button in onViewCreated.
        if (view.getId() == R.id.btn_continue) {
            this.presenter.validateData(this.txtName.getText().toString(), this.txtLastName.getText().toString(), this.txtEmail.getText().toString());
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.presenter = new UserProfilePresenter(this);
        // The model receives both the arguments and the presenter, so the presenter and model each
        // hold a reference to the other.
        this.presenter.setModel(new UserProfileModel(context, getArguments(), presenter));
    }

    @Override
    public void onResume() {
        super.onResume();

        // mCallback is set in onAttach, and this check skips the toolbar changes while it is still
        // unset.
        if(mCallback != null){
            mCallback.showBackToolbar(false);
            mCallback.showUserImage(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.txtName = view.findViewById(R.id.txt_name);
        this.txtLastName = view.findViewById(R.id.txt_last_name);
        this.txtEmail = view.findViewById(R.id.txt_email);

        TextViewFunctions.setAmxTypeface(context, ((TextView) view.findViewById(com.facebook.R.id.title)), "medium");

        // The fragment itself is the click listener, and onClick filters by id.
        view.findViewById(R.id.btn_continue).setOnClickListener(this);

        setHint();
        // This call comes last so the fields and hints already exist if the presenter answers with
        // setUserData.
        this.presenter.getUserData();
    }

    @Override
    public void setUserData(String name, String lastName, String email) {
        this.txtName.setText(name);
        this.txtLastName.setText(lastName);
        this.txtEmail.setText(email);
    }

    @Override
    public void showSimpleAlert(String alert) {
        DialogCustom.simpleDialog(getActivity(), alert, null);
    }

    @Override
    public void showRetryDialogEditProfile() {
        // The dialog needs an attached activity and a live view. Retrying re-clicks continue,
        // which runs validation again with the current field text.
        if(getActivity() == null || getView() == null)
            return;

        // getView is called again when retry is pressed, not when the dialog is built.
        DialogCustom.dialogErrorConnectionRetryOrCancel(getActivity(), () -> getView().findViewById(R.id.btn_continue).callOnClick(), null).show();
    }

    @Override
    public void enableEmail(boolean enable) {
        this.txtEmail.setEnabled(enable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_user_profile,container, false);
    }

    @Override
    public void redirectPaymentFragment(ProductUpsell productUpsell) {
        // Converts the product into a bundle and asks the host to switch to the fragment
        // identified by 16.
        mCallback.changeFragment(16, UpsellNavigationUtils.getBundleProductUpsell(productUpsell));
    }

    @Override
    public void setErrorEmail(String error) {
        // The error is shown in a dialog. Closing it moves focus to the email field so the user
        // can correct it.
        DialogCustom.simpleDialog(getActivity(), error, dialogInterface -> {
            dialogInterface.dismiss();
            txtEmail.requestFocus();
        });
    }

    @Override
    public void setErrorLastName(String error) {
        // Works like setErrorEmail but focuses the last-name field.
        DialogCustom.simpleDialog(getActivity(), error, dialogInterface -> {
            dialogInterface.dismiss();
            txtLastName.requestFocus();
        });
    }

    @Override
    public void setErrorName(String error) {
        // Works like setErrorEmail but focuses the name field.
        DialogCustom.simpleDialog(getActivity(), error, dialogInterface -> {
            dialogInterface.dismiss();
            txtName.requestFocus();
        });
    }
}
