/*
 * Checks whether a radio's stream URL serves a PLS playlist and, if so, pulls the stream URLs out
 * of it. fetchRadioResponseType requests the radio URL on the one shared OkHttpClient. It judges
 * the response by status code and by the final URL's extension, and sets the radio's pls flag. It
 * then parses the body line by line through getUrls and parseLine. Every result and error reaches
 * the PLSRadioResponse callback through the Handler bound to the main Looper.
 */
package com.alrarix.parsers;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.player.PLSRadioResponse;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.models.IRadio;
import com.alrarix.models.Radio;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class PlsParser {

    /**
     * Created lazily by getInstance. Its client and handler live as long as the instance, so every
     * fetch shares one dispatcher.
     */
    private static PlsParser mInstance;
    private OkHttpClient client;
    private Handler handler;

    private PlsParser(){
        client = new OkHttpClient();
        // Posting through this Handler moves callback calls from OkHttp's worker threads onto the
        // main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public static PlsParser getInstance() {
        if(mInstance == null){
            mInstance = new PlsParser();
        }
        return mInstance;
    }

    /**
     * Creates a List of the URLs found in the content of a .pls file.
     */
    private static List<String> getUrls(String content) {
        BufferedReader bufferedReader = new BufferedReader(new StringReader(content));
        String line;
        List<String> urls = new LinkedList<>();
        // A read error is logged and reading goes on with the next line
        while (true) {
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    String url = parseLine(line);
                    if (url != null && !url.equals("")) {
                        urls.add(url);
                    }
                }
                return urls;
            } catch (IOException e) {
                GeneralLog.e(e);
            }
        }
    }

    /**
     * Tells whether the URL points to a file with the .pls extension.
     */
    private static boolean isPLS(String url) {
        if(url.endsWith(".pls")){
            return true;
        }
        Uri uri;
        try {
            uri = Uri.parse(url);
        }catch (Exception e){
            GeneralLog.e(e);
            return false;
        }
        String file_name = uri.getLastPathSegment();
        int lastIndex = file_name != null ? file_name.lastIndexOf(".") : -1;
        if (lastIndex == -1) {
            return false;
        }
        String file_extension = file_name.substring(lastIndex);
        return ".pls".equals(file_extension);
    }

    /**
     * Returns the part of a PLS file line that starts at the word "http",
     * an empty string if the line has none, or null for a null line.
     */
    private static String parseLine(String line) {
        if (line == null) {
            return null;
        }
        line = line.trim();
        if (line.contains("http")) {
            return line.substring(line.indexOf("http"));
        }
        return "";
    }

    public void fetchRadioResponseType(final IRadio radio, final PLSRadioResponse callback) {
        Request request = new Request.Builder()
                .url(radio.getRadioUrl())
                .addHeader("User-Agent", AbstractRequestTask.getUserAgent())
                .build();

        // Cancelling every queued and running call first means a newer fetch replaces an older
        // one. The cancelled call's failure is then kept silent in onFailure.
        client.dispatcher().cancelAll();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    handler.post(() -> callback.onErrorPLSResponse(null));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only codes 400 to 499 count as invalid: 200 passes, 404 fails, 503 passes.
                boolean isValidUrl = response.code() <= 399 || response.code() >= 500;
                // response.request() is the last request OkHttp made, so after redirects this
                // checks the URL that actually served the body.
                boolean isPLS = PlsParser.isPLS(response.request().url().toString());
                if (radio instanceof Radio) {
                    ((Radio) radio).setPls(isPLS && isValidUrl);
                }
                if (isPLS && isValidUrl) {
                    final Radio radioPls = new Radio(radio.getRadioId(), radio.getRadioName(), radio.getBand(), radio.getFrequency(), radio.getType(), false, radio.getEnconding(), radio.getRadioImageUrl());
                    try {
                        List<String> urls = PlsParser.getUrls(response.body().string());
                        // An empty playlist makes get(0) throw. The catch then reports an error
                        // with the response, and the copied radio is not delivered.
                        radioPls.setRadioUrl(urls.get(0));
                        handler.post(() -> callback.onSuccessPLSResponse(radioPls, urls, response));
                    } catch (Exception e) {
                        handler.post(() -> callback.onErrorPLSResponse(response));
                        GeneralLog.e(e);
                    }
                } else{
                    handler.post(() -> callback.onErrorPLSResponse(response));
                }
                call.cancel();
            }
        });
    }
}
