package com.alrarix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alrarix.fragments.ForgotPasswordFragment;
import com.alrarix.fragments.LoginEmailFragment;
import com.alrarix.fragments.LoginEmailOrNumberFragment;
import com.alrarix.fragments.LoginSmsCodeFragment;
import com.alrarix.fragments.ProvisionActivatedFragment;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.register.view.RegisterEmailFragment;
import com.alrarix.register.view.RegisterEmailOrNumberFragment;
import com.alrarix.register.view.RegisterSmsCodeFragment;
import com.alrarix.register_number.view.PinCodeRegisterCodeFragment;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosts the e-mail/number login and register screens, which change between each other by the ids
 * their callers name: 1 login by e-mail or number, 2 register by e-mail or number, 3 the provision
 * screen, 4 the PIN code, 5 the e-mail login, 6 the login's SMS code, 7 the forgotten password, 8 back
 * to the e-mail login once the reset is sent, 9 the e-mail register, 10 the register's SMS code.
 * It starts at the login (1). The SMS code the retriever reads is kept for the code screens.
 */
public class NewLandingActivity extends BaseActivity implements NewLandingCallback {

    /** Marks the bundle of a change between login and register that the user asked for. */
    public static final String BUNDLE_REDIRECT = "BUNDLE_REDIRECT";

    private static final Pattern CODE = Pattern.compile("\\d{4,}");

    private boolean pincodeFlag;
    private LoginRegisterReq loginReq;
    private String smsCode = "";
    private BroadcastReceiver smsReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_content_frame);
        if (savedInstanceState == null) {
            changeFragment(1, getIntent().getExtras());
        }
    }

    @Override
    public void changeFragment(int fragmentId, Bundle bundle) {
        Fragment fragment;
        switch (fragmentId) {
            case 2: fragment = new RegisterEmailOrNumberFragment(); break;
            case 3: fragment = new ProvisionActivatedFragment(); break;
            case 4: fragment = new PinCodeRegisterCodeFragment(); break;
            case 5: case 8: fragment = new LoginEmailFragment(); break;
            case 6: fragment = new LoginSmsCodeFragment(); break;
            case 7: fragment = new ForgotPasswordFragment(); break;
            case 9: fragment = new RegisterEmailFragment(); break;
            case 10: fragment = new RegisterSmsCodeFragment(); break;
            default: fragment = new LoginEmailOrNumberFragment(); break;
        }
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment);
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void setPincodeFlag(boolean needPincode) {
        pincodeFlag = needPincode;
    }

    @Override
    public void setLoginReq(LoginRegisterReq loginReq) {
        this.loginReq = loginReq;
    }

    @Override
    public void setTxtTitle(String title) {
        setTitle(title);
    }

    @Override
    public String getSMSCode() {
        return smsCode;
    }

    @Override
    public void showBackButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void hideBackButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void hideToolbarTitle() {
        setTitle("");
    }

    /** Reads the code of the next SMS the retriever delivers (the first run of four or more digits). */
    @Override
    public void initSmsReceiver() {
        if (smsReceiver != null) {
            return;
        }
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                Status status = extras != null ? (Status) extras.get(SmsRetriever.EXTRA_STATUS) : null;
                if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    Matcher matcher = CODE.matcher(String.valueOf(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)));
                    if (matcher.find()) {
                        smsCode = matcher.group();
                    }
                }
            }
        };
        ContextCompat.registerReceiver(this, smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED);
        SmsRetriever.getClient(this).startSmsRetriever();
    }

    @Override
    public void stopSmsReceiver() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /** The country the user picked becomes the app's store, with its language. */
    @Override
    public void updateSelectedStore(String tag) {
        Store.changeLang(this, tag);
    }

    /** Reloads the user's subscription, as the upsell does after a purchase, and hands on the user. */
    @Override
    public void upgradeSubscription(GenericCallback<User> callback) {
        new LoginDataRepository(this).updateUserSubscription(false, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onSuccess(User user) {
                callback.onSuccess(user);
            }

            @Override
            public void onError(Throwable throwable) {
                GeneralLog.e(throwable);
            }
        });
    }

    @Override
    public void onDestroy() {
        stopSmsReceiver();
        super.onDestroy();
    }
}
