/*
 * Shared base for screen controllers: doRequest starts a ContentRequest for a URL, and setContent
 * takes the parsed JSON, saves carrier and login fields to disk storage, then routes by request
 * type to treatError, a toast, or the view's own setContent. Subclasses supply URLs, parameters,
 * actions and error handling through the abstract methods. The urlsPosts map is the state that
 * blocks a second request for a URL until setContent clears it. The login, logout, wipe and
 * plan-refresh methods read and write the same disk storage keys, such as operadora, preview and
 * dtExpiration.
 */
package com.pelsarel.claromusica.latam.controller;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.helpers.CacheHelper;
import com.pelsarel.claromusica.latam.helpers.CredentialHelper;
import com.pelsarel.claromusica.latam.helpers.StoreHelper;
import com.pelsarel.claromusica.latam.services.Connectivy;
import com.pelsarel.claromusica.latam.services.ContentRequest;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ControllerCommon
{
	public static final int DEFAULT_QTD_RESULTS = 15;
	public ViewCommon view = null;
	/**
	 * Holds URLs with a request in flight; key and value are the same URL. doRequest and
	 * refreshPlanInformation add entries, and setContent removes them one URL at a time.
	 */
	private HashMap<String, String> urlsPosts = new HashMap<String, String>();
	/**
	 * Static, so INVALID_TOKEN handling is serialized across every controller instance, not just
	 * this one.
	 */
	private static Object lockInvalidToken = new Object();
	
	abstract public String getUrlRequest(ViewCommon view, int id);
	abstract protected void treatError(ViewCommon c, String error, int typeRequest);
	abstract public void setActions();
	abstract public HashMap<String, String> getParameters(int id);
	
	 /**
	  * Paged variant of getUrlRequest; it returns null unless a subclass overrides it.
	  */
	 public String getUrlRequest(ViewCommon view, int id, int start, int qtd)
	 {
		 return null;
	 }
	
	public ControllerCommon(ViewCommon view)
	{
		this.view = view;
	}
	
	/**
	 * Does nothing while the view reports offline; otherwise it passes every argument to doRequest
	 * unchanged.
	 */
	public void loadContent(ViewCommon context, HashMap<String, String> parametersPost, String url, int typeRequest, View layoutView, boolean loading, HashMap<String, String> menuValues, View vAguarde, View vError)
	{
		if(!context.isOffline())
		{
			doRequest(context, parametersPost, url, typeRequest, layoutView, loading, menuValues, vAguarde, vError);
		}
	}
	
	public void doRequest(ViewCommon context, HashMap<String, String> parametersPost, String url, int typeRequest, View layoutView, boolean loading, HashMap<String, String> menuValues, View vAguarde, View vError)
	{
		// Se ja existir uma requisicao pendente para a mesma url, nenhuma nova eh criada.
		if(!urlsPosts.containsKey(url))
		{
			// The URL stays registered until setContent receives the response.
			urlsPosts.put(url, url);
			// Runs on the shared ContentRequest.exec executor, and passes this controller and the
			// url into the request.
			new ContentRequest(this, context, parametersPost, typeRequest, layoutView, loading, menuValues, vAguarde, vError, url).executeOnExecutor(ContentRequest.exec, new String[0]);
		}
	}
	
	public void setContent(ViewCommon context, ArrayList<ArrayList<HashMap<String, String>>> j, int typeRequest, View layoutView, String url, HashMap<String, String> menuValues)
	{
		// Removed before anything else, so the URL can be requested again even when a branch below
		// returns early.
		urlsPosts.remove(url);
		String erro = null, operadora = null, loginMethodSelected = null;
		erro = JSON.getValueByKey(j, "error");
		operadora = JSON.getValueByKey(j, "operadora");
		loginMethodSelected = JSON.getValueByKey(j, "loginMethodSelected");
		
		// Carrier fields are saved only when the response has operadora. loginMethodSelected is
		// saved only if present, while isoCountryCode is saved with whatever getValueByKey
		// returns.
		if(operadora!=null)
		{
			if(loginMethodSelected!=null) DiskUtility.setValueDataStorage(context, "loginMethodSelected", loginMethodSelected);
			
			DiskUtility.setValueDataStorage(context, "operadora", operadora);
			DiskUtility.setValueDataStorage(context, "store_iso_country_code", JSON.getValueByKey(j, "isoCountryCode"));
		}
		
		if(erro!=null)
		{
			if(erro.equalsIgnoreCase("INVALID_TOKEN"))
			{
				// Only one INVALID_TOKEN response at a time checks startingApp and may redirect;
				// concurrent ones wait here in turn.
				synchronized (lockInvalidToken) 
				{
					String startingApp = DiskUtility.getValueDataStorage(context, "startingApp");
					
					// While startingApp is "1", the redirect to login is skipped and only logged.
					if(startingApp != null && startingApp.equalsIgnoreCase("1"))
						Log.d("fenroFenInvalidToken", "Redirect Canceled");
					else
					{
						context.openToastInfoUser(context, context.getText(R.string.alert_invalid_token), Toast.LENGTH_SHORT);
						Connectivy._goLoginMode(context);
					}
					
					// Returns without reaching the view or treatError.
					return;
				}
			}
			else if(erro.equalsIgnoreCase("INVALID_VERSION"))
			{
				// Shows the raw key text rather than a string resource, then stops.
				context.openToastInfoUser(context, "INVALID_VERSION", Toast.LENGTH_SHORT);
				return;
			}	
			else if(typeRequest==27)
			{
				String status = null;
				
				// For request type 27, only fail and PHONOGRAM_ALREADY_FAVORITED get a toast; any
				// other error falls through to treatError.
				if(erro.equalsIgnoreCase("fail"))
					status = context.getString(R.string.msg_add_favorite_music_erro);
				else if(erro.equalsIgnoreCase("PHONOGRAM_ALREADY_FAVORITED"))
					status = context.getString(R.string.msg_add_favorite_music_erro2);
						
				if(status!=null)
				{
					context.openToast(context, status, Toast.LENGTH_LONG);
					return;
				}
			}
			else if(typeRequest==30)
			{
				String status = null;
				
				// For type 30, only fail gets a toast; other errors fall through to treatError.
				if(erro.equalsIgnoreCase("fail")) status = context.getString(R.string.msg_delete_favorite_music_erro);
				
				if(status!=null)
				{
					context.openToast(context, status, Toast.LENGTH_SHORT);
					return;
				}
			}
			else if(typeRequest==49 || typeRequest==47)
			{
				String msgErrorDetail = JSON.getValueByKey(j, "message");
				if(msgErrorDetail == null)
					msgErrorDetail = "";
				// Example: error "fail" with message "not found" becomes "FAIL:not found"; with no
				// message it becomes "FAIL:".
				erro = erro.toUpperCase()+":"+msgErrorDetail;
			}
			
			// Reached for every error not handled above, including type 27 and 30 errors with no
			// matching text.
			treatError(context, erro, typeRequest);
		}
		else
		{
			String response = "";
			
			switch (typeRequest) 
			{
			case 6:
			{
				response = JSON.getValueByKey(j, "response");
				// Only "success" hands the content to the view and returns. The listed codes show
				// a toast and then break, so, like an unknown or missing response, they still
				// reach the generic view call at the end.
				if(response != null)
				{
					if(response.equalsIgnoreCase("success"))
					{
						context.setContent(j, typeRequest, layoutView);
						return;
					}
					else if(response.equalsIgnoreCase("PASSWORD_REQUIRED"))
					{
						Toast.makeText(context, context.getString(R.string.PASSWORD_REQUIRED), Toast.LENGTH_SHORT).show();
					}
					else if(response.equalsIgnoreCase("PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS"))
					{
						Toast.makeText(context, context.getString(R.string.PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS), Toast.LENGTH_SHORT).show();
					}
					else if(response.equalsIgnoreCase("EMAIL_NOT_VALID"))
					{
						Toast.makeText(context, context.getString(R.string.EMAIL_NOT_VALID), Toast.LENGTH_SHORT).show();
					}
					else if(response.equalsIgnoreCase("EMAIL_ALREADY_REGISTERED"))
					{
						Toast.makeText(context, context.getString(R.string.EMAIL_ALREADY_REGISTERED), Toast.LENGTH_SHORT).show();
					}
					else if(response.equalsIgnoreCase("ERROR_CREATING_USER"))
					{
						Toast.makeText(context, context.getString(R.string.ERROR_CREATING_USER), Toast.LENGTH_SHORT).show();
					}
					else if(response.equalsIgnoreCase("UNEXPECTED_ERROR"))
					{
						Toast.makeText(context, context.getString(R.string.UNEXPECTED_ERROR), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case 25:
			case 26:
			case 27:
			{
				// A fail, success or favorite key leads to a toast and a return; a response with
				// none of the three goes on to the view.
				boolean fail = JSON.getItemByKey(j, "fail")!=null?true:false;
	        	
	        	if(JSON.getItemByKey(j, "success")!=null || JSON.getItemByKey(j, "favorite")!=null || fail)
	        	{
					String status = null;
					
					switch (typeRequest) 
					{
					case 25:
						if(fail)
							status = context.getString(R.string.msg_add_favorite_album_erro);
						else
							status = context.getString(R.string.msg_add_favorite_album_ok);
						break;
					case 26:
						if(fail)
							status = context.getString(R.string.msg_add_favorite_artist_erro);
						else
							status = context.getString(R.string.msg_add_favorite_artist_ok);
						break;
					case 27:
						if(fail)
							status = context.getString(R.string.msg_add_favorite_music_erro);
						else
							status = context.getString(R.string.msg_add_favorite_music_ok);
						break;
					default:
						break;
					}
					
					if(status!=null)
					{
						context.openToast(context, status, Toast.LENGTH_LONG);
						return;
					}
	        	}
				break;
			}
			case 28:
			case 29:
			case 30:
			{
				// There is no key check here, and each of the three types sets a status, so this
				// case always toasts and returns. The ok text is used unless a fail key exists.
				boolean fail = JSON.getItemByKey(j, "fail")!=null?true:false;
				String status = null;
				
				switch (typeRequest) 
				{
				case 28:
					if(fail)
						status = context.getString(R.string.msg_delete_favorite_album_erro);
					else
						status = context.getString(R.string.msg_delete_favorite_album_ok);
					break;
				case 29:
					if(fail)
						status = context.getString(R.string.msg_delete_favorite_artist_erro);
					else
						status = context.getString(R.string.msg_delete_favorite_artist_ok);
					break;
				case 30:
					if(fail)
						status = context.getString(R.string.msg_delete_favorite_music_erro);
					else
						status = context.getString(R.string.msg_delete_favorite_music_ok);
					break;
				default:
					break;
				}
				
				if(status!=null)
				{
					context.openToast(context, status, Toast.LENGTH_SHORT);
					return;
				}
				break;
			}
			case 37:
			case 42:
			{
				// Only a success value of MUSICS_ADDED shows a toast; any other value goes on to
				// the view.
				String success = JSON.getValueByKey(j, "success");
				if (success!= null && success.equalsIgnoreCase("MUSICS_ADDED"))
				{
					context.openToast(context, context.getString(R.string.title_musics_add), Toast.LENGTH_LONG);
					return;
				}
				break;
			}
			case 38:
			{
				// The key and value are matched exactly as written here. A match shows the same
				// toast as types 37 and 42; otherwise the response goes to the view.
				String success = JSON.getValueByKey(j, "reponse");
				if (success!= null && success.equalsIgnoreCase("susscess"))
				{
					context.openToast(context, context.getString(R.string.title_musics_add), Toast.LENGTH_LONG);
					return;
				}
				break;
			}
			case 401:
			{
				// Response to refreshPlanInformation: it stores preview and dtExpiration and never
				// reaches the view, which is why that request passes null views.
				if(j!=null){

					DiskUtility.setValueDataStorage(context, "preview", JSON.getValueByKey(j, "preview"));
					DiskUtility.setValueDataStorage(context, "dtExpiration", JSON.getValueByKey(j, "dtExpiration"));
				}
				return;
			}
			default:
				break;
			}
	
			// A non-null menuValues chooses setContentAlertMenu over setContent.
			if(menuValues!=null)
				context.setContentAlertMenu(j, typeRequest, layoutView, menuValues);
			else
				context.setContent(j, typeRequest, layoutView);
		}
	}
	
	public ArrayList<String> loadEmails()
	{
		ArrayList<String> possibleEmails = null;
		possibleEmails = new ArrayList<String>();
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		// Reads the accounts registered on the device through the view as context; only names that
		// match the platform email pattern are kept.
		Account[] accounts = AccountManager.get(view).getAccounts();
		
		for(Account account : accounts)
		{
			if(emailPattern.matcher(account.name).matches())
			{
				String possibleEmail = account.name;
				possibleEmails.add(possibleEmail);
			}
		}
		
		Collections.sort(possibleEmails); //ordenar
		// Inserted after sorting so the prompt stays first; the list therefore always has at least
		// one entry.
		possibleEmails.add(0, "Selecione o email");
		
		return possibleEmails;
	}
	
	public String getCountryCode()
	{
		String codigo = null;
		codigo = StoreHelper.getCountryCode(view.getApplicationContext());
		return codigo;
	}
	
	public String getToken()
	{
		String token = null;
		token = CredentialHelper.getToken(view.getApplicationContext());
		return token;
	}
	
	/**
	 * True only when the stored operadora parses to 1. A missing value gives false, and a
	 * non-numeric value makes parseInt throw NumberFormatException.
	 */
	public boolean HasMSISDNPayment()
	{
		String valueOperadora = DiskUtility.getValueDataStorage(view, "operadora");
		boolean isMSISDN = false;
		
		if(valueOperadora!=null)
		{
			int operadora = Integer.parseInt(valueOperadora.toString());
			
			if(operadora == 1)
				isMSISDN = true;
		}
		
		return isMSISDN;
	}
	
	/**
	 * Skipped when offline or without a token. With a country code, the URL gains "ct/<code>/" and
	 * the same code is posted as ct, so each country uses a separate key in urlsPosts.
	 */
	public void refreshPlanInformation()
	{
		if(!view.isOffline())
		{	
			String token = getToken();
			if(token != null)
			{
				String url = Request_URLs.REQUEST_URL_ACTIVE_SUBSCRIPTION_API_POST();
				HashMap<String, String> pars = new HashMap<String, String>();
				pars.put("token_wap", token);
				
				String ct = getCountryCode();
				
				if(ct != null)
				{
					url += "ct/" + ct + "/";
					pars.put("ct", ct);
				}
				
				if(!urlsPosts.containsKey(url))
				{
					urlsPosts.put(url, url);
					// Request type 401 with null views and loading off; setContent stores its plan
					// fields and returns.
					new ContentRequest(this, view, pars, 401, null, false, null, null, null, url).executeOnExecutor(ContentRequest.exec, new String[0]);
				}
			}
		}
	}
	
	public boolean HasMSISDNLogin()
	{
		String valueLoginMethodSelected = DiskUtility.getValueDataStorage(view, "loginMethodSelected");
		if(valueLoginMethodSelected==null) return false;
		
		// Case-insensitive match against MSISDN; a missing value was already answered false.
		return valueLoginMethodSelected.equalsIgnoreCase("MSISDN")?true:false;
	}
	
	/**
	 * With the request's semaphore flag set, the user is asked through a dialog: restart while
	 * startingApp is "1", retry otherwise. Without the flag, the request re-executes with no
	 * dialog.
	 */
	public void treatTimeout(ContentRequest req)
	{
		boolean startingApp = "1".equals(DiskUtility.getValueDataStorage(view, "startingApp"))?true:false;
		
		if(req.getSemaphoreRequest())
		{
			if(!startingApp)
				view.openDialogRetry(req);
			else
				view.openDialogRestart(req);
		}
		else
			req.reExecute();
	}
	
	/**
	 * Saves the new token and email, the preview value and operadora, then switches to online
	 * mode. If a different email was logged in before, the previous user's data is wiped first.
	 */
	public void _login(ArrayList<ArrayList<HashMap<String, String>>> j)
	{
		String token = JSON.getValueByKey(j, "token");
		String email = JSON.getValueByKey(j, "email");
		String lastEmail = CredentialHelper.get(view).getEmail();
		
		// Conta foi alterada, precisa zerar o banco de dados do usuario anterior...
		if(!lastEmail.isEmpty() && !lastEmail.equals(email))
		{
			Log.e("fenroFenProfile", "Bomba");
			// store_iso_country_code is read before the wipe and written back after it, as in
			// _logout, and openWelcome is set to 1.
			String store_iso_country_code = DiskUtility.getValueDataStorage(view, "store_iso_country_code");
			clearUserData();
			DiskUtility.setValueDataStorage(view, "store_iso_country_code", store_iso_country_code);
			
			DiskUtility.setValueDataStorage(view, "openWelcome", "1");
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("email", email);
		CredentialHelper.set(view, params);
		
		String accountNumber = JSON.getValueByKey(j, "subscriptions");
		DiskUtility.setValueDataStorage(view, "preview", JSON.getValueByKey(j, "preview"));
		
		ArrayList<HashMap<String, String>> subscriptions = JSON.parseListItemJSON(accountNumber);
		if(subscriptions!=null && subscriptions.size()>0)
		{
			// Only the first subscription is read; if it lacks dtExpiration, the empty string is
			// stored.
			JSONObject j2 = new JSONObject(subscriptions.get(0));
			
			String r = "";
			try 
			{
				r = j2.getString("dtExpiration");
			} 
			catch (JSONException e) {}
			
			DiskUtility.setValueDataStorage(view, "dtExpiration", r);
		}
		
		String operadora = JSON.getValueByKey(j, "operadora");
		DiskUtility.setValueDataStorage(view, "operadora", operadora);
			
		// beforeInitiateApp runs before the switch to online mode.
		Connectivy.beforeInitiateApp(view.getApplicationContext());
		Connectivy._goOnlineMode(view);
	}
	
	/**
	 * Public entry that calls the protected treatError for callers outside the subclass.
	 */
	public void treatErrorMock(ViewCommon view, String error, int idRequest)
	{
		treatError(view, error, idRequest);
	}
	
	public void _logout()
	{
		// Salva o valor de store iso country code antes de limpar os dados do usuario.
		String store_iso_country_code = DiskUtility.getValueDataStorage(view, "store_iso_country_code");
		
		clearUserData();
		
		// Devolve o store_iso_country_code que estava salvo.
		DiskUtility.setValueDataStorage(view, "store_iso_country_code", store_iso_country_code);
		DiskUtility.setValueDataStorage(view, "openWelcome", "1");
		// Storage is wiped and reset before moving to login mode.
		Connectivy._goLoginMode(view);
	}
	
	/**
	 * Stops the player, calls deleteInfo with an empty second argument on nine tables, closes an
	 * open social session, then clears disk storage and the cache. Callers that keep
	 * store_iso_country_code must read it before this call and write it back after.
	 */
	public void clearUserData()
	{
		// Caso usuario queria deslogar, e Player iniciado, deve ser matado...
		if(view.vPlayer!=null) view.vPlayer.logout();
		
		DataHelper dt = DataHelper.getInstance(view);
		
		// Apaga informacoes do banco...
		dt.deleteInfo("tb_downloads", "");
		dt.deleteInfo("tb_lista_downloads", "");
		dt.deleteInfo("tb_lista_reproducao", "");
		dt.deleteInfo("tb_playlist_musics", "");
		dt.deleteInfo("tb_playlists", "");
		dt.deleteInfo("tb_music_artist", "");
		dt.deleteInfo("tb_album", "");
		dt.deleteInfo("tb_artist", "");
		dt.deleteInfo("tb_music", "");
		
		// Sessao do facebook deve ser fechada...
		Session session = Session.getActiveSession();
    	if (session != null && session.isOpened())
    	{
    		session.closeAndClearTokenInformation();
    	}
    	
    	// diskutility deve ser limpa
		DiskUtility.clearDisk(view);
		
		//clear cache
		CacheHelper.clearCache(view);
	}
}
