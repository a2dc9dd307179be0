// Stand-in for the AAC decoder library's IcyURLStreamHandler (com.spoledge.aacdecoder), which no registry
// serves: opens icy:// (SHOUTcast) URLs as HTTP connections; Android's HTTP stack accepts the "ICY 200 OK"
// status line these servers answer with.
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class IcyURLStreamHandler extends URLStreamHandler {
    @Override
    protected int getDefaultPort() {
        return 80;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
    }
}
