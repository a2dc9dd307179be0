package com.draralor.imk.remotecontrol;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class SmsClientImpl implements SmsClient {

    private Context context;

    public SmsClientImpl(Context context) {
        this.context = context;
    }

    @Override
    public void startClient(final Callback callback) {
        GeneralLog.d("SmsClientImpl", "Starting google API" );
        // Each startSmsRetriever call waits for at most one matching message.
        SmsRetrieverClient client = SmsRetriever.getClient(context);
        // Starts SmsRetriever, which waits for one matching SMS message. The matching
        // SMS message will be sent via a Broadcast Intent with
        // action SmsRetriever#SMS_RETRIEVED_ACTION.
        Task<Void> task = client.startSmsRetriever();
        // Listen for success/failure of the start Task.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
                GeneralLog.d("SmsClientImpl", "API successfully started" );
                // The callback must be non-null; both listeners call it unchecked.
                callback.onSuccess();
            }
        });

        // The task ends in either success or failure, so exactly one of the two callbacks fires.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                GeneralLog.d("SmsClientImpl", "Error starting API" );
                callback.onFail(e);
            }
        });
    }
}
