// Stand-in for Picasso 2.5's OkHttpDownloader (com.squareup.picasso.OkHttpDownloader), which the served
// Picasso 2.71828 no longer has: a Downloader for 2.71828 that loads each image through the OkHttp 2
// client it is given (and so through that client's cache).
package com.squareup.picasso;

import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownloader implements Downloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(Request request) throws IOException {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder()
                .url(request.url().toString());
        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            builder.addHeader(headers.name(i), headers.value(i));
        }
        com.squareup.okhttp.Response response = client.newCall(builder.build()).execute();

        com.squareup.okhttp.ResponseBody body = response.body();
        String contentType = body.contentType() == null ? null : body.contentType().toString();
        // The whole body is read into memory here, whereas Picasso 2.5's OkHttpDownloader hands
        // back the body as a stream.
        byte[] bytes = body.bytes();

        Headers.Builder responseHeaders = new Headers.Builder();
        com.squareup.okhttp.Headers old = response.headers();
        for (int i = 0; i < old.size(); i++) {
            responseHeaders.add(old.name(i), old.value(i));
        }
        // Every status code comes back as a response, whereas Picasso 2.5's OkHttpDownloader
        // throws a ResponseException for codes of 300 and up.
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.get(response.protocol().toString()))
                .code(response.code())
                .message(response.message() == null ? "" : response.message())
                .headers(responseHeaders.build())
                .body(ResponseBody.create(bytes, contentType == null ? null : MediaType.parse(contentType)))
                .build();
    }

    @Override
    public void shutdown() {
        if (client.getCache() != null) {
            try {
                client.getCache().close();
            } catch (IOException ignored) {
            }
        }
    }
}
