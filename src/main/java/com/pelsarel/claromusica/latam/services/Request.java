/*
 * Abstract AsyncTaskComp base for webservice calls. makeRequest sends a form POST when parameters
 * exist and a GET otherwise. It can attach a stored session cookie, and a watchdog thread
 * disconnects the call after TIMEOUT. The body is read as UTF-8, and the first Set-Cookie is saved
 * if no cookie is stored yet. Any failure returns the "ERRO_TIMEOUT" marker. getResult turns that
 * marker into the erroTimeout flag and an empty string, and the shared static executors run the
 * subclasses' work.
 */
package com.pelsarel.claromusica.latam.services;

import android.content.Context;
import android.util.Log;

import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.draralor.imk.services.AsyncTaskComp;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*PREPARA A REQUISIÇÃO A SER FEITA PARA O WEBSERVICE, PEGANDO A URL E AS VARIÁVEIS QUE A ACOMPANHAM*/
public abstract class Request <Params, Progress, Result> 
extends AsyncTaskComp <Params, Progress, Result> {
	/**
	 * Set by getResult whenever makeRequest returned the marker, which happens for any exception
	 * and not only for socket timeouts.
	 */
	protected boolean erroTimeout;
	private Context ctx;
	protected boolean inCache;
	protected int attempts;
	protected boolean cacheUpdateReq;
	protected int currentCount = 0;
	/**
	 * 30000 ms, used as the connect timeout, the read timeout and the watchdog delay.
	 */
	protected static final int TIMEOUT = 1000 * 30;
	
	/**
	 * Five worker threads for requests. execCache has a single thread, so background cache
	 * refreshes run one at a time.
	 */
	public static final Executor exec = Executors.newFixedThreadPool(5);
	public static final ExecutorService execCache = Executors.newFixedThreadPool(1);
	public static final ExecutorService execLazy = Executors.newFixedThreadPool(1);
	public static final ExecutorService execImage = Executors.newFixedThreadPool(5);
	/**
	 * Shared by all instances. Each getResult call increments it and copies it into currentCount
	 * as the sequence number for logging.
	 */
	static int count = 0;
	
	protected String makeRequest(String url_request, HashMap<String, String> pars, Context ctx, boolean isUseStick) {
		StringBuffer result_api = new StringBuffer();
		Thread timeoutThread = null;

		this.ctx = ctx;
		String parURL;
		HttpURLConnection httpConn = null;
		DataOutputStream wr = null;
		try {
			// prepara a URL
			parURL = formatParametersURL(pars);
			URL url = new URL(url_request);
			InputStream connectionInput = null;
			
			httpConn = (HttpURLConnection) url.openConnection();			
			if (parURL != null) {
				// The bytes are computed before Content-Length is set, so the length counts UTF-8
				// bytes, not characters. For example, "é" counts as 2.
				byte[] body = parURL.getBytes("UTF-8");
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);
				httpConn.setInstanceFollowRedirects(false);
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpConn.setRequestProperty("charset", "utf-8");
				httpConn.setRequestProperty("Content-Length", Integer.toString(body.length));
				httpConn.setUseCaches(false);
				httpConn.setConnectTimeout(TIMEOUT);
				httpConn.setReadTimeout(TIMEOUT);
				
				// The cookie is sent only if one is already stored.
				if (isUseStick) {
					String cookies = DiskUtility.getValueDataStorage(this.ctx, "stickId");
					if (cookies != null && !cookies.equals("")) { 
						httpConn.setRequestProperty ("Cookie", cookies);
					}
				}
				
				// The watchdog starts before the body is written, so a stalled write or connect is
				// also cut off after TIMEOUT.
				timeoutThread = new Thread(new InterruptThread(Thread.currentThread(), httpConn, TIMEOUT), "InterruptThread");
				timeoutThread.start();
				
				wr = new DataOutputStream(httpConn.getOutputStream());
				wr.write(body);
				wr.flush();

			} else {
				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setConnectTimeout(TIMEOUT);
				httpConn.setReadTimeout(TIMEOUT);
				
				if (isUseStick) {
					String cookies = DiskUtility.getValueDataStorage(this.ctx, "stickId");
					if (cookies != null && !cookies.equals("")) { 
						httpConn.setRequestProperty ("Cookie", cookies);
					}
				}
				
				timeoutThread = new Thread(new InterruptThread(Thread.currentThread(), httpConn, TIMEOUT), "InterruptThread");
				timeoutThread.start();
				// The method has to be set before connect is called.
				httpConn.setRequestMethod("GET");
				// abre a conexao
				httpConn.connect();
			}

			connectionInput = httpConn.getInputStream();
			InputStreamReader reader = new InputStreamReader(connectionInput, "UTF-8");

			int ch;
			// Reads one character at a time until read returns -1 at end of stream.
			while ((ch = reader.read()) != -1) {
				result_api.append((char) ch);
			}
			
			// Encerramento do inputSteam e desconexão
			if (httpConn != null) {
				httpConn.disconnect();
			}
			if (wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			String result_str = result_api.toString();
			
			// Guarda o cookie de sessao (stick) se ainda nao existir
			if (isUseStick) {
				// A cookie is stored only when none is saved yet, keeping the text before the
				// first ";". For example, "SID=abc; Path=/" stores "SID=abc".
				String cookies = DiskUtility.getValueDataStorage(this.ctx, "stickId");
				// An existing stored cookie is never replaced. Only the first Set-Cookie header is
				// used.
				if (cookies == null || cookies.equals("")) { 
					Map<String, List<String>> map = httpConn.getHeaderFields();
					List<String> cookiesHeader = map.get("Set-Cookie");
					if (cookiesHeader != null && !cookiesHeader.isEmpty()) {
						DiskUtility.setValueDataStorage(this.ctx, "stickId", cookiesHeader.get(0).split(";")[0]);
					}
				}
			}
			httpConn.disconnect();

			return result_str;

		} catch (SocketTimeoutException e) {
			Log.e("fenroFenInterrupted", "Timeout em " + attempts);
			return ("ERRO_TIMEOUT");
		} catch (Exception e) {
			Log.e("fenroFenInterrupted", "Exception em " + attempts);
			e.printStackTrace();
			return ("ERRO_TIMEOUT");
		} finally {
			// Interrupting the watchdog wakes it early. It then disconnects the connection right
			// away instead of after TIMEOUT.
			if (timeoutThread != null) {
				timeoutThread.interrupt();
			}
		}
	}

	/**
	 * Builds "k1=v1&k2=v2" with keys and values as given, so callers URL-encode free text
	 * (Util.encodeURL) and Util.arrayToPost can join several values. A null or empty map returns
	 * null, which means GET.
	 */
	private String formatParametersURL(HashMap<String,String> pars) {
		String parametersURL = null;
		StringBuilder par = new StringBuilder();
		String key, value;
		if (pars != null) { 
			Iterator<String> iter = pars.keySet().iterator();
			while (iter.hasNext()) { 
			      key = iter.next(); 
			      value = pars.get(key);
			      par.append(key + "=" + value + "&");
			}
			// For {"id":"7"} the builder holds "id=7&", and the trailing "&" is cut to give
			// "id=7". HashMap iteration order decides the order of the pairs.
			if (par.length() > 1)
				parametersURL = par.substring(0, par.length()-1);
		}
		return parametersURL;
	}
	
	/**
	 * Same as the overload below, but it never sends the session cookie.
	 */
	protected String getResult(String url_request, HashMap<String,String> pars, Context ctx){
		count++;
		currentCount = count;
		this.ctx = ctx;
		String result_json = makeRequest(url_request, pars, this.ctx, false);
		// makeRequest always returns a string, so equals is called on a non-null value here. The
		// marker is swapped for an empty string.
		if(result_json.equals("ERRO_TIMEOUT")){
			erroTimeout = true;
			result_json = "";
		}
		return result_json;
	}
	
	protected String getResult(String url_request, HashMap<String,String> pars, Context ctx, boolean isUseStick){
		count++;
		currentCount = count;
		this.ctx = ctx;
		String result_json = makeRequest(url_request, pars, this.ctx, isUseStick);
		if (result_json.equals("ERRO_TIMEOUT")){
			erroTimeout = true;
			result_json = "";
		}
		return result_json;
	}

	/**
	 * reExecute uses this to carry the previous attempt count into the new request, and
	 * onPreExecute then increments it.
	 */
	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}
}
