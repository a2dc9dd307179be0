/*
 * Shows a confirmation dialog for cancelling a subscription plan, where an integer type picks both
 * the layout and the text key shown in the message view, and a caller-supplied date string fills
 * the date view. The type and date come from the two-argument constructor or from setType and
 * setDate before the view is built. onViewCreated then resolves the key again, binds both texts,
 * and wires the accept and cancel buttons to the inherited buttonListener and to
 * cancelBtnListener.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.draralor.imk.lib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fragment launched to cancel unlimited weekly subscription or plan.
 * Display different messages based on the type passed in constructor.
 * Pass date to display in dialog.
 */
public class CancelPlanDialogFragment extends HomeAbstractDialogFragment {

    public static final String TAG = "com.alrarix.fragments.CancelPlanDialogFragment";
    /**
     * Text key resolved by getTextsByType. It stays empty if the type matches no case, and a later
     * unknown type keeps whatever key was resolved before.
     */
    private String APA_KEY = "";

    private TextView txtDate;
    private ApaTextView txtMessage;
    private ApaButton acceptButton, cancelButton;
    private String date;

    private int dialogType;

    private @DialogType
    int getType() {
        return dialogType;
    }

    public void setType(@DialogType int type) {
        dialogType = type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private HomeAbstractDialogFragment.ButtonListener cancelBtnListener;

    /**
     * Maps the type to a text key, e.g. CANCEL_UNLIMITED_MONTHLY (1) or 39 both give
     * msg_confirm_cancellation_monthly. The default branch leaves APA_KEY untouched.
     */
    private void getTextsByType() {
        // 38, 39 and 64 are registration step actions mapped to the same messages
        switch (getType()) {
            case DialogType.CANCEL_UNLIMITED_WEEKLY:
            case 38:
                APA_KEY = "msg_confirm_cancellation_weekly";
                break;
            case DialogType.CANCEL_UNLIMITED_MONTHLY:
            case 39:
                APA_KEY = "msg_confirm_cancellation_monthly";
                break;
            case DialogType.CANCEL_FAMILY_PLAN:
            case 64:
                APA_KEY = "msg_confirm_cancellation_family";
                break;
            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the type, date and listeners held in fields,
        // none of which is written to a bundle, stay with the same instance.
        setRetainInstance(true);
    }

    /**
     * @return Layout ID.
     */
    private int getLayout() {
        // Only type 2 selects the family layout; every other value, including 64, inflates the
        // unlimited-plan layout.
        if (this.getType() == DialogType.CANCEL_FAMILY_PLAN) {
            return R.layout.cancel_family_plan;
        }
        return R.layout.cancel_unlimited_plan_dialog;
    }

    @Override
    public String getDialogId() {
        return "cancel_plan";
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        txtMessage  = v.findViewById(R.id.msg_dialog);
        txtDate     = v.findViewById(R.id.date_dialog);
        acceptButton= v.findViewById(R.id.accept);
        cancelButton= v.findViewById(R.id.cancel);

        // Both buttons dismiss first and then notify their listener if one was set; with a null
        // listener the tap only closes the dialog.
        acceptButton.setOnClickListener(view -> {
            dismiss();
            if (buttonListener != null)
                buttonListener.onClickButton();
        });


        cancelButton.setOnClickListener(view -> {
            dismiss();
            if (cancelBtnListener != null)
                cancelBtnListener.onClickButton();
        });

        // Resolved here again so that a type given through setType after construction is reflected
        // in the message.
        getTextsByType();
        txtMessage.setApaText(APA_KEY);
        txtDate.setText(date);
    }

    public void setCancelBtnListener(HomeAbstractDialogFragment.ButtonListener cancelBtnListener) {
        this.cancelBtnListener = cancelBtnListener;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
        int CANCEL_UNLIMITED_WEEKLY = 0;
        int CANCEL_UNLIMITED_MONTHLY = 1;
        int CANCEL_FAMILY_PLAN = 2;
    }

    public CancelPlanDialogFragment(int type, String date) {
        this.dialogType = type;
        this.date = date;
        getTextsByType();
    }

    public CancelPlanDialogFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

}
