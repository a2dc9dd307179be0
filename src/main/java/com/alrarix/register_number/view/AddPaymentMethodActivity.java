/*
 * Hosts the add-payment flow. It reads a PaymentVO from the launching intent, picks a fragment by
 * its id, and acts as that fragment's callback for the title, the SMS receiver and the final
 * result. Codes from its SMS receiver are routed to whichever activation fragment is visible. The
 * updated payment goes back to the caller through setResult with RESULT_CODE before the activity
 * finishes.
 */
package com.alrarix.register_number.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alrarix.activities.BaseActivity;
import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.contract.AddPaymentMethodCallback;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.remotecontrol.SMSReceiver;

public class AddPaymentMethodActivity extends BaseActivity implements AddPaymentMethodCallback, SMSReceiverCallback {

    public static final String PAYMENT_METHOD_KEY  = "PAYMENT_METHOD";
    public static final String BUNDLE_TITLE        = "BUNDLE_TITLE";
    public static final int REQUEST_CODE           = 1;
    public static final int RESULT_CODE            = 2;

    private SMSReceiver smsReceiver;

    private PaymentVO paymentVO;

    private TextView tvTitle;

    /**
     * Returns the first fragment found for the given tags in order, or null if none match; tags
     * are the simple class names used when fragments are added.
     */
    private Fragment findFragment(String... tags) {
        for (String tag : tags) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) return fragment;
        }
        return null;
    }

    @Override
    public void initSmsReceiver() {
        // At most one receiver runs; stopSmsReceiver clears the field so a later call can start a
        // new one.
        if (smsReceiver != null) return;
        smsReceiver = new SMSReceiver(this);
        smsReceiver.setSmsReceiverCallback(this);
        smsReceiver.startReceiverAsync();
    }

    @Override
    public void onSmsSuccess(String number) {
        // Only a visible activation fragment receives the code, so a code that arrives while the
        // screen is hidden is dropped.
        Fragment fragment = findFragment(PinCodeActivationNumberFragment.class.getSimpleName(), MobileActivationNumberFragment.class.getSimpleName());
        if (fragment != null && fragment.isVisible() && fragment instanceof AbstractActivationNumberFragment)
            ((AbstractActivationNumberFragment) fragment).setCodeBySMS(number);
    }

    @Override
    public void onSmsFail(Throwable throwable) {
        // Do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upsell_content_frame);

        // Phones are locked to portrait; tablets may rotate, and the base fragment keeps the
        // receiver running across that.
        if (!MyApplication.isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        findViewById(R.id.root_back).setOnClickListener(view -> onBackPressed());

        tvTitle = findViewById(R.id.txt_back);

        paymentVO = getIntent().getParcelableExtra(PAYMENT_METHOD_KEY);

        // With no payment, or an id matching neither case below, no fragment is added and only the
        // header bar is shown.
        if(paymentVO == null) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        switch (paymentVO.getId()){
            case "TELMEX":
                fragment = new TelephoneActivationNumberFragment();
                break;
            case "MOBILE":
                // The mobile fragment gets all of the intent's extras as its arguments.
                fragment = MobileActivationNumberFragment.newInstance(getIntent().getExtras());
                break;
            default: return;
        }
        // Tagging with the simple class name is what lets findFragment locate it later.
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public PaymentVO getPaymentVO() {
        return paymentVO;
    }

    @Override
    public void returnToPaymentMethods(PaymentVO payment) {
        // Reuses the launching intent, so its original extras go back to the caller along with the
        // updated payment under PAYMENT_METHOD_KEY.
        Intent data = getIntent();
        data.putExtra(PAYMENT_METHOD_KEY, payment);
        setResult(RESULT_CODE, data);
        finish();
    }

    @Override
    public void setTitle(String title) {
        TextViewFunctions.setAmxTypeface(this, tvTitle, "bold");
        tvTitle.setText(title);
    }

    @Override
    public void stopSmsReceiver() {
        if (smsReceiver != null) {
            smsReceiver.stopReceiver();
            smsReceiver = null;
        }
    }
}
