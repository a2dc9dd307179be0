/*
 * Shared request contract: integer HTTP method codes, a four-level priority scale, and three
 * accessors that RequestTask implements or leaves abstract.
 */
package com.alrarix.requestmanager.interfaces;

public interface RequestInterface {

    /**
     * The values match Volley's Request.Method codes.
     */
    interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    int getMethod();
    String getUrl() throws Exception;
    boolean isForceCache();

}
