/*
 * Base for asynchronous tasks that fetch a text response over HTTP, either from the response cache
 * kept by the object MyApplication.getKah() returns or from the network. getResult is the entry
 * point: on a cache hit it reads the stored document and only goes to the network when that
 * document is empty; on a miss it calls sendMakeRequest directly. sendMakeRequest runs
 * makeRequest, which POSTs form data when there are parameters and otherwise sends a GET. It then
 * turns the marker strings for failure into the erroTimeout or erroInternal flags plus an empty
 * result. The Context is kept in a field so addHeaders can build default headers during the
 * request.
 */
package com.draralor.imk.services;

import android.content.Context;

import com.alrarix.KahImpl;
import com.alrarix.beans.UrlCache;
import com.alrarix.exception.KahException;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.disk.DiskUtility;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Callers get an empty string for every failure, so they must read erroTimeout and erroInternal,
 * not the returned text, to tell a failure from an empty body.
 */
public abstract class Request<Params, Progress, Result> extends AsyncTaskComp<Params, Progress, Result> {
	protected static final int TIMEOUT = 30000;
	protected static final int READ_TIMEOUT = 30000;
	protected static final int CONNECTED_TIMEOUT = 30000;

	/**
	 * These pools are static and shared by every Request subclass. The single-thread pools run
	 * their tasks one at a time, in the order they were submitted.
	 */
	public static final Executor exec = Executors.newFixedThreadPool(5);
	public static final ExecutorService execCache = Executors.newFixedThreadPool(1);
	public static final ExecutorService execLazy = Executors.newFixedThreadPool(1);

	public static final ExecutorService execImage = Executors.newFixedThreadPool(5);
	public static final ExecutorService execImageLazy = Executors.newFixedThreadPool(1);

	/**
	 * Shared by all instances; each getResult call increments it and copies the new value into
	 * currentCount.
	 */
	static int count = 0;
	
	protected int currentCount = 0;
	private Context ctx;
	protected boolean inCache;
	protected boolean erroInternal;
	protected boolean erroTimeout;
	protected int attempts;
	private Map<String, String> headers;

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	private void addHeaders(HttpURLConnection httpCon) {
		// When no headers were set, the device-id map is stored in the field, so later requests on
		// this instance reuse it instead of rebuilding it.
		if (headers == null)
			headers = ControllerCommon.getDeviceIdHeaderMap(ctx, null);
		
		for (String key : headers.keySet())
			httpCon.setRequestProperty(key, headers.get(key));
	}

	/**
	 * Returns the body on HTTP 200, ERRO_INTERNAL for any other status, and ERRO_TIMEOUT when an
	 * exception is thrown.
	 */
	protected String makeRequest(String url_request, HashMap<String, String> parametros, Context ctx) {

		Thread threadInterrupteda = null;
		DataOutputStream wr = null;
		StringBuffer strBuffer = new StringBuffer();
		this.ctx = ctx;
		String response;
		try {
			// A null result, from a null or empty map, selects the GET branch below.
			String contentURLParms = formatParametersURL(parametros);

			URL url = new URL(url_request);
			HttpURLConnection httpCon = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());

			// Debug builds forward the stored msisdn as a request header
			String msisdn = DiskUtility.getInstance().getValueDataStorage(ctx, "msisdn");
			if (MyApplication.isDebuggable() && msisdn != null && !msisdn.isEmpty()) {
				httpCon.setRequestProperty("msisdn", msisdn);
			}

			if(contentURLParms != null) {

				httpCon.setDoOutput(true);
				httpCon.setDoInput(true);
				// POST does not follow redirects, while the GET branch does.
				httpCon.setInstanceFollowRedirects(false);
				httpCon.setRequestMethod("POST");
				httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpCon.setRequestProperty("charset", "utf-8");
				
				addHeaders(httpCon);
				
				httpCon.setUseCaches(false);
				
				httpCon.setConnectTimeout(CONNECTED_TIMEOUT);
				httpCon.setReadTimeout(READ_TIMEOUT);

				// Watchdog thread bound to the current thread and the connection
				Thread threadInta = new Thread(new InterruptThread(Thread.currentThread(), httpCon, TIMEOUT), "InterruptThread");
				threadInterrupteda = threadInta;
				
				// The watchdog starts before getOutputStream opens the connection, so it is
				// already running during connect and write.
				threadInta.start();
				
				wr = new DataOutputStream(httpCon.getOutputStream());
				wr.writeBytes(contentURLParms);
				wr.flush(); 
				
			} else{
				
				httpCon.setAllowUserInteraction(false);
				httpCon.setInstanceFollowRedirects(true);
				
				httpCon.setConnectTimeout(CONNECTED_TIMEOUT);
				httpCon.setReadTimeout(READ_TIMEOUT);
				
				addHeaders(httpCon);

				// Watchdog thread bound to the current thread and the connection
				Thread threadInta = new Thread(new InterruptThread(Thread.currentThread(), httpCon, TIMEOUT), "InterruptThread");
				threadInterrupteda = threadInta;

				threadInta.start();
				
				httpCon.setRequestMethod("GET");
				// An explicit connect is needed here because GET writes nothing; getResponseCode
				// would otherwise open the connection itself.
				httpCon.connect();
			}
			
			// For a status other than 200 the body is never read, and the caller only sees the
			// ERRO_INTERNAL marker.
			if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
				/**
				 * conexão realizada com sucesso, a conexão mandou dados
				 * para o servidor com sucesso
				 **/

				InputStream is = httpCon.getInputStream();
				InputStreamReader reader = new InputStreamReader(is, "UTF-8");

				int ch;
				// Reads UTF-8 one character at a time until end of stream, so a body of any length
				// is built up in the buffer.
				while ((ch = reader.read()) != -1) {
					strBuffer.append((char) ch);
				}

				if(wr != null)
					try {
						wr.close();
						
					} catch (IOException e) { 
						
						e.printStackTrace();
					}

				response = strBuffer.toString();
				
			} else {
				response = "ERRO_INTERNAL";
			}

			httpCon.disconnect();
			return response;
		} catch (SocketTimeoutException e) {

			/**conexão ainda não foi realizada com sucesso,
			 * ocorreu timeout de conexão*/

			GeneralLog.e("fenroFenInterrupted", "Timeout em "+attempts);
			e.printStackTrace();
			return "ERRO_TIMEOUT";
			
		} catch (Exception e) { 

			/**internal error: some trouble
			 * with the connection between device and server*/

			GeneralLog.e("fenroFenInterrupted", "Exception em "+attempts);
			e.printStackTrace();
			return "ERRO_TIMEOUT";
		} finally {
			try {
				// Runs on every exit, whether the request returned a body or a marker, so the
				// watchdog is interrupted once the request has finished.
				threadInterrupteda.interrupt();
				
			} catch (Exception e) {
				GeneralLog.e("fenroFenInterrupted", "Exception ao interromper Thread", e);
				e.printStackTrace();
			}
		}
	}

	/********************************************************************
	 * Format String parameters in order to add in the request url
	 */

	private String formatParametersURL(HashMap<String, String> parametros) {

		String contentURLParms = null;
		
		if (parametros != null){
			
			StringBuilder sbContentURLParams = new StringBuilder();
			
			for (String param : parametros.keySet()) 
				sbContentURLParams.append(param+"="+parametros.get(param)+"&");
			
			contentURLParms = sbContentURLParams.length() > 1 ? sbContentURLParams.substring(0, sbContentURLParams.length() -1) : null;
		}
		return contentURLParms;
	}

	protected String getResult(String url_request, HashMap<String, String> parametros, Context ctx){
		
		// Example: if two earlier requests ran, this call raises count to 3, and currentCount
		// becomes 3.
		count ++;
		currentCount = count;
		this.ctx = ctx;
		
		String response = "";
		
		KahImpl kah = MyApplication.getKah();
		// A non-null entry means the URL is known to the cache; the entry object is reused when a
		// fresh response is saved back.
		UrlCache getSongArtist = kah.searchUrlCache(url_request);
		
		if(getSongArtist != null){ // Search content exists in a cache?
			
			GeneralLog.d("REQUEST","GET DOC FROM KAH: url_request: " + url_request);

			
			try {
				// The cache fetch sends a copy of the device-id headers, so later changes to that
				// map do not reach the cache client.
				kah.setDefaultHeadersMap(new HashMap<>(ControllerCommon.getDeviceIdHeaderMap(ctx)));
				response = kah.getResponseDocument(url_request).toString();
				
				if(response.equals("")){ // documento vacío, se hace una nueva solicitud
					response = sendMakeRequest(url_request, parametros, this.ctx);

					// Only a non-empty network response is saved, so a failed refetch leaves the
					// cache entry as it was.
					if(!response.equals(""))
						kah.saveToCache(getSongArtist, response);		
				}
				
									
			}catch (KahException e) {
				GeneralLog.e("fenroFenInterrupted", "KahException em "+e.getMessage());
				// A cache failure is reported like a server error: erroInternal is set and the
				// result is empty.
				this.erroInternal = true;
				return "";
			}
		} else { // Make normal request (content doesn't exist in a cache)

			GeneralLog.d("REQUEST","sendMakeRequesT: " +url_request );
			GeneralLog.d("REQUEST",":::FLUJO NORMAL:::");
			// A cache miss goes straight to the network and never writes the response into the
			// cache.
			response = sendMakeRequest(url_request, parametros, this.ctx);
		}

		return response;
	}
	
	public String sendMakeRequest(String url_to_request, HashMap<String, String> parametros, Context ctx){

		String response = makeRequest(url_to_request, parametros, this.ctx); // Execute request
		
		// Example: if makeRequest returns ERRO_TIMEOUT, erroTimeout becomes true and the method
		// returns "". A normal body passes through unchanged.
		if(response.equals("ERRO_TIMEOUT")){
			erroTimeout = true;
			response = "";
		} else if(response.equals("ERRO_INTERNAL")){
			erroInternal = true;			
			response = "";
		}			

		return response;
	}
	
	/**
	 * In the code here, attempts only appears in the log messages written when makeRequest catches
	 * an exception.
	 */
	public void setAttempts(int attempts){
		this.attempts = attempts;
	}
}
