/*
 * Declares the operations of a URL-keyed response cache whose entries are Couchbase Lite Documents
 * in a Database. Requests enter through doGet and doPost, and their results come back through an
 * ICacheListener rather than a return value. searchUrlCache and shouldCacheUrl look up the
 * UrlCache rule for a URL, and the verify methods choose between lifetime and MD5 revalidation.
 * The save path builds a content map with setMapCacheContent and writes it with
 * createCacheDocument; both can fail with KahException.
 */
package com.alrarix.interfaces;

import com.alrarix.beans.UrlCache;
import com.alrarix.exception.KahException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The response cache (implemented by KahImpl): GET and POST requests answered from a local
 * document store keyed by URL, with the URL rules that decide what is cached and how each entry
 * is revalidated (by lifetime or by MD5 of the response).
 */
public interface ICMKah {

    void deleteAllDocuments();

    void countDocuments();

    /**
     * The first list holds the MD5-checked rules and the second the lifetime-checked ones, as the
     * parameter names give.
     */
    void populateMd5AndTTlUrls(ArrayList<UrlCache> methodUrls, ArrayList<UrlCache> methodTTlUrls);

    void doGet(String url, HashMap<String, String> headers, ICacheListener iCacheListener);

    void doPost(String url, HashMap<String, String> headers, HashMap<String, String> params, ICacheListener iCacheListener);

    UrlCache searchUrlCache(String url);

    boolean shouldCacheUrl(String url);

    void saveToCache(UrlCache metadata, String response) throws KahException;

    Map<String, Object> setMapCacheContent(UrlCache metadata, String response) throws KahException;

    void createCacheDocument(Database database, Map<String, Object> data) throws KahException;

    Document getDocument(String url);

    boolean verifyUrlByLifeTime(String url);

    boolean verifyUrlByMd5(String url);

    /**
     * Throws KahException instead of answering when the document cannot be judged.
     */
    boolean verifyLifeTimeExpired(Document document) throws KahException;

    void initValidationCache(Document document, HashMap<String, String> headers, ICacheListener listener) throws KahException;

    void preloadUrls(ArrayList<String> arrayList);

    /**
     * An overload that takes an id and a content string in place of a Database and a map.
     */
    void createCacheDocument(String id, String content) throws KahException;

    boolean compareCacheDocument(Document document, String response);

    void createNewCacheDocument(Database database, Document document, String response) throws KahException;

    /**
     * One overload starts from a cached Document and its Database, the other from a method code
     * and a UrlCache rule; both report through the listener.
     */
    void getServiceSimpleCacheRequest(Document doc, HashMap<String, String> headers, Database database, ICacheListener iCacheListener);

    void getServiceSimpleCacheRequest(int method, UrlCache urlCache, HashMap<String, String> headers, ICacheListener iCacheListener);

    void getStringFromService(int method, String url, HashMap<String, String> headers, ICacheListener iCacheListener);

    String calculateMD5(String response);

    void deleteDocument(String docUrl);

    /**
     * This overload is given the Database to delete from; the other takes only the URL.
     */
    void deleteDocument(Database database, String docUrl);

    String concatenatePrefixUrl(String urlPref);

    String removePrefixUrl(String urlPref);
}
