/*
 * Extracts stream URLs from a PLS playlist and turns a radio's playlist link into a playable
 * Radio. fetchRadioResponseType requests the radio URL asynchronously with OkHttp. When the final
 * response URL ends in .pls, it passes the body through the static getUrls and parseLine. It then
 * reports the first URL as the radio's stream and the rest as a list. The instance getUrls applies
 * the same line rule to the string given to the constructor.
 */
package com.alrarix.utils.files;

import com.alrarix.interfaces.player.PLSRadioResponse;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.beans.Mobzilla.IRadio;
import com.draralor.imk.beans.Radio;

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

public class PlsParser {

    /**
     * Holds the whole constructor input; getUrls reads it to the end, so a second call returns an
     * empty list.
     */
    final private BufferedReader reader;

    public PlsParser(String input) {
        reader = new BufferedReader(new StringReader(input));
    }

    public List<String> getUrls() {
        String line;
        LinkedList<String> urlList = new LinkedList<>();

        // A failed read is reported and reading goes on
        while (true) {
            try {
                while((line = reader.readLine()) != null) {
                    String url = parseLine(line);
                    if (url != null && !url.equals("")) {
                        urlList.add(url);
                    }
                }
                return urlList;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String parseLine(String line) {
        if (line==null)
            return null;
        String value = line.trim();
        if (value.contains("http")) {
            value = value.substring(value.indexOf("http"));
        } else {
            value = "";
        }
        return value;
    }

    private static List<String> getUrls(String input) {
        BufferedReader reader= new BufferedReader(new StringReader(input));
        String line;
        LinkedList<String> urlList = new LinkedList<>();

        // A failed read is reported and reading goes on
        while (true) {
            try {
                while((line = reader.readLine()) != null) {
                    String url = parseLine(line);
                    if (url != null && !url.equals("")) {
                        urlList.add(url);
                    }
                }
                return urlList;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void fetchRadioResponseType(final IRadio radioData, final PLSRadioResponse callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(radioData.getRadioUrl())
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GeneralLog.d("onFailure","request fail");
                callback.onErrorPLSResponse(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean isOk = true;
                // Only codes 400 through 499 clear isOk; with any other code, a .pls URL is still
                // parsed.
                if (response.code() > 399 && response.code() < 500) {
                    isOk = false;
                }
                // response.request() is the request that produced this response, so after OkHttp
                // follows redirects the case-insensitive .pls check applies to the final URL.
                if (response.request().url().toString().toLowerCase().endsWith(".pls") && isOk) {
                    //create the return Object with the success data
                    Radio mRadio = new Radio(radioData.getRadioId(), radioData.getRadioName(), radioData.getFrequency(), radioData.getType(), false, radioData.getEnconding());
                    mRadio.setRadioImageUrl(radioData.getRadioImageUrl());
                    List<String> urls = null;
                    try {
                        urls = PlsParser.getUrls(response.body().string());
                        if (!urls.isEmpty()) {
                            mRadio.setRadioUrl(urls.get(0));
                            urls.remove(0);
                        }
                    } catch (IOException e) {
                        mRadio = null;
                        e.printStackTrace();
                    } finally {
                        callback.onSuccessPLSResponse(mRadio, urls, response);
                    }
                    // Cancels any calls still queued on the client this method created, after the
                    // callback has run.
                    client.dispatcher().cancelAll();
                } else {
                    callback.onErrorPLSResponse(response);
                    client.dispatcher().cancelAll();
                }
            }
        });

    }

}
