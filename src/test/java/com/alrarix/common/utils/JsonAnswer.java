/*
 * Sends a local test server's HTTP reply: the body as UTF-8 bytes with a JSON content type and the
 * given status.
 */
package com.alrarix.common.utils;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** The local test servers' answer: a JSON body with its status code. */
public final class JsonAnswer {

    private JsonAnswer() {
    }

    public static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The length counts UTF-8 bytes, not chars ("é" is two), so the declared length matches
        // what is written; an empty body (0) is sent chunked.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
