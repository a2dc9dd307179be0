package com.draralor.imk.services.httputil;

import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Clase que maneja las peticiones HTTP (GET, POST y PUT)
 */
@Instrumented
public class MyHttp {
    private Map<String, String> postParams;
    private Map<String, String> headers;
    private REQUESTMETHOD requestmethod;
    /**
     * Applies when setParams is never called. setParams overwrites it with any value, and zero
     * means HttpURLConnection waits without limit.
     */
    private int timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
    private String requestUrl;

    /**
     * 30 * 1000 = 30000 ms, used for both the connect timeout and the read timeout.
     */
    public final static int DEFAULT_TIMEOUT_MILLIS = 30 * 1000;



    /**
     * Marks the connection as form-encoded UTF-8 with a declared empty body.
     */
    public void addBasicAuth(HttpsURLConnection connection, String user, String pass){
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("charset", "utf-8");
        connection.setRequestProperty("Content-Length", "0");
    }

    public static Map<String, String> addDefaultHeaders(){
        Map<String, String> defaultHeaders = new HashMap<>();
        defaultHeaders.put("Content-Type", "application/x-www-form-urlencoded");
        defaultHeaders.put("charset", "utf-8");
        return defaultHeaders;
    }

    /**
     * Método para inicializar los parámetros de la petición
     *
     * @param headers        headers de la petición.
     * @param setrequestUrl  URL de la petición.
     * @param setrequestmethod  Metodo de la petición (PUT, POST, GET)
     * @param postParams     postParams de la petición.
     * @param setTimeoutMillis timeOut para la petición.
     */
    public void setParams(Map<String, String> headers, String setrequestUrl, REQUESTMETHOD setrequestmethod, Map<String, String> postParams, int setTimeoutMillis) {
        // The maps are stored by reference, so later changes to them affect the next sendRequest.
        this.postParams = postParams;
        this.headers = headers;
        this.requestmethod = setrequestmethod;
        this.timeoutMillis = setTimeoutMillis;
        this.requestUrl = setrequestUrl;
    }



    /**
     * Agrega los headers a la petición
     */
    private void addHeaders(Map<String, String> headers, HttpURLConnection conn) {
        if (headers == null) {
            return;
        }

        for (String key : headers.keySet()) {
            conn.setRequestProperty(key, headers.get(key));
        }
    }

    /**
     * Formatea los parametros que se enviaran a la petición (POST)
     *
     * @param params Parametros utilizados en la petición (POST)
     */
    private String formatParametersURL(Map<String, String> params) {
        // Keys and values are URL encoded as UTF-8 and joined in the map's iteration
        // order. For example, {a=1, b=2} gives a=1&b=2, though HashMap may order them differently.
        StringBuilder finalParams = new StringBuilder();
        for (String key : params.keySet()) {
            finalParams.append(encodeParam(key)).append("=").append(encodeParam(params.get(key))).append("&");
        }
        // Drops the trailing '&'. An empty map yields an empty string.
        if (finalParams.length() > 1) {
            finalParams.deleteCharAt(finalParams.length() - 1);
        }
        return finalParams.toString();
    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Metodo principal del objeto MyHttp
     */
    public String sendRequest() {
        //1. Se requiere la url
        HttpURLConnection urlConnection = null;
        StringBuilder response = null;
        try {
            URL url = new URL(requestUrl);

            //Se define el protocolo HTTPS o HTTP
            if (url.getProtocol().toLowerCase().equals("https")) {
                // Both branches wrap the connection through New Relic's
                // URLConnectionInstrumentation. The HTTPS branch only differs by the cast.
                HttpsURLConnection https = (HttpsURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                urlConnection = https;
            } else {
                urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            }

            //2. Se agregan los headers
            if (headers != null) addHeaders(headers, urlConnection);

            //3. Se define el metodo
            if (requestmethod != null) {
                // With no method set, HttpURLConnection starts as GET, but setDoOutput(true) below
                // turns it into POST.
                urlConnection.setRequestMethod(requestmethod.value);
            }

            urlConnection.setConnectTimeout(timeoutMillis);
            urlConnection.setReadTimeout(timeoutMillis);

            //4. Si existen postParams para la peticion se agregan
            if (postParams != null) {
                // A non-null but empty postParams still opens the output stream and sends an empty
                // body.
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                // Redirects are not followed here, so a 3xx response is read as it is.
                urlConnection.setInstanceFollowRedirects(false);
                String urlParameters = formatParametersURL(postParams);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                // writeBytes keeps only the low byte of each char, which suffices because the
                // encoded parameters are ASCII.
                wr.writeBytes(urlParameters);
                wr.flush();
            }

            // For status 400 and above getInputStream throws, so the method returns null rather
            // than the error body.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            response = new StringBuilder();
            String line;
            // readLine strips line breaks, so a multi-line body comes back joined without
            // separators.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

        } catch (Exception ex) {
            GeneralLog.e(ex);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        // null means the request failed at some step, while an empty string means the server sent
        // an empty body.
        return response == null ? null : response.toString();
    }


    public enum REQUESTMETHOD {
        POST("POST"), PUT("PUT"), GET("GET");

        private REQUESTMETHOD(String value) {
            this.value = value;
        }

        public String value;
    }
}
