/*
 * Hosts the React upsell screen. onCreate copies the launch extras into fields, loads the
 * container layout and schedules UpsellReactFragment into it behind a progress dialog. The
 * fragment and other callers read those fields through the getters, and the fragment dismisses the
 * same lazily created dialog when it pauses. The activity also shows an SMS auto-read dialog
 * targeted at that fragment and a success dialog whose button runs a login. On back, it sends the
 * user home when a stored flag says the upsell came from a deep link.
 */
package com.alrarix.react.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.alrarix.react.fragments.UpsellReactFragment;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.customviews.dialogs.DialogAutoSMS;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public class UpsellReactActivity extends BaseActivity {

    /**
     * Upsell type values; onCreate stores the incoming type as given, without matching it against
     * these.
     */
    public static final String UPSELL_INFORMATIVO = "upsellInformativo";
    public static final String UPSELL_SEMANAL = "upsellSemanal";
    public static final String UPSELL_MENSUAL = "upsellMensual";

    private String mCountryCode;
    private String mUpsellType;
    private String mTokenWap;

    private String metricAnalitics;
    private DialogAutoSMS smsDialogFragment;

    private LoginRegisterReq mLoginReq;

    private CustomProgressDialog mCustomProgressDialog;
    private Fragment fragment;
    private String eventAssignment;
    /**
     * Set to this in onCreate; the success dialog's click listener passes it to the login
     * controller.
     */
    private Activity activity;
    /**
     * Main-looper handler for the delayed fragment attach; onDestroy clears everything posted to
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static final int RESULT_REDEEM_PROMO = 2;
    public static final int RESULT_BUY_PLAN = 3;
    public static final int SHOW_GO_HOME = 4;

    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        activity = this;

        // Phones are locked to portrait; tablets keep whatever orientation the system gives.
        if (!MyApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // An absent extra leaves the matching field null.
        setCountryCode(getIntent().getStringExtra("countryCode"));
        setUpsellType(getIntent().getStringExtra("upsellType"));
        setTokenWap(getIntent().getStringExtra("tokenWap"));

        ScreenAnalitcs.sendScreenEnhanced(getApplicationContext(), "ANALYTICS_KEY_COMPRA_SELECT_PLAN");
        setMetricAnalitics(getIntent().getStringExtra("metricAnalitics"));
        setEventAssignment(getIntent().getStringExtra("eventAssignment"));

        setContentView(R.layout.react_activity_layout);
        // A new instance is made on every onCreate, but it is only committed when the container is
        // empty (below).
        fragment = new UpsellReactFragment();

        // Only while the container is empty. After recreation the fragment manager restores an
        // attached fragment, and adding another would stack a second React screen; a screen
        // recreated before its fragment was attached has none and attaches it here.
        if (getSupportFragmentManager().findFragmentById(R.id.react_fragment) == null) {
            Runnable task = () -> getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.react_fragment, fragment)
                    .commitAllowingStateLoss();

            // The fragment is attached 500 ms later, on the main thread. The progress dialog shown
            // below covers that gap. A screen left in that time still gets it (its saved state
            // lacks it, so a recreation attaches it again above); onDestroy drops a pending one.
            handler.postDelayed(task, 500);
        }

        // Shown straight away, before the fragment exists. The fragment's onPause dismisses it, as
        // does onDestroy here.
        getCustomProgressDialog().show();
    }


    public String getEventAssignment() {
        return eventAssignment;
    }

    public void setEventAssignment(String eventAssignment) {
        this.eventAssignment = eventAssignment;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public String getUpsellType() {
        return mUpsellType;
    }

    public void setUpsellType(String upsellType) {
        this.mUpsellType = upsellType;
    }

    public String getTokenWap() {
        return mTokenWap;
    }

    public void setTokenWap(String tokenWap) {
        this.mTokenWap = tokenWap;
    }

    public LoginRegisterReq getLoginReq() {
        return mLoginReq;
    }

    public void setLoginReq(LoginRegisterReq mLoginReq) {
        this.mLoginReq = mLoginReq;
    }

    /**
     * Creates the dialog on the first call and returns the same instance afterwards, so show and
     * dismiss calls from this activity and from the fragment act on one dialog.
     */
    public CustomProgressDialog getCustomProgressDialog() {
        if(mCustomProgressDialog == null) {
            mCustomProgressDialog = CustomProgressDialog.newInstance(this);
        }
        return mCustomProgressDialog;
    }

    public void setCustomProgressDialog(CustomProgressDialog customProgressDialog) {
        mCustomProgressDialog = customProgressDialog;
    }

    public String getMetricAnalitics() {
        return metricAnalitics;
    }

    public void setMetricAnalitics(String metricAnalitics) {
        this.metricAnalitics = metricAnalitics;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is read after the default back handling has run. When it is set, it is cleared
        // first, so a later back press does not go home again. Then the main UI activity switches
        // to HOME with an empty bundle.
        boolean fromDeeplink = DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "upsellFromDeeplink");
        if (fromDeeplink) {
            DiskUtility.getInstance().setValueDataStorage(getApplicationContext(), "upsellFromDeeplink", false);
            MyApplication.getResponsiveUIActivityReference().alteraEstadoEExecuta(ResponsiveUIState.HOME.setBundle(new Bundle()));
        }
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending runnable and message. The dialog is dismissed before
        // super.onDestroy, while the activity still exists.
        handler.removeCallbacksAndMessages(null);
        if(mCustomProgressDialog != null){
            mCustomProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A new dialog is made on each call and stored, replacing any earlier reference; request code
     * 123 goes to the fragment set as target.
     */
    public void smsDialogShow(SMSReceiverCallback smsReceiverCallback){
        smsDialogFragment = new DialogAutoSMS();
        smsDialogFragment.setSmsReceiverCallback(smsReceiverCallback);
        smsDialogFragment.setTargetFragment(fragment, 123);
        smsDialogFragment.show(getSupportFragmentManager(), DialogAutoSMS.TAG);
    }

    /**
     * Uses the stored dialog, or looks it up by tag when the field is empty, as after a recreation
     * in which the fragment manager restored the dialog but the field was reset.
     */
    public void smsDialogDismiss(){
        if (smsDialogFragment == null )
            smsDialogFragment = (DialogAutoSMS) getSupportFragmentManager().findFragmentByTag(DialogAutoSMS.TAG);
        smsDialogFragment.dismiss();
    }

    /**
     * Builds a full-screen alert whose three texts come from metadata labels. setCancelable(false)
     * means back cannot close it. On the first tap the OK button disables itself, so the login
     * with loginReq is sent once, and the dialog stays open while the login runs.
     */
    public void showDialogCongrats(final LoginRegisterReq loginReq) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.alert_number_payment_sucess, null);
        TextView tvTitleSuccess = (TextView) layout.findViewById(R.id.tv_title_promotion);
        TextView tvInfoSuccess = (TextView) layout.findViewById(R.id.msj_info);
        final Button btnOkSuccess = (Button) layout.findViewById(R.id.btn_alert_ok);
        tvTitleSuccess.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan"));
        tvInfoSuccess.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan2"));
        btnOkSuccess.setText(ApaManager.getInstance().getMetadata().getString("label_success_btn"));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        builder.setView(layout);
        builder.setCancelable(false);
        builder.show();
        btnOkSuccess.setOnClickListener(c -> {
                btnOkSuccess.setEnabled(false);
                new ControllerProfileLoginPost(getApplicationContext(), activity)._login(loginReq);
        });
    }
}
