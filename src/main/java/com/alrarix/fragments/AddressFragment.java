/*
 * Collects a postal address (street, exterior and interior numbers, suburb, zip code) in a
 * full-screen dialog and hands it to an AddressPresenter for validation. onCreate builds the
 * presenter first, then the model that refers back to it, and then attaches the model, so the
 * presenter exists before onViewCreated asks it for the zip length and screen tracking. Validation
 * failures come back through setError, which focuses the offending field. Success calls
 * redirectFamilyPlanHome, and connection failures offer a retry that submits again.
 */
package com.alrarix.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.ProfileMenuCallback;
import com.alrarix.interfaces.mvp.AddressMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlertGenericException;
import com.alrarix.mvp.models.AddressModel;
import com.alrarix.presenter.AddressPresenter;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;

/**
 * Labels and hints come from remote metadata rather than layout strings.
 */
public class AddressFragment extends AbstractDialogFragment implements AddressMVP.View, View.OnClickListener {

    private TextInputEditText txtStreet;
    private TextInputEditText txtNumInt;
    private TextInputEditText txtNumExt;
    private TextInputEditText txtSuburb;
    private TextInputEditText txtZip;

    private AddressMVP.Presenter<AddressMVP.Model> presenter;
    private ProfileMenuCallback profileMenuCallback;
    /**
     * Captured in onCreate and used for the presenter, the model, fonts and the country check on
     * submit.
     */
    private Context context;

    public static Fragment newInstance(Bundle extra) {
        AddressFragment fragment = new AddressFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    /**
     * Must run after onViewCreated has bound the five input fields, or the setters would hit null
     * fields.
     */
    private void setHint() {
        ApaManager apaProfile = ApaManager.getInstance();
        txtStreet.setHint(apaProfile.getMetadata().getString("hint_street"));
        txtNumInt.setHint(apaProfile.getMetadata().getString("hint_num_int"));
        txtNumExt.setHint(apaProfile.getMetadata().getString("hint_num_ext"));
        txtSuburb.setHint(apaProfile.getMetadata().getString("hint_suburb"));
        txtZip.setHint(apaProfile.getMetadata().getString("hint_zip"));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback is kept only when the host is a ProfileMenuActivity. Otherwise it stays
        // null and redirectFamilyPlanHome just closes the dialog.
        if (context instanceof ProfileMenuActivity) {
            profileMenuCallback = (ProfileMenuCallback) context;
        }
    }

    @Override
    public void onClick(View v) {
        // The button is disabled while validation runs so repeated taps cannot submit twice, and
        // the presenter's callback enables it again. The exterior number is passed before the
        // interior number, the order the presenter expects.
        if (v.getId() == R.id.btn_continue) {
            v.setEnabled(false);
            presenter.validateData(
                    txtStreet.getText().toString(),
                    txtNumExt.getText().toString(),
                    txtNumInt.getText().toString(),
                    txtSuburb.getText().toString(),
                    txtZip.getText().toString(),
                    Store.isColombia(context),
                    success -> v.setEnabled(true));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        presenter = new AddressPresenter(this);
        // The model takes the fragment arguments and the presenter, so it can report results back
        // to it.
        AddressMVP.Model model = new AddressModel(context, getArguments(), presenter);
        presenter.setModel(model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_address, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtStreet = view.findViewById(R.id.txt_street);
        txtNumInt = view.findViewById(R.id.txt_num_int);
        txtNumExt = view.findViewById(R.id.txt_num_ext);
        txtSuburb = view.findViewById(R.id.txt_suburb);
        txtZip = view.findViewById(R.id.txt_zip);
        // The zip length limit depends on the presenter rather than the layout, so the zip field
        // gets it as an input filter here.
        int maxLength = presenter.getMaxLength();
        txtZip.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        view.findViewById(R.id.btn_continue).setOnClickListener(this);
        TextViewFunctions.setAmxTypeface(context, (TextView) view.findViewById(com.facebook.R.id.title), "medium");
        TextViewFunctions.setAmxTypeface(context, (TextView) view.findViewById(R.id.subtitle), "bold");

        presenter.sendScreenName();

        setHint();
    }

    /**
     * Dialogs default to wrapping their content, so the window is stretched to fill the screen
     * each time it starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setError(int viewId, String error) {
        DialogCustom.simpleDialog(getActivity(), error, dialog -> {
            dialog.dismiss();
            // Maps the presenter's field codes to inputs: 1 street, 2 interior, 3 exterior, 4
            // suburb, 5 zip. Any other code just closes the message.
            switch (viewId) {
                case 1:
                    txtStreet.requestFocus();
                    break;
                case 2:
                    txtNumInt.requestFocus();
                    break;
                case 3:
                    txtNumExt.requestFocus();
                    break;
                case 4:
                    txtSuburb.requestFocus();
                    break;
                case 5:
                    txtZip.requestFocus();
                    break;
            }
        });
    }

    @Override
    public void redirectFamilyPlanHome() {
        if (profileMenuCallback != null) {
            profileMenuCallback.showNewScreen(new FamilyPlanHomeFragment());
        }
        // The dialog is dismissed even when there is no callback to open the family plan screen.
        dismiss();
    }

    @Override
    public void showRetryDialog(Throwable e) {
        // The error is wrapped in an AlertGenericException and logged before the dialog is shown.
        GeneralLog.logException(new AlertGenericException("ALERT_GENERIC", e));
        Activity parentActivity = getActivity();
        // Retry clicks the continue button again, so it re-runs validation with whatever the
        // fields hold at that moment.
        if (parentActivity != null && getView() != null) {
            DialogCustom.dialogErrorConnectionRetryOrCancel(parentActivity,
                    () -> getView().findViewById(R.id.btn_continue).callOnClick(),
                    null).show();
        }
    }
}
