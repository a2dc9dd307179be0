package com.draralor.imk.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.GetActiveSuscriptionProvisionTask;
import com.alrarix.managers.request.tasks.GetActiveSuscriptionTask;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.JwtTask;
import com.alrarix.managers.request.tasks.ProfileTask;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.activity.ActivityUtils;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.DestroyTickerEvent;
import com.draralor.imk.events.EventBusProvider;
import com.draralor.imk.events.MySubscriptionUpdateEvent;
import com.draralor.imk.firebase.FirebaseEngagementUtils;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.util.HashMap;

/**
 * Static helpers that fetch and store the active subscription, clear its cached responses and
 * retry the login.
 */
@Instrumented
public class MySubscriptionController {

	/**
	 * Number of getNewToken attempts allowed before the retry alert is shown.
	 */
	private static final int MAX_INTENTS_RELOGIN = 3;

	/**
	 * Static, so the count is shared by every caller. It grows on each failed or unparseable login
	 * and is reset only by the alert's retry button.
	 */
	private static int countIntents = 0;
	/**
	 * Marks an HTML body in a login response.
	 */
	private static final String ERROR_DOCTYPE = "<!DOCTYPE";
	public static final String TAG = "MySubscriptionController";


	/**
	 * ProfileTask when the metadata says the AR backend is used, else GetActiveSuscriptionTask.
	 * clearSubscriptionCache makes the same choice so it clears the task that was actually used.
	 */
	public static AbstractRequestTask<SubscriptionWrapper> getTask(Context context){
		boolean usesArBackend = ApaManager.getInstance().getMetadata().usesArBackend();
		return usesArBackend ?
				new ProfileTask<>(context) : new GetActiveSuscriptionTask<>(context);
	}

	/**
	 * Request the active subscription for the given context
	 *
	 * @param context
	 */

	public static void requestActiveSubscription(final Context context) {
		requestActiveSubscription(context, null, null);
	}

	/**
	 * Request the active subscription for the given context and execute a callback in case of success
	 *
	 * @param context context to be attached to the request
	 * @param success callback to be executed in case of success
	 */

	public static void requestActiveSubscription(final Context context, final RequestTask.OnRequestListenerSuccess<MySubscription> success) {
		requestActiveSubscription(context, success, null);
	}

	/**
	 * Request the active subscription for the given context and execute a callback in case of success
	 *
	 * @param context context to be attached to the request
	 * @param success callback to be executed in case of success
	 * @param failed callback to be executed in case of failing execution
	 */

	public static void requestActiveSubscription(final Context context, final RequestTask.OnRequestListenerSuccess<MySubscription> success, final RequestTask.OnRequestListenerFailed<Throwable> failed) {

		// Verificar si existe el token
		String token = LoginRegisterReq.getToken(context);

		// With no token, or in offline mode, no request is made and neither callback runs.
		if (token == null) {
			return;
		}

		if (Connectivity.isOfflineMode(Connectivity.getConnectivityMode(context))) {
			return;
		}

		requestSubscription(context, success, failed);
	}

	/**
	 * The update events are posted before the new subscription is saved. The ticker event is
	 * posted only when the new subscription is not a preview. The player and Firebase are updated
	 * on every success, changed or not.
	 */
	private static void requestSubscription(final Context context, final RequestTask.OnRequestListenerSuccess<MySubscription> success, final RequestTask.OnRequestListenerFailed<Throwable> failed) {
		AbstractRequestTask<SubscriptionWrapper> task = getTask(context);
		task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<SubscriptionWrapper>) wrapper -> {
			MySubscription mySubscription = wrapper.getMySubscription();

			MySubscription myCurrentSubscription = MySubscription.getInstance(context);
			//If the current subscription has changed
			if (!myCurrentSubscription.equals(mySubscription)) {
				// Publicar nueva suscripcion en el bus de eventos
				EventBusProvider.getInstance().post(new com.draralor.imk.events.MySubscriptionUpdateEvent(mySubscription));

				// Publicar evento de que cambio la suscripcion
				if (!mySubscription.isPreview())
					EventBusProvider.getInstance().post(new com.draralor.imk.events.DestroyTickerEvent());
			}

			// Almacenar nueva suscripcion en las preferencias
			mySubscription.saveSharedPreference(context);

			// Actualizar ids del servidor del player
			PlayerSwitcher.getInstance().updateSubscriptionData();

			FirebaseEngagementUtils.setUserProperties(context);
			FirebaseEngagementUtils.sendEvent(context, "updateDataInfo", new Bundle());

			// Both callbacks are optional.
			if (success != null) {
				success.onSuccess(mySubscription);
			}
		});
		task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) exception -> {
			GeneralLog.e(TAG, "Error calling REQUEST_URL_ACTIVE_SUBSCRIPTION_API_POST service " + exception.getMessage());

			if (failed != null) {
				failed.onFailed(exception);
			}
		});

		// JwtAuthorizationRequestTask instances go through a JwtAuthorizationRequestManager built
		// around the shared manager; other tasks go straight to the shared manager.
		if (task instanceof JwtAuthorizationRequestTask) {
			JwtAuthorizationRequestManager manager = new JwtAuthorizationRequestManager(RequestMusicManager.getInstance());
			manager.addRequest((JwtAuthorizationRequestTask) task);
		} else {
			RequestMusicManager.getInstance().addRequest(task);
		}

	}

	/**
	 * Drops the cached responses of the subscription task, of the JWT task when that task needs
	 * one, and of the provision task.
	 */
	public static void clearSubscriptionCache(Context context){
		AbstractRequestTask<SubscriptionWrapper> task = getTask(context);
		RequestMusicManager.getInstance().clearCache(task);
		if(task instanceof JwtAuthorizationRequestTask) {

			RequestMusicManager.getInstance().clearCache(new JwtTask(context));
		}
		RequestMusicManager.getInstance().clearCache(new GetActiveSuscriptionProvisionTask(context));
	}

	public static void getMyProvisionSubscription(final Context context, final ICallBack<MySubscription> pCallBack) {

		// Si es user anonimo o esta en modo offline entonces no continuar
		if (LoginRegisterReq.isAnonymous(context))
			return;

		// Anonymous users, missing tokens and offline mode return before this point without
		// calling pCallBack. After it, pCallBack always gets either a new subscription or null.
		if (LoginRegisterReq.getToken(context) == null) {
			return;
		}
		if (Connectivity.isOfflineMode(context)) {
			return;
		}

		Plan plan               = Plan.getInstance(context);
		MySubscription mySubscription = MySubscription.getInstance(context);

		boolean isProvicion         = plan.getPaymentType() == 6;
		// True for any productIdProvision other than "0", ignoring case.
		boolean isAprovisioned      = !"0".equalsIgnoreCase(mySubscription.getProductIdProvision());

		// si el paymmentType es 6 y el productIdProvision es diferente de 0 entonces continuar
		if (isProvicion && !isAprovisioned) {
			// With payment type 6 and productIdProvision "0", no request is made and the callback
			// gets null.
			GeneralLog.d(TAG, "Skip provision check as subscription is already provisioned");
			if (pCallBack != null)
				pCallBack.onCallBack(null);
			return;
		}

		GetActiveSuscriptionProvisionTask task = new GetActiveSuscriptionProvisionTask(context);
		task.setOnRequestSuccess(mySubscript -> {
			// Only a non-preview subscription that differs from the stored one is saved and
			// reported; otherwise the callback gets null.
			if (!mySubscript.isPreview() && !MySubscription.getInstance(context).equals(mySubscript)) {
				mySubscript.saveSharedPreference(context);
				PlayerSwitcher.getInstance().updateSubscriptionData();
				FirebaseEngagementUtils.setUserProperties(context);
				FirebaseEngagementUtils.sendEvent(context, "updateDataInfo", new Bundle());
				// Runs after the save, so the cached responses are dropped only once the new
				// subscription is stored.
				clearSubscriptionCache(context);
				// Send message that the subscription changed
				EventBusProvider.getInstance().post(new com.draralor.imk.events.DestroyTickerEvent());
				if (pCallBack != null)
					pCallBack.onCallBack(mySubscript);
			}
			else if (pCallBack != null)
				pCallBack.onCallBack(null);
		});
		task.setOnRequestFailed(exception -> {
			GeneralLog.e(TAG, "Error calling REQUEST_URL_ACTIVE_SUBSCRIPTION_PROVISION_API_POST service " + exception.getMessage());
			if (pCallBack != null)
				pCallBack.onCallBack(null);
		});
		RequestMusicManager.getInstance().addRequest(task);
	}

	/**
	 * Metodo encargado de obtener el token nuevo del usuario
	 *
	 * @param context
	 * @param userLoggedData
	 */
	private static void getNewToken(final Context context, final UserLoggedData userLoggedData) {
		// Each failure raises countIntents and calls this method again. This gives at most
		// MAX_INTENTS_RELOGIN attempts before the alert takes over.
		if (countIntents < MAX_INTENTS_RELOGIN) {
			// Ya no estamos en modo offline
			Connectivity.setOfflineMode(context, false);

			// Parametros de post para el proceso de reconexion
			String urlRequestPost = Request_URLs.REQUEST_URL_PROFILE_LOGIN_POST();
			HashMap<String, String> params = new HashMap<>();
			params.put("ct", (Store.loadSharedPreference(context)).getIsoCountryCode());
			params.put("appId", Request_URLs.APP_ID);

			if (LoginRegisterReq.isAnonymous(context)) {
				params.put("anonymous", "1");
			}

			if(userLoggedData != null) {
				// 0 sends the Facebook ids; 1 and 360 send email and password. 2 clears the token,
				// opens multi-login and sends no request. Any other value posts only the base
				// params.
				final int loginOption = userLoggedData.getLoginOption();

				// Agregar al post el tipo de login (local o facebook)
				if (loginOption == 0) {
					params.put("facebookAppId", Request_URLs.FACEBOOK_APP_ID);
					params.put("facebookId", userLoggedData.getFacebookId());
				} else if (loginOption == 1) {
					params.put("email", userLoggedData.getEmail());
					params.put("password", userLoggedData.getPassword());
				} else if (loginOption == 360) {
					params.put("email", userLoggedData.getEmail());
					params.put("password", userLoggedData.getPassword());
				}else if (loginOption == 2) {
					LoginRegisterReq.setToken(context, null);
					// This cast requires the context to be a ResponsiveUIActivity.
					ResponsiveUIActivity act = (ResponsiveUIActivity) context;
					act.alteraEstadoEExecuta(ResponsiveUIState.MULTI_LOGIN);
					Util.openToastOnActivity(act, ApaManager.getInstance().getMetadata().getString("alert_invalid_token"));
					return;
				}
			}

			DummyTask task = new DummyTask(MyApplication.getAppContext(), urlRequestPost);
			task.setPostParams(params);
			task.setMethod(1);
			task.setOnRequestSuccess(response -> {
				GeneralLog.d(TAG, "Login response received");
				// Verificar si el docType obtenido como body en la respuesta
				// si esto pasa se infiere que es un error a pesar de que el
				// response code sea 200
				if (response.contains(ERROR_DOCTYPE))
					return;

				// A body that fails to parse counts as a failed attempt and retries. An HTML body
				// returns without counting or retrying.
				try {
					Gson collection = new Gson();
					LoginRegisterReq loginRegisterReq = GsonInstrumentation.fromJson(collection, response, LoginRegisterReq.class);
					// Almacenar nuevo token
					LoginRegisterReq.setToken(context, loginRegisterReq.getToken());
					LoginRegisterReq.setLoginMethod(context, loginRegisterReq.getLoginMethodSelected());

				} catch (Exception e) {
					GeneralLog.e(e);
					countIntents++;
					getNewToken(context, userLoggedData);
				}
			});
			task.setOnRequestFailed(exception -> {
				GeneralLog.e(TAG, "Error");
				countIntents++;
				getNewToken(context, userLoggedData);
			});
			RequestMusicManager.getInstance().addRequest(task);
		} else {
			showAlertErrorLogin(context, userLoggedData);
		}
	}

	/**
	 * Metodo encargado de mostrar el alerta con el error de token nuevo
	 *
	 * @param context
	 * @param userLoggedData
	 */
	private static void showAlertErrorLogin(final Context context, final UserLoggedData userLoggedData) {
		// Nothing is shown when the activity is dying. The counter stays at the limit, so later
		// calls come straight back here.
		if (!ActivityUtils.isDying(context)) {
			View alertView = View.inflate(context, R.layout.alert_ok, null);

			// Necesarios para localizar mensaje
			TextView tv = alertView.findViewById(R.id.tv_message);
			Button b = alertView.findViewById(R.id.btn_alert_confirm);

			tv.setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_content2"));
			b.setText(ApaManager.getInstance().getMetadata().getString("imu_ok"));

			if (alertView != null) {
				// Aplicar formato a textviews
				TextViewFunctions.setFontView(context, (ViewGroup) alertView);
			} else {
				return;
			}

			final DialogCustom alert = new DialogCustom((ResponsiveUIActivity) context, alertView, false);
			// Back and outside touches can't close the dialog, so the retry button is the only way
			// out.
			alert.setCancelable(false);
      alert.setCanceledOnTouchOutside(false);

			// These are the same views as tv and b, so the texts set above are replaced with
			// msg_try_it_again and retrying.
			Button btn = alertView.findViewById(R.id.btn_alert_confirm);
			TextView message = alertView.findViewById(R.id.tv_message);
			message.setText(ApaManager.getInstance().getMetadata().getString("msg_try_it_again"));

			if (btn != null) {
				btn.setText(ApaManager.getInstance().getMetadata().getString("retrying"));
				btn.setOnClickListener(v -> {
					// Despachar peticion nuevamente
					countIntents = 0;
					if (alert != null) {
						alert.cancel();
					}
					// With the counter reset, the retry gets a full new set of attempts.
					getNewToken(context, userLoggedData);
				});
			}
			alert.show();
		}
	}

}
