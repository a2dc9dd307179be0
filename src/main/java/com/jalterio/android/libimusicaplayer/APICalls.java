/*
 * Issues HTTP calls to the player backend: registering and unregistering offline phonograms,
 * takedown cleanup, saving a statement, and requesting a file hash. Each public method builds form
 * parameters and auth headers, then hands them to call (POST) or callGet (GET). Depending on
 * newThread, these run _call on a fresh thread or inline. _call checks that IMPlayer is
 * initialized and that the download config reports a connection, then sends the request. On a 200
 * response with a non-empty body, it parses the body as a JSON array or object and passes it to
 * apiListener. Failures are only logged; callers get no return value.
 */
package com.jalterio.android.libimusicaplayer;

import android.content.Context;
import android.os.Build;

import com.alrarix.common.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class APICalls {

    public static final String API_VERSION = "4.0";
    /**
     * Milliseconds, applied only as the connect timeout in _call.
     */
    private static int DEFAULT_TIMEOUT = 30000;
    /**
     * Method selectors for _call. Any value other than the POST one is sent as GET.
     */
    private static int HTTP_METHOD_TYPE_GET = 1;
    private static int HTTP_METHOD_TYPE_POST = 2;
    private Context context;
    /**
     * True runs every request on its own new thread. False makes the public methods block the
     * caller until the response is handled.
     */
    private boolean newThread = true;
    /**
     * The default listener has empty methods. With the single-argument constructor, responses are
     * parsed and then discarded.
     */
    private ApiCallsListener apiListener = new ApiCallsListener();
    private String URL_OFFLINE_REGISTER = "phonogram/registerOfflineMode";
    private String URL_OFFLINE_UNREGISTER = "phonogram/unregisterOfflineMode";
    private String URL_TAKEDOWN_SERVICE = "phonogram/phonogramsTakeDown";
    private String URL_SAVE_STATEMENT = "metricsController/saveStatement";
    /**
     * Besides serving as a path, this value is compared in getUrlToService to leave the ct, lang
     * and token segments off the hash URL.
     */
    private String URL_CHECKSUM_MD = "music/fileHash";

    public APICalls(Context cFrom, ApiCallsListener mApiListener) {
        this.apiListener = mApiListener;
        this.context = cFrom;
    }

    public APICalls(Context cFrom) {
        this.context = cFrom;
    }

    private void addHeader(HttpURLConnection httpConn, Map<String, String>
            header) {

        // A null or empty map leaves the connection untouched. Otherwise each entry becomes a
        // request property.
        if (header == null || header.isEmpty()) {
            return;
        }
        Set<String> chaves = header.keySet();

        for (String chave : chaves) {
            String valor = header.get(chave);
            httpConn.setRequestProperty(chave, valor);
        }
    }

    /**
     * Performs one blocking request: open the connection, check player readiness and connectivity,
     * set headers, send the body or connect, then read and dispatch a 200 response. Every early
     * exit only logs; nothing is thrown to the caller.
     */
    private void _call(int method, String link_service, Map<String, String>
            parameters, Map<String, String> headers) {
        URL _url;
        HttpURLConnection httpConn;
        try {
            _url = new URL(link_service);
            // Opening does not connect yet, so the timeout and headers can still be set.
            httpConn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(_url.openConnection());
            httpConn.setConnectTimeout(DEFAULT_TIMEOUT);
        } catch (MalformedURLException e) {
            GeneralLog.d("fenroFen", "Invalid URL:" + link_service);
            return;
        } catch (IOException e) {
            GeneralLog.d("fenroFen", "Unable to open connection to:" + link_service);
            return;
        }

        IMPlayer iMPlayer;
        try {
            // Instance() throws IMPlayerNotReady before the player is set up. The request is then
            // dropped and the connection released.
            iMPlayer = IMPlayer.Instance();
        } catch (IMPlayerNotReady e1) {
            GeneralLog
                    .w("fenroFen", "Chamada a " + link_service + " nao " +
                            "realizada. Player nao inicializado");
            httpConn.disconnect();
            return;
        }

        DownloadConfig downloadConfig = iMPlayer.getDownloadConfig();

        if (downloadConfig == null || !downloadConfig.hasConnection()) {
            GeneralLog.w("fenroFen", "Chamada a " + link_service + "nao realizada por motivo de conectividade");
            return;
        } else {
            GeneralLog.w("fenroFen", "Chamada API:" + link_service);
        }
        // Headers must go on before getOutputStream or connect, because request properties cannot
        // be changed once connected.
        addHeader(httpConn, headers);
        DataOutputStream writer = null;

        try {
            // For POST, getOutputStream performs the connection, and the form-encoded parameters
            // become the body.
            if (method == HTTP_METHOD_TYPE_POST) {
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.setRequestMethod("POST");
                writer = new DataOutputStream(httpConn.getOutputStream());
                String formattedParameters = formatParametersURL(parameters);
                writer.writeBytes(formattedParameters);
                writer.flush();
                writer.close();
            } else {
                // GET sends no body and ignores parameters. Any query must already be in
                // link_service, as requestChecksum builds it.
                httpConn.setRequestMethod("GET");
                httpConn.connect();
            }
        } catch (ProtocolException e) {
            GeneralLog.w("fenroFen", "Invalid protocol", e);
            httpConn.disconnect();
            return;
        } catch (IOException e) {
            GeneralLog.w("fenroFen", "Invalid protocol", e);
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ee) {
                    GeneralLog.e(ee);
                }
            }
            httpConn.disconnect();
            return;
        }

        try {
            // getResponseCode waits for the server's reply. Only status 200 is read; any other
            // status, including other 2xx codes, is just logged.
            int responseCode = httpConn.getResponseCode();

            if (responseCode == 200) {
                InputStream returnStream = httpConn.getInputStream();
                String response = Utils.convertStreamToString(returnStream)
                        .trim();
                if (!response.isEmpty()) {
                    GeneralLog.d("fenroFen", "Resposta:" + response);
                    try {
                        // A leading bracket selects array parsing. An empty array such as [] is
                        // parsed but not delivered, while any object is passed on with its code,
                        // which is always 200 here.
                        if (response.startsWith("[")) {
                            JSONArray json = new JSONArray(response);
                            if (json != null && json.length() > 0) {
                                apiListener.responseApi(json);
                            }
                        } else {
                            JSONObject json = new JSONObject(response);
                            apiListener.responseApi(json, responseCode);
                        }

                    } catch (JSONException err) {
                        GeneralLog.w("fenroFen", "Error parsing response", err);
                    }
                }
            } else {
                GeneralLog.w("fenroFen", "Chamada a " + link_service + "nao " +
                        "realizada: code:" + responseCode + " ou entity é null");
            }

        } catch (IOException e) {
            GeneralLog.w("fenroFen", "Unable to retrieve response code/data", e);
        }
        httpConn.disconnect();
    }

    /**
     * POST entry point. With newThread set, each call gets its own unpooled thread, so several
     * calls have no guaranteed order.
     */
    private void call(final String link_service, final Map<String, String>
            parameters, final Map<String, String> headers) {

        Runnable doBackgroundThreadProcessing = () -> _call(HTTP_METHOD_TYPE_POST, link_service, parameters, headers);

        if (newThread) {
            new Thread(doBackgroundThreadProcessing).start();
        } else {
            doBackgroundThreadProcessing.run();
        }

    }

    /**
     * GET twin of call. It follows the same threading rule and differs only in the method passed
     * to _call.
     */
    private void callGet(final String link_service, final Map<String, String>
            parameters, final Map<String, String> headers) {

        Runnable doBackgroundThreadProcessing = () -> _call(HTTP_METHOD_TYPE_GET, link_service, parameters, headers);

        if (newThread) {
            new Thread(doBackgroundThreadProcessing).start();
        } else {
            doBackgroundThreadProcessing.run();
        }

    }

    /**
     * Joins entries as key=value separated by "&", with values URL-encoded as UTF-8. For example,
     * {a=1, b=2} gives "a=1&b=2", and HashMap order is not fixed. A null or empty map yields null.
     */
    private String formatParametersURL(Map<String, String> pars) {
        if (pars == null) {
            return null;
        }
        StringBuilder url = new StringBuilder();
        Set<String> chaves = pars.keySet();
        for (String chave : chaves) {
            String valor = pars.get(chave);
            valor = com.alrarix.playermanager.utils.Utils.urlEncodeParam(valor);
            url.append(chave).append("=").append(valor).append("&");
        }

        if (url.length() > 1) {
            return url.substring(0, url.length() - 1);
        } else {
            return null;
        }
    }

    private String getCMDeviceId() {
        return DeviceIdentifier.getDeviceId(context);
    }

    /**
     * Serializes manufacturer, model, a fixed OS id of 1 and the OS release string into JSON with
     * Gson, through the instrumentation wrapper.
     */
    private String getDeviceInfo() {
        Gson gson = new Gson();
        DeviceInfo device = new DeviceInfo();
        device.setManufacturer(Build.MANUFACTURER);
        device.setModel(Build.MODEL);
        device.setIdOs(1);
        device.setOsVersion(android.os.Build.VERSION.RELEASE);

        return GsonInstrumentation.toJson(gson, device);
    }

    /**
     * Authentication carries token_wap, which callers pass as an empty string when the config is
     * null. deviceId comes from DeviceIdentifier, not from the method arguments.
     */
    private Map<String, String> getHeaders(String token_wap) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", token_wap);
        headers.put("Version", API_VERSION);
        headers.put("deviceId", getCMDeviceId());
        return headers;
    }

    /**
     * Builds endpoint + service + "/appId/A/appVersion/V", then appends "/ct/C/lang/L/token_wap/T"
     * for every service except the hash one. A null config gives an empty string, which _call
     * rejects as a malformed URL and drops.
     */
    private String getUrlToService(String service, DownloadConfig
            downloadConfig) {
        String urlServiceFormatted = "";
        if (downloadConfig != null) {
            String apiEndPoint = downloadConfig.getApiEndPoint();
            String appId = downloadConfig.getAppId();
            String appVersion = downloadConfig.getAppVersion();
            urlServiceFormatted = apiEndPoint + service + "/appId/" + appId +
                    "/appVersion/" + appVersion;
            if (!URL_CHECKSUM_MD.equals(service)) {

                String ct = downloadConfig.getCt();
                String language = downloadConfig.getLanguage();
                String token_wap = downloadConfig.getTokenWap();
                urlServiceFormatted += "/ct/" + ct + "/lang/" + language +
                        "/token_wap/" + token_wap;

            }
        }

        return urlServiceFormatted;

    }

    public void deleteTakedownPhonograms(DownloadConfig downloadConfig, String deviceId) {
        Map<String, String> pars = new HashMap<>();
        // A null config yields an empty token header and an empty URL, so the request is logged
        // and dropped in _call.
        String token_wap = downloadConfig != null ? downloadConfig.getTokenWap() : "";
        pars.put("deviceId", deviceId);
        String urlToService = getUrlToService(URL_TAKEDOWN_SERVICE, downloadConfig);
        Map<String, String> headers = getHeaders(token_wap);
        call(urlToService, pars, headers);
    }

    public void registerOfflinePhonogram(Long idPhonogram, DownloadConfig downloadConfig, String deviceId) {
        Map<String, String> pars = new HashMap<>();
        // idPhonogram must be non-null, since toString is called on it directly.
        pars.put("phonogramId", idPhonogram.toString());
        String token_wap = downloadConfig != null ? downloadConfig.getTokenWap() : "";
        pars.put("deviceId", deviceId);
        call(getUrlToService(URL_OFFLINE_REGISTER, downloadConfig), pars, getHeaders(token_wap));
    }

    public void requestChecksum(Long idPhonogram, DownloadConfig downloadConfig, String deviceId, String idType,
                                boolean isPreview, boolean regenerateHash) {
        Map<String, String> pars = new HashMap<>();
        pars.put("phonogramId", idPhonogram.toString());
        String token_wap = downloadConfig != null ? downloadConfig.getTokenWap() : "";
        pars.put("deviceId", deviceId);
        String urlToService = getUrlToService(URL_CHECKSUM_MD, downloadConfig);
        // For example, id 42, idType "x", preview true and regenerate false append
        // "?idPhonogram=42&idType=x&isPreview=1&regenerateHash=0". The pars map is passed along
        // but unused on the GET path.
        callGet(urlToService.concat("?idPhonogram=").concat(idPhonogram.toString()).concat("&idType=")
                .concat(idType).concat("&isPreview=").concat(isPreview ? "1" : "0")
                .concat("&regenerateHash=").concat(regenerateHash ? "1" : "0"), pars, getHeaders(token_wap));
    }

    public void saveStatementApi(String data, DownloadConfig downloadConfig) {
        Map<String, String> pars = new HashMap<>();
        String deviceInfo = getDeviceInfo();

        String token_wap = downloadConfig != null ? downloadConfig.getTokenWap() : "";

        // The raw data string and the device JSON are both URL-encoded into the POST body by
        // formatParametersURL.
        pars.put("data", data);
        pars.put("device", deviceInfo);

        call(getUrlToService(URL_SAVE_STATEMENT, downloadConfig), pars, this.getHeaders(token_wap));
    }

    /**
     * Read when each request starts, so it must be set before the call it should affect.
     */
    public void setNewThread(boolean _newThread) {
        this.newThread = _newThread;
    }

    public void unregisterOfflinePhonogram(Long phonogramId,
                                           DownloadConfig downloadConfig,
                                           String deviceId) {
        Map<String, String> pars = new HashMap<>();
        // phonogramId must be non-null. The parameters and token match those of
        // registerOfflinePhonogram, and only the service path differs.
        pars.put("phonogramId", phonogramId.toString());
        String token_wap = downloadConfig != null ? downloadConfig
                .getTokenWap() : "";
        pars.put("deviceId", deviceId);
        call(getUrlToService(URL_OFFLINE_UNREGISTER, downloadConfig), pars,
                getHeaders(token_wap));
    }
}
