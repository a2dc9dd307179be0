/*
 * Dialog-style activity offering the net subscription options in one of two layouts, chosen by the
 * isNetUser extra. Each button is wired only if its view exists in the chosen layout: close
 * finishes, subscribe opens an external subscription page, already-subscribed runs
 * NetSubscribeTask, and retry reopens NetDialogWebView. The already-subscribed button is hidden
 * for users whose stored net user type is "net".
 */
package com.draralor.imk.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alrarix.activities.BaseActivity;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.NetSubscribeTask;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

import org.json.JSONObject;

public class NetDialogsActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    private final String suscribeUrl = "https://tv-subscription.example/turbine";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // True selects the purchase layout; false or a missing extra selects the error layout.
        boolean isPromotedUser = getIntent().getBooleanExtra("isNetUser", false);

        if (isPromotedUser) {
            setContentView(R.layout.activity_compra_net);
        } else {
            setContentView(R.layout.activity_error_net);
        }
        User currentUser = User.loadSharedPreference(this);
        // The match ignores case, so any other type, including none, counts as not net.
        boolean isNotNet = !"net".equalsIgnoreCase(currentUser.getNetUserType());
        // Touching outside the window does not close it; only the buttons or back do.
        setFinishOnTouchOutside(false);

        View cancelView = findViewById(R.id.closeButton);
        if (cancelView != null) {
            cancelView.setOnClickListener(v -> finish());
        }

        View subscribeView = findViewById(R.id.btn_net_subscribe);
        if (subscribeView != null) {
            subscribeView.setOnClickListener(view -> {
                Intent callNetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(suscribeUrl));
                startActivity(callNetIntent);
                finish();
            });
        }

        View alreadySubscribeView = findViewById(R.id.btn_net_already_subscribe);
        if (alreadySubscribeView != null) {
            alreadySubscribeView.setVisibility(isNotNet ? View.VISIBLE : View.GONE);
            alreadySubscribeView.setOnClickListener(view -> {
                showLoading();
                RequestTask requestTask = new NetSubscribeTask(this);
                // The active subscription is requested again only if both result and
                // subscriptionCreated are true in the response, and the activity closes after
                // success or failure either way.
                requestTask.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<JSONObject>) result -> {
                    if (result.optBoolean("result") && result.optBoolean("subscriptionCreated")) {
                        MySubscriptionController.requestActiveSubscription(this);
                    }
                    hideLoading();
                    finish();
                });
                requestTask.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) throwable -> {
                    GeneralLog.e(TAG, throwable);
                    hideLoading();
                    finish();
                });
                RequestMusicManager.getInstance().addRequest(requestTask);
            });
        }

        View retryButton = findViewById(R.id.retryButton);
        if (retryButton != null) {
            retryButton.setOnClickListener(view -> {
                // NEW_TASK is needed because the login screen is started from the application
                // context rather than from this activity.
                finish();
                Intent intent2 = new Intent(MyApplication.getAppContext(), NetDialogWebView.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getAppContext().startActivity(intent2);
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
