/*
 * Shows the screen for a number that is not eligible, with a demo link and an accept button. The
 * demo link opens the start activity for a logged-in user; otherwise createAnonymousUser sends a
 * unique-login request, persists the returned store, language, login method and token, and
 * navigates on success. The accept button logs an analytics event and replaces the content frame
 * with ViewSubscribe. Whether the back arrow is shown comes from the fragment arguments and is
 * applied in onResume, only when hosted by SubscribeActivity.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.fragments.ViewSubscribe;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ProfileLoginTask;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.SubscribeActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewNotElegibleNumber extends ViewCommon
{
	public static final String TAG = ViewNotElegibleNumber.class.getCanonicalName();

    /**
     * Read from the arguments with a default of false; it only takes effect in onResume.
     */
    private boolean showBackButton;
    /**
     * Assigned in onCreateView and used in onViewCreated, which the fragment lifecycle calls
     * afterwards, so it is set before the screen event is sent.
     */
    private AnalyticsManager mAnalytics;

    /**
     * These ViewCommon overrides are empty or return fixed defaults; this screen has no paging or
     * controller.
     */
    @Override
    public int getMenuItemPosition(boolean isOuterClick) {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> mSongs, int position, View v) {

    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int pos) {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.prepaid_not_elegible, container, false);
        mAnalytics = AnalyticsManager.getInstance(getContext());

		TextView titulo = (TextView) this.rootView.findViewById(R.id.text_body);
		TextView demo = (TextView) this.rootView.findViewById(R.id.text_demo);
        // LinkMovementMethod lets links embedded in these texts respond to taps.
        titulo.setMovementMethod(LinkMovementMethod.getInstance());
        demo.setMovementMethod(LinkMovementMethod.getInstance());

        demo.setOnClickListener(v -> {
            if(LoginRegisterReq.isLogged(getActivity())) {
                PromotionsUtils.goStartActivity(getActivity());
            } else {
                createAnonymousUser();
            }
        });

        // With no arguments the field keeps its previous value, which starts as false.
        if (getArguments() != null)
            showBackButton = getArguments().getBoolean("showBackButton", false);

        Button aceptButton = (Button) rootView.findViewById(R.id.accept_button);
        aceptButton.setOnClickListener(v -> {
            mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_BANNER", "ANALYTICS_KEY_TAG_ACTION_CLICK", "Ok-not.elegible");

            // The transaction is not added to the back stack, so Back does not return to this
            // screen from ViewSubscribe.
            FragmentTransaction fT = getActivity().getSupportFragmentManager().beginTransaction();
            fT.replace(R.id.content_frame, new ViewSubscribe(), ViewSubscribe.TAG);
            fT.commit();
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mAnalytics.sendScreen("ANALYTICS_KEY_TAG_SCREEN_VIEW_SUSCRIBE_NO_ELEGIBLE");
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SubscribeActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(showBackButton);
            }
        }
    }

	/**
	 * Posts ct, anonymous=1 and appId; when the store has no country code, ct is sent as an empty
	 * string rather than omitted.
	 */
	private void createAnonymousUser() {
		ProfileLoginTask request = new ProfileLoginTask(getActivity(), "appProfile/loginUnique");
		String cc = (Store.getCountryCode(getActivity()) != null) ? Store.getCountryCode(getActivity()) : "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("ct", cc);
		params.put("anonymous", "1");
		params.put("appId", Request_URLs.APP_ID);
		request.setPostParams(params);

		// An error response hides the loading and shows either the invalid-country message or a
		// generic toast; a normal response persists the login data and then checks isSuccessLogin.
		request.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<ProfileLoginTask.ProfileLoginResponse>) data -> {
            if (data.isError()) {
                JSONObject jsonError = data.getJsonObject();
                hideLoadingImmediately();
                try {
                    // Only this error code shows the invalid-country
                    // message.
                    if (jsonError.has("error") && jsonError.getString("error").contains("INVALID_COUNTRY_OR_NULL")) {
                        Util.openToastOnActivity(MyApplication.currentActivity(), ApaManager.getInstance().getMetadata().getString("invalid_country_or_null_msg"));
                    } else {
                        openToast("error");
                    }
                } catch (JSONException e) {
                    GeneralLog.e(e);
                }
            } else {
                LoginRegisterReq loginRegisterReq = data.getLoginRegisterReq();

				Store store = loginRegisterReq.getStore();
                // The store and token are saved before the success check, so they are persisted
                // even when the login itself reports failure.
                store.saveSharedPreference(context);

                DiskUtility.getInstance().setLanguage(loginRegisterReq.getStore().isoCountryCode);
                store.setCurrentLang(context);
                loginRegisterReq.saveLoginMethodSelected(context);

                LoginRegisterReq.setToken(context, loginRegisterReq.getToken());
                if (loginRegisterReq.isSuccessLogin()) {
                    ControllerCommon.clearDownloadMusic(loginRegisterReq);
                    PromotionsUtils.setFlowMpSession(3);
                    Connectivity.goStartingActivity(getActivity());

                    GeneralLog.d(TAG, "Success Login");

                } else {
                    hideLoadingImmediately();
                    openToast("error");
                    GeneralLog.d(TAG, "Failure Login");
                }
            }
		});

		// Network or request failures end the same way as an error response: loading hidden and a
		// generic toast.
		request.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) data -> {
            hideLoadingImmediately();
			openToast("error");
		});

		// Loading is shown before enqueueing; every error path hides it, while the
		// successful-login path leaves it showing as it navigates away.
		showLoading();
		RequestMusicManager.getInstance().addRequest(request);
	}

}
