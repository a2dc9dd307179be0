/*
 * Waits for one SMS through the Play services SMS Retriever and pulls a verification code out of
 * it with a regex. startReceiverAsync asks the SmsClient to start retrieval and, once that
 * succeeds, registers a broadcast receiver for the retrieved-SMS action. When a message arrives,
 * the receiver matches it against the "sms_code_regex" metadata pattern, reports the code or a
 * parsing failure to the SMSReceiverCallback, and unregisters itself; a timeout also unregisters
 * it. The receiver lives in a static field, so all instances share at most one registration.
 */
package com.draralor.imk.remotecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.exceptions.SmsParsingException;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.draralor.imk.interfaces.SMSReceiverCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver {

    private static final String TAG = "SMSReceiver";

    private SMSReceiverCallback smsReceiverCallback;
    private SmsClient client;
    private Context mContext;
    /**
     * Static, so every SMSReceiver instance shares it. While one instance's receiver is
     * registered, another instance's startReceiver registers nothing, and stopReceiver on any
     * instance unregisters it.
     */
    private static BroadcastReceiver mReceiver;
    /**
     * Set only when a callback was actually invoked. Parsing a message with no callback attached
     * leaves it false.
     */
    private boolean hasDeliveredResponse;

    /**
     * The callback starts as null and can be supplied later through setSmsReceiverCallback, as
     * long as that happens before a message arrives.
     */
    public SMSReceiver(Context context) {
        this(context, null, new SmsClientImpl(context));
    }

    public SMSReceiver(Context context, SMSReceiverCallback smsReceiverCallback, SmsClient client) {
        GeneralLog.d(TAG, "Creating new receiver with client" );
        hasDeliveredResponse = false;
        // Keeping the application context means registration and unregistration use the same
        // long-lived context, whichever context was passed in.
        mContext = context.getApplicationContext();
        this.smsReceiverCallback = smsReceiverCallback;
        this.client = client;
    }

    public void smsValidate(String message, String pattern) {
        GeneralLog.d(TAG, "Message received, length: " + (message != null ? message.length() : 0));
        GeneralLog.d(TAG, "Regex: " + pattern);
        // DOTALL lets "." match line breaks in multi-line messages. The pattern needs a capturing
        // group, because group 1, trimmed, becomes the code. For example, "code: (\d+)" on "Your
        // code: 123456" gives "123456"; find searches anywhere in the text rather than requiring a
        // whole-message match.
        Pattern p = Pattern.compile(pattern, Pattern.DOTALL);
        Matcher m = p.matcher(message);

        if (m.find()) {
            String code = m.group(1).trim();
            GeneralLog.d(TAG, "SMS code found");
            GeneralLog.d(TAG, "Call callback if any...");
            if (smsReceiverCallback != null) {
                hasDeliveredResponse = true;
                GeneralLog.d(TAG, "Sending code to callback");
                smsReceiverCallback.onSmsSuccess(code);
            }
        } else {
            if (smsReceiverCallback != null) {
                GeneralLog.d(TAG, "No code found!, calling error callback");
                hasDeliveredResponse = true;
                smsReceiverCallback.onSmsFail(new SmsParsingException());
            }
        }
    }

    public void startReceiverAsync() {
        GeneralLog.d(TAG, "Starting receiver in async mode");
        startReceiverAsync(null);
    }

    public void stopReceiver() {
        GeneralLog.d(TAG, "Trying to stop receiver");
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
            GeneralLog.d(TAG, "Receiver unregistered");
        }
    }

    /**
     * The caller's optional callback is notified only after startReceiver has run, so the
     * broadcast receiver is already registered when onSuccess reaches the caller. On failure
     * nothing is registered.
     */
    public void startReceiverAsync(final SmsClient.Callback callback) {
        this.client.startClient(new SmsClient.Callback() {
            @Override
            public void onFail(Throwable throwable) {
                GeneralLog.d(TAG, "Fail starting receiver");
                GeneralLog.logException(throwable);
                if (callback != null) {
                    callback.onFail(throwable);
                }
            }

            @Override
            public void onSuccess() {
                GeneralLog.d("Successfully started retriever, expect broadcast intent");
                startReceiver();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private void startReceiver() {
        GeneralLog.d(TAG, "Trying to start receiver");
        if (mReceiver == null) {
            mReceiver = getCustomReceiver();
            IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
            // From Android 14, context-registered receivers must declare whether they are
            // exported. It is exported here because the broadcast comes from Play services, and
            // SEND_PERMISSION limits which senders it accepts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ContextCompat.registerReceiver(mContext, mReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
            }
            GeneralLog.d(TAG, "Receiver started");
        }

    }

    /**
     * Each receiver is bound to the SMSReceiver that created it, so parsed results go to that
     * instance's callback and hasDeliveredResponse flag.
     */
    private BroadcastReceiver getCustomReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                GeneralLog.d(TAG, "Action received...");
                //Check the action
                if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                    //Get the extras
                    BaseBundle extras = intent.getExtras();
                    //Get the status code
                    int statusCode = ((Status) extras.get(SmsRetriever.EXTRA_STATUS)).getStatusCode();

                    // SUCCESS parses the message and then, like TIMEOUT, breaks out to the
                    // stopReceiver call below, so each registration ends after one message or one
                    // timeout.
                    switch (statusCode) {
                        case CommonStatusCodes.SUCCESS:
                            GeneralLog.d(TAG, "Received message, parsing it...");
                            //Get the SMS message string
                            String smsMessage = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                            //Fetch the SMS validation regex from the metadata
                            String pattern = ApaManager.getInstance().getMetadata().getString("sms_code_regex");
                            //Parse the SMS looking for the code
                            smsValidate(smsMessage, pattern);
                            break;
                        case CommonStatusCodes.TIMEOUT:
                            break;
                        default:
                            // Other status codes leave the receiver registered
                            return;
                    }
                    GeneralLog.d(TAG, "Received timeout action, stopping receiver");
                    stopReceiver();
                }

            }
        };
    }

    public boolean hasDeliveredResponse() {
        return hasDeliveredResponse;
    }

    public void setSmsReceiverCallback(SMSReceiverCallback smsReceiverCallback) {
        this.smsReceiverCallback = smsReceiverCallback;
    }

}
