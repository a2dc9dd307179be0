package com.pelsarel.claromusica.latam.services;

import com.draralor.imk.services.JSON;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bugsense.trace.BugSenseHandler;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.pelsarel.claromusica.latam.helpers.CacheHelper;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

/*CLASSE RESPONSÁVEL POR REQUISITAR OS DADOS DO WEBSERVICE*/
@SuppressLint({ "NewApi", "NewApi", "NewApi" })
public class ContentRequest 
extends Request < String, 
String, 
ArrayList<ArrayList<HashMap<String, String>>> >{
	private HashMap<String, String> parameters;	// parâmetros passados junto a requisição
	private ViewCommon view;					// view que disparou a requisição
	private ControllerCommon controller;		// controller que gerencia a view acima
	private int idView;							// id da tela que disparou a chamada
	private View layoutView;					// view que será atualizada com os dados
	private View vAguarde;						// view de aguarde
	private View vError;						// view que mostra se houve erro
    private HashMap<String, String> menuValues;
    private CustomProgressDialog dialog;
    
    private String urlRequest;
    
    //lista de ticket que precisam trafegar as informações de login (stick session)
    private static ArrayList<Integer> isUseStick = new ArrayList<Integer>();
    static {
    	// Requests whose idView is in this list send the saved "stickId" cookie, and save one from
    	// the response when none is stored.
    	isUseStick.add(49);
    	isUseStick.add(46);
    	isUseStick.add(47);
    	isUseStick.add(48);
    }
    
    // One instance is shared by all requests, so getSemaphoreRequest and releaseSemaphoreRequest
    // act on the same state.
    static SemaphoreRequest semRequest = new SemaphoreRequest();
    
	public ContentRequest(	ControllerCommon controller, 
			ViewCommon view, 
			HashMap<String,String> parameters, 
			int idView, 
			View layoutView, 
			boolean openLoading, 
			HashMap<String, String> menuValues, 
			View vAguarde, 
			View vError,
			String urlRequest) {
		this.parameters = parameters;			// parâmetros da chamada
		this.controller = controller;			// controller que ele deve acionar ao teminar a chamada
		this.idView = idView;					// id da tela atual
		this.view = view;						// view a qual este request está ligado
		this.layoutView = layoutView;			// layout onde os dados serão mostrados (ListView/GalleryView)
		this.menuValues = menuValues;
		this.vError = vError;
		this.vAguarde = vAguarde;
		this.urlRequest = urlRequest;
	}

	/*FUNÇÃO QUE EXECUTA NO BACKGROUND E REQUISITA OS DADOS NO WEBSERVICE*/
	@Override
	protected ArrayList<ArrayList<HashMap<String, String>>> doInBackground(String... args) {
		// The thread name carries the screen id so log lines and traces show which screen made the
		// request.
		Thread.currentThread().setName("ContentRequest:" + idView);
		// faz a requisição e devolve a String de resposta
		long time = System.currentTimeMillis();

		// Sources are tried in order: mock, then cache, then network. Each later step runs only
		// while output is still empty, so an empty result from all three reaches JSON.loadJSON as
		// "".
		String output = Mocks.getMock(idView);
		if (output.isEmpty()) {
			// Only ids listed in CacheHelper.cachedReqsId can return anything here. A hit sets
			// inCache, which prints as "c" in the log line.
			output = getFromCache(view.getApplicationContext(), urlRequest, parameters);
			// Verifica se resultado está no cache

			if (output.isEmpty()) {
				// Nao existe resultado em cache, ou o resultado é inválido
				output = getResult(urlRequest, parameters, view, isUseStick.contains(idView));
			} else {
				// Cache hit
				inCache = true;
			}
		}

		// execTime covers only the mock, cache and network steps. JSON parsing is not included.
		long execTime = System.currentTimeMillis() - time;
		printRequest(execTime, output);

		// converte a String de retorno em um JSON
		time = System.currentTimeMillis();
		ArrayList<ArrayList<HashMap<String, String>>> result = 
				JSON.loadJSON(output);

		return result;
	}

	@Override
	protected void onPreExecute() {
		// attempts is raised before each run. reExecute copies it, so the count keeps growing
		// across retries.
		attempts++;
		// Gera loading
		if (vAguarde != null) {
			dialog = CustomProgressDialog.newInstance(view);
			dialog.show();
		}
		super.onPreExecute();
	}
	
	/*FUNÇÃO QUE EXECUTA APÓS A DO "DO IN BACKGROUND", QUANDO A MESMA FINALIZA E RETORNA OS DADOS*/
	@Override
	protected void onPostExecute(ArrayList<ArrayList<HashMap<String, String>>> result) {

		// Request mal sucedido - Mostra mensagem e botao de reload
		if ((result == null || result.size() == 0) && vError != null) {
			// The error view is shown for a null or empty result even when the controller is still
			// given that result below.
			vError.setVisibility(View.VISIBLE);
		} else if (vError != null) {
			vError.setVisibility(View.GONE);
		}

		// Analisa se houve timeout, e nesse caso nao continua o post processamento e apenas exibe a mensagem 
		if (erroTimeout) {
			// On a timeout setContent is skipped, and the loading dialog is dismissed before the
			// controller handles the timeout.
			dismissLoading();
			controller.treatTimeout(this);
		} else {
			// chama a função do controller para setar o conteudo na tela
			controller.setContent(view, result, idView, layoutView, urlRequest, menuValues);

			// Fecha o loading
			dismissLoading();
		}
	}

	private void dismissLoading() {
		if (vAguarde != null) {
			try {
				// dialog is set whenever vAguarde is non-null, because onPreExecute uses the
				// same test. IllegalArgumentException is reported to BugSense instead of
				// ending the app.
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("Title", "IllegalArgumentException na volta da AsyncTask em dead threads. Não adianta o refactor para a solução pois as pausas de thread serão extintas. @dev.exemplo");
				BugSenseHandler.sendExceptionMap(map, e);
			}
		}
	}

	// inicia animação de download
	private void setAnimationDownloading(View vAguarde){
		if(vAguarde != null){
			ImageView img = (ImageView) vAguarde.findViewById(R.id.img_loading);
			if (img != null && img.getBackground() != null) {
				AnimationDrawable frameAnimation =
						(AnimationDrawable) img.getBackground();
				frameAnimation.start();
			}
		}
	}

	// finaliza animação de download
	private void removeAnimationDownloading(View vAguarde){
		if(vAguarde != null){
			ImageView img = (ImageView) vAguarde.findViewById(R.id.img_loading);
			if (img != null && img.getBackground() != null &&
					img.getBackground() instanceof AnimationDrawable) {
				AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
				frameAnimation.stop();
			}
		}
	}
	
	//CLASSE PRIVADA QUE FAZ O GERENCIAMENTO DE SEMÁFOROS VIRTUAIS
	private static class SemaphoreRequest {
		/**
		 * Both times start at construction, so the first getUse call succeeds.
		 */
		private long expireTime = System.currentTimeMillis();
		private long starvingTime = System.currentTimeMillis();
		private boolean inUse = false;
		private final long EXPIRE_TIME = (1000 * 5);
		private final long STARVING_TIME = (1000 * 60);
		
		/**
		 * A grant needs the semaphore free and EXPIRE_TIME past since the last release, or
		 * STARVING_TIME past since the last grant even while in use. Example: granted at 0 and
		 * never released, it is refused until 60000 ms. Released at 10000, the next grant comes at
		 * 15000.
		 */
		public synchronized boolean getUse() {
			long now = System.currentTimeMillis();
			
			// Libera por TTL
			boolean expired = expireTime <= now;
			// Libera por Starving
			boolean starved = starvingTime <= now;
			
			if ((!inUse && expired) || starved) {
				inUse = true;
				starvingTime = now + STARVING_TIME;
				return true;
			}
			return false;
		}

		public synchronized void release() {
			inUse = false;
			expireTime = System.currentTimeMillis() + EXPIRE_TIME;
		}
	}
	
	// INTERFACE UTILIZADA PARA DETECTAR SE O USUÁRIO JA POSSUI UM THREAD TRAVANDO
	// O NOSSO SEMÁFORO
	public boolean getSemaphoreRequest() {
		return semRequest.getUse();
	}
	
	// INTERFACE UTILIZADA PARA UM THREAD LIBERAR O NOSSO SEMÁFORO
	public void releaseSemaphoreRequest() {
		semRequest.release();
	}
	
	// urlRequest must be longer than 34 characters or substring(34) throws. The response is cut to
	// 24 chars plus "...", so a 30-char response logs as 27 chars.
	private void printRequest(long execTime, String output) {
		// Corta Response
		if (output.length() > 25) {
			output = output.substring(0, 24) + "...";
		}
		
		// Corta endereço URL
		String url = urlRequest.substring(34);
		if (url.length() > 35) {
			url = url.substring(0, 34) + "...";
		}
		
		// Formata flags
		String flagCache = (!inCache) ? " " : "c";
		String flagError = (!erroTimeout) ? " " : "!";
		
		// Formata output
		Log.d("fenroFenReq", flagCache + flagError + " " + currentCount + ") " + attempts + ":" + url + ": in " + execTime + "ms Response:" + output);
	}
	
	public void reExecute() {
		// A new task is built with the same arguments and the current attempts count, then run on
		// the shared five-thread pool.
		ContentRequest req = new ContentRequest(controller, view, parameters, idView,	layoutView, false, menuValues, vAguarde, vError, urlRequest);
		req.setAttempts(this.attempts);
		req.executeOnExecutor(Request.exec);
	}

	// The cached value is returned at once, and a refresh is queued on the single-thread
	// execCache. The refreshed value serves the next call, not this one. On a miss, doInBackground
	// also makes its own request, so two requests go out.
	public String getFromCache(final Context context, final String urlRequest, final HashMap<String, String> parameters) {
		String result = "";
		// Verifica se o resultado pode ser cacheado
		if (CacheHelper.cachedReqsId.contains(idView)) {
			// Retorna o valor em cache e atualiza o cache em segundo plano
			result = CacheHelper.getValueCache(context, urlRequest);
			execCache.submit(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setName("UpdateCache");
					String result = makeRequest(urlRequest, parameters, view, isUseStick.contains(idView));
					CacheHelper.updateCache(context, urlRequest, result);
				}
			});
		}
		return result;
	}
}
