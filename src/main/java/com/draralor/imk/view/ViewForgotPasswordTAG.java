/*
 * Lets the user request a password reset by email. A tap on the send button checks the typed text
 * against Patterns.EMAIL_ADDRESS and then queues a ForgotPasswordTask with RequestMusicManager. On
 * success the form is replaced in content_frame by ViewTemporaryPasswordTAG, which gets the
 * address under "receivedEmail". On failure a toast is picked by the type of the returned error.
 * The typed text is kept across state saves, and a configuration change rebuilds the view.
 */
package com.draralor.imk.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alrarix.models.exceptions.InvalidMaxAttemptsReached;
import com.alrarix.models.exceptions.WrongEmailException;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ForgotPasswordTask;
import com.draralor.imk.activities.SubscribeActivity;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

public class ViewForgotPasswordTAG extends AbstractFragment {

    /**
     * The canonical class name serves as the fragment tag.
     */
    public static final String TAG = ViewForgotPasswordTAG.class.getCanonicalName();

    private final String SUCCESS_RESPONSE_FORGOT_PASSWORD = "SUCCESS";
    private final String ERROR_RESPONSE_FORGOT_PASSWORD = "WRONG_EMAIL";

    private TextInputEditText emailTextInput;
    /**
     * Set on each valid click and read later in the success callback, so a second click before the
     * first response comes back replaces the address passed on.
     */
    private String email;
    private String countryCode;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This relies on onCreateView having assigned emailTextInput.
        outState.putString("email", emailTextInput.getText().toString());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        // Passing false attaches the layout to the container only through the fragment
        // transaction, while the container still supplies its layout params.
        rootView = inflater.inflate(R.layout.forgot_password_tag, container, false);

        ScreenAnalitcs.sendScreenEnhanced(getContext(), "ANALYTICS_KEY_TAG_SCREEN_FORGOT_PASSWORD");

        Button btn = (Button) rootView.findViewById(R.id.send_button);
        emailTextInput = (TextInputEditText) rootView.findViewById(R.id.email_target);
        TextViewFunctions.setTypeFaceTitle(getActivity(), btn);
        countryCode = Store.getCountryCode(MyApplication.getAppContext());

        if(savedInstanceState != null){
            // Restores the text typed before the view was rebuilt, for example after the
            // configuration-change detach and attach below.
            emailTextInput.setText(savedInstanceState.getString("email"));
        }

        btn.setOnClickListener((final View v) ->
        {
            email = emailTextInput.getText().toString();
            // Text that does not match the pattern only shows the "INVALID_EMAIL" toast, and no
            // request is sent.
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches())
            {
                Util.hideKeyboard(getRootView());

                showLoading();

                ForgotPasswordTask task = new ForgotPasswordTask(getContext(), email);

                // Both callbacks hide the loading shown above before doing anything else, so the
                // indicator always clears once the request ends.
                task.setOnRequestSuccess(response -> {
                    mAnalyticsManager.sendEvent("ANALYTICS_KEY_LOGIN",
                                                "ANALYTICS_KEY_FORGOT",
                                                "ANALYTICS_KEY_SEND");
                    hideLoadingImmediately();

                    Fragment fragment = new ViewTemporaryPasswordTAG();

                    Bundle args = new Bundle();
                    args.putString("receivedEmail", email);

                    fragment.setArguments(args);

                    // Nothing opens once the form has left its activity (Back pressed while the
                    // request ran); after the state was saved the change can be lost on restore.
                    if (getActivity() == null) {
                        return;
                    }
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.content_frame, fragment, ViewTemporaryPasswordTAG.TAG);
                    // Adding to the back stack lets Back return to this form.
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                });

                task.setOnRequestFailed((responseError) -> {
                    mAnalyticsManager.sendEvent("ANALYTICS_KEY_LOGIN",
                                                "ANALYTICS_KEY_FORGOT",
                                                "ANALYTICS_KEY_ERROR");
                    hideLoadingImmediately();
                    // WrongEmailException and InvalidMaxAttemptsReached each get their own
                    // message, and any other error shows "UNEXPECTED_ERROR".
                    if(responseError instanceof WrongEmailException) {
                        openToast(ApaManager.getInstance().getMetadata().getString("title_alert_invalid_email"));
                    } else if(responseError instanceof InvalidMaxAttemptsReached) {
                        openToast(ApaManager.getInstance().getMetadata().getString("INVALID_MAX_ATTEMPTS_REACHED"));
                    } else {
                        openToast(ApaManager.getInstance().getMetadata().getString("UNEXPECTED_ERROR"));
                    }
                });

                RequestMusicManager.getInstance().addRequest(task);

            } else {
                openToast(ApaManager.getInstance().getMetadata().getString("INVALID_EMAIL"));
            }

        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextInputEditText emailTarget = (TextInputEditText) view.findViewById(R.id.email_target);
        // The hint is read from metadata, not from the layout.
        emailTarget.setHint(mApaManager.getMetadata().getString("mail_hint"));
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity fragmentActivity = getActivity();

        // The up arrow is turned on only when this form sits in a SubscribeActivity, and the
        // instanceof test already excludes null.
        if(fragmentActivity != null && fragmentActivity instanceof SubscribeActivity) {
            ActionBar actionBar = ((AppCompatActivity) fragmentActivity).getSupportActionBar();
            if(actionBar != null){
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detach and re-attach so the view is rebuilt for the new configuration
        if(getFragmentManager() != null) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
}
