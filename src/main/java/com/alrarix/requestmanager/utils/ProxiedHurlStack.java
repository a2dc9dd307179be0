/*
 * Builds HTTP connections that go through an HTTP proxy at the host and port given at
 * construction. Each opened connection is passed to the New Relic URLConnection instrumentation
 * and returned as an HttpURLConnection.
 */
package com.alrarix.requestmanager.utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

@Instrumented
public class ProxiedHurlStack extends CustomHurlStack {

    protected String mHost;
    protected int mPort;

    public ProxiedHurlStack(String host, int port){
        mHost = host;
        mPort = port;
    }

    @Override
    public HttpURLConnection createConnection(URL url) throws IOException {
        // createUnresolved skips a DNS lookup of the proxy host here, so the name is resolved only
        // when the connection is made.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(mHost, mPort));
        URLConnection connection = url.openConnection(proxy);
        return (HttpURLConnection) URLConnectionInstrumentation.openConnectionWithProxy(connection);
    }

}
