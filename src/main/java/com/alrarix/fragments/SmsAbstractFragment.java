/*
 * Abstract base that manages one DialogAutoSMS. The dialog is found by its tag or newly created,
 * wired to the subclass's SMSReceiverCallback and targeted at this fragment. Setup runs on attach
 * and again before each show, so a dialog the system restored is reused rather than added twice.
 * Dismissing falls back to the activity's support fragment manager when no instance is held.
 */
package com.alrarix.fragments;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alrarix.common.utils.GeneralLog;
import com.draralor.imk.customviews.dialogs.DialogAutoSMS;
import com.draralor.imk.interfaces.SMSReceiverCallback;

public abstract class SmsAbstractFragment extends AbstractFragment {
    /**
     * Either the instance found under DialogAutoSMS.TAG or a new one, kept once set.
     */
    protected DialogAutoSMS smsDialogFragment;
    protected abstract SMSReceiverCallback getSMSReceiverCallback();

    private void initSmsDialogFragmentIfNecessary(){
        GeneralLog.d("SmsAbstractFragment", "initSmsDialogFragmentIfNecessary");
        // An already added dialog, such as one restored after recreation, is preferred over a new
        // instance.
        if (getFragmentManager() != null) {
            Fragment fragDialogAutoSms = getFragmentManager().findFragmentByTag(DialogAutoSMS.TAG);
            if(fragDialogAutoSms instanceof DialogAutoSMS){
                smsDialogFragment = (DialogAutoSMS) fragDialogAutoSms;
            }
        }

        // Created only when no instance is held and none was found by tag.
        if (smsDialogFragment == null){
            smsDialogFragment = new DialogAutoSMS();
        }

        smsDialogFragment.setSmsReceiverCallback(getSMSReceiverCallback());
        // Targets this fragment so the dialog can report back to it.
        smsDialogFragment.setTargetFragment(this, 123);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        GeneralLog.d("SmsAbstractFragment", "onAttach");
        initSmsDialogFragmentIfNecessary();
    }

    /**
     * Dismisses without passing an error.
     */
    public void smsDialogDismiss(){
        smsDialogDismiss(null);
    }

    public void smsDialogShow(){
        GeneralLog.d("SmsAbstractFragment", "smsDialogShow");
        initSmsDialogFragmentIfNecessary();

        if (getFragmentManager() != null & !smsDialogFragment.isAdded()) {
            smsDialogFragment.show(getFragmentManager(), DialogAutoSMS.TAG);
        }
    }

    public void smsDialogDismiss(@Nullable Throwable throwable){
        if(smsDialogFragment == null){
            // Used only when no instance is held, such as a dismiss before onAttach; it looks the
            // dialog up through the inherited activity field.
            FragmentActivity fragmentActivity = (FragmentActivity) activity;

            smsDialogFragment = (DialogAutoSMS)fragmentActivity.getSupportFragmentManager().findFragmentByTag(DialogAutoSMS.TAG);
        }
        if (smsDialogFragment != null) {
            smsDialogFragment.dismiss(throwable);
        }
    }

    /**
     * Replaces the subclass callback set during setup with the given one for this show.
     */
    public void smsDialogShow(SMSReceiverCallback callback){
        GeneralLog.d("SmsAbstractFragment", "smsDialogShow(callback)");
        initSmsDialogFragmentIfNecessary();
        smsDialogFragment.setSmsReceiverCallback(callback);
        if (getFragmentManager() != null && !smsDialogFragment.isAdded()) {
            smsDialogFragment.show(getFragmentManager(), DialogAutoSMS.TAG);
        }
    }
}
