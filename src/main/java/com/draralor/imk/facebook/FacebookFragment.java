/*
 * Abstract base fragment that puts a Facebook login button into each subclass layout and turns a
 * successful login into a user id for a registered callback. onCreate builds the callback manager,
 * onCreateView inflates getLayoutResource, finds the button and registers the login handlers, and
 * onActivityResult forwards results to that manager. On success a Graph me request runs
 * asynchronously, stores the id and name in fields, and updateUI passes the id on, while login
 * errors go to the callback's onError. Layout, content, pager and controller hooks are left
 * abstract for subclasses.
 */
package com.draralor.imk.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.utils.GeneralLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.lib.R;
import com.draralor.imk.view.ViewCommon;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FacebookFragment extends ViewCommon {

	private static final String TAG = "____FacebookFragment___";

	/**
	 * Controlador de F CallBack
	 */
	private FacebookCallBack facebookCallback = null;

	/**
	 * This class only ever calls onFBAssociate and onError.
	 */
	public interface FacebookCallBack {
		/**
		 * Receives the Facebook user id through updateUI after the me request returns.
		 */
		void onFBAssociate(String id);
		void onAPIAssociate();
		/**
		 * Called from the login button's error handler only, not on cancel and not when reading
		 * the Graph reply fails.
		 */
		void onError();
	}

	/**
	 * May be set before or after login; while it is null, the default, success and error results
	 * only reach the log.
	 */
	public void setFacebookCallBack(FacebookCallBack facebookCallback) {
		this.facebookCallback = facebookCallback;
	}

	/**
	 * Read permissions the button requests when it starts the login flow.
	 */
	private static final List<String> PERMISSIONS_READ = Arrays.asList("public_profile", "email");



	protected LoginButton loginButton;
	/**
	 * Created in onCreate and used by both onCreateView and onActivityResult, so it must exist
	 * before the view is built.
	 */
	CallbackManager callbackManager;

	/**
	 * Filled by the Graph reply; they stay null until a login succeeds and nothing here resets
	 * them, not even closeSession.
	 */
	String userId, userFirstName;

	/**
	 * Muestra el HASH de Facebook SDK para hacer la autorización
	 * @param context
	 */
	public static void showHashKey(Context context) {
		try {
			// The package name is fixed, so this hashes the signatures of "com.draralor.imk"
			// whatever the context's own package is. It logs one Base64 digest per signing
			// certificate and ignores lookup or digest failures.
			PackageInfo info = context.getPackageManager().getPackageInfo("com.draralor.imk",PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// "SHA" is the standard Java alias for SHA-1.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				GeneralLog.i("KeyHash:", Base64.encodeToString(md.digest(),Base64.DEFAULT), new Object[0]);
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}
	//=====================================Facebook LOGIN BUTTON==============================================================

	/*****
	 * Se crea el Callback de Facebook
	 *****/
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, which registers the button's handlers against this
		// manager.
		this.callbackManager = CallbackManager.Factory.create();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with a null parent, so the root element's layout parameters are not resolved
		// against the container.
		this.rootView = inflater.inflate(getLayoutResource(), null);
		// Each subclass layout must contain a LoginButton with id login_button, or this lookup
		// yields null and the next line throws.
		loginButton = (LoginButton) rootView.findViewById(R.id.login_button);
		// Binding the button to this fragment routes the login result back through this fragment's
		// onActivityResult.
		loginButton.setFragment(this);
		loginButton.setReadPermissions(PERMISSIONS_READ);
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Datos del usuario de Facebook
                        GraphRequest data_request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject json_object, GraphResponse response) {
                                        try {
                                            //Obtiene el id del usuario
                                            userId = json_object.getString("id");
                                            userFirstName = json_object.getString("name");
                                            updateUI();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        Bundle permission_param = new Bundle();
                        // This list sets which fields the me request returns; only id and name are
                        // read back in the callback.
                        permission_param.putString("fields", "id,name,email,gender,birthday");
                        data_request.setParameters(permission_param);
                        // The reply comes later on the callback, so userId is still unset when
                        // onSuccess returns.
                        data_request.executeAsync();
                    }

					@Override
					public void onCancel() {
						// A cancelled login is only logged; the registered callback is not told.
						GeneralLog.e("FacebookFragment:", "onCancel: ", new Object[0]);
					}

					@Override
					public void onError(FacebookException exception) {
						GeneralLog.e("FacebookFragment:", "FacebookException: " + exception, new Object[0]);
						if (facebookCallback != null) {
							facebookCallback.onError();
						}
					}
		});

		return rootView;
	}

	//====================================SESSION============================================================================

	protected void closeSession() {
		// Setting the current token to null drops the SDK's active token; userId and userFirstName
		// keep their values.
		if (AccessToken.getCurrentAccessToken() != null)
			AccessToken.setCurrentAccessToken(null);
	}

	//====================================UPDATEUI===========================================================================

	private void updateUI() {
		GeneralLog.d(TAG, "updateUI", new Object[0]);
		// If the reply arrives before a callback is registered, the id stays in userId but this
		// code never delivers it later.
		if(facebookCallback != null && userId != null){
			GeneralLog.d(TAG, "userName=" + userFirstName, new Object[0]);
			facebookCallback.onFBAssociate(userId);
		}
	}

	//==================================== LIFECYCLE====================================================================================

	@Override
	public abstract void load(View view, int load);

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}


    @Override
	public abstract void setContent(ArrayList<ArrayList<HashMap<String, String>>> mapData,
			int dataType, View headerView);

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login results reach the callback manager only through this forward; without it
		// onSuccess, onCancel and onError never run.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	//======================================INTERFACE ABSTRACT======================================================================================

	@Override
	public abstract void setFirstRequest();

	/**
	 * Obtiene el controller principal de la vista
	 * @return Controlador Principal
	 */
	@Override
	public abstract ControllerCommon getPrimaryController();

	/**
	 * Pager position handling, like the content, first-request and menu hooks, is left to each
	 * subclass.
	 */
	@Override
	public abstract void setPagerPosition(int pagerPosition);

	@Override
	public abstract int getPagerPosition();

	/**
	 * Cada vista tiene su layout propio este es devuelto por el método
	 * @return el Layout de la vista
	 */
	public abstract int getLayoutResource();

	/**
	 * Posición del elemento en el menu de navegación
	 * @param systemOnly Si solo se necesita el system
	 * @return la posición del elemento
	 */
	@Override
	public abstract int getMenuItemPosition(boolean systemOnly);

}
