package com.alrarix.requestmanager.utils;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The Volley transport of VolleyRequestManager: Volley's HurlStack, with createConnection public.
 * ProxiedHurlStack extends it to open its connections through an HTTP proxy.
 */
public class CustomHurlStack extends HurlStack {

    @Override
    public HttpURLConnection createConnection(URL url) throws IOException {
        return super.createConnection(url);
    }
}
