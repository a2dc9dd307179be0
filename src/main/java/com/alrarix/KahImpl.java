package com.alrarix;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alrarix.beans.UrlCache;
import com.alrarix.exception.KahException;
import com.alrarix.helper.CMHelper;
import com.alrarix.interfaces.ICMKah;
import com.alrarix.interfaces.ICacheListener;
import com.alrarix.volley.VolleySingleton;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import static com.alrarix.constants.CMConstants.DOC_CREATION_TIME;
import static com.alrarix.constants.CMConstants.DOC_ID;
import static com.alrarix.constants.CMConstants.DOC_MD5;
import static com.alrarix.constants.CMConstants.DOC_RESPONSE;
import static com.alrarix.constants.CMConstants.DOC_TIME;
import static com.alrarix.constants.CMConstants.DOC_V2;
import static com.alrarix.constants.CMConstants.PREF_V2;

/**
 * Singleton that answers GET requests from a Couchbase Lite cache keyed by URL. The in-memory
 * UrlCache entries decide which URLs are cached and how each is revalidated. A time of "0" means
 * the entry is checked by MD5 on every read. Any other time is a lifetime in milliseconds counted
 * from when the document was saved.
 */
public class KahImpl implements ICMKah {

    private static KahImpl ourInstance;
    /**
     * This is static and set by the constructor. The Volley requests are created with it.
     */
    private static Context context;
    static String TAG = KahImpl.class.getSimpleName();
    private VolleySingleton volleySingleton;
    private int index;
    private ArrayList<String> urlsFailedToPreload = new ArrayList<>();
    // data base members.
    Database database;
    private Manager manager;
    /**
     * setCache is searched by substring. mapCache holds exact keys, including the full URLs that
     * earlier substring hits were stored under.
     */
    private TreeSet<UrlCache> setCache;
    private TreeMap<String, UrlCache> mapCache;
    private HashMap<String, String> defaultHeadersMap;
    private String laUrl;
    /**
     * Socket timeout for requests, in milliseconds.
     */
    private final int MY_SOCKET_TIMEOUT_MS = 15000;
    /**
     * With MY_SOCKET_TIMEOUT_MS and the default backoff multiplier of 1, each retry doubles the
     * timeout. That gives up to four attempts of 15, 30, 60 and 120 s.
     */
    private final int RETRY_NUM = 3;


    /**
     * @param context only needed the first time the getInstance is called
     */
    private KahImpl(Context context) {

        // If helper setup throws, the error is only logged. database and manager then stay null
        // and defaultHeadersMap is not set.
        try {
            this.context = context;
            CMHelper helper = new CMHelper(context);
            manager = helper.getManagerInstance();
            database = helper.getDatabaseInstance();
            // initialize with empty defaultHeadersMap 
            defaultHeadersMap = new HashMap<>();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception: " + e);
        }

    }

    /**
     * add urls to the UrlCache map
     *
     * @param cache map with url to be added in UrlCache object
     */
    public void addMD5UrlCache(final UrlCache cache) {
        if (mapCache == null) {
            mapCache = new TreeMap<>();
        }

        // Entries failing notNull are ignored. A later entry with the same URL replaces the
        // earlier one. Entries added here go only into mapCache, so they match exact URLs only.
        if (cache != null && cache.notNull()) {
            mapCache.put(cache.getUrl(), cache);
        }
    }

    /**
     * Sets defaultHeadersMas
     *
     * @param defaultHeadersMap the defaultHeaderMap to set.
     */
    public void setDefaultHeadersMap(HashMap<String, String> defaultHeadersMap) {
        // The map is stored as given, not copied. A null map is accepted; revalidation from
        // getResponseDocument then sends only the default headers.
        this.defaultHeadersMap = defaultHeadersMap;
    }

    /**
     * Deletes every document of the database.
     */
    @Override
    public void deleteAllDocuments() {
        Log.d(TAG, "deleteAllDocuments init" + database.getDocumentCount());
        QueryRow row;
        String docID;
        try {
            Query query = database.createAllDocumentsQuery();
            // ALL_DOCS lists only live documents, so deletions already made are not listed again.
            query.setAllDocsMode(Query.AllDocsMode.ALL_DOCS);
            QueryEnumerator result = query.run();
            for (; result.hasNext(); ) {
                row = result.next();
                docID = row.getDocumentId();
                if (docID != null) {
                    Log.d(TAG, "ID DOC:: " + docID);
                    deleteDocument(database, docID);
                }
            }
            Log.d(TAG, "deleteAllDocuments finish" + database.getDocumentCount());
        } catch (CouchbaseLiteException e) {
            Log.d(TAG, "deleteAllDocuments " + e);
        }
    }

    @Override
    public void countDocuments() {
        Log.d(TAG, "countDocuments: " + database.getDocumentCount());
    }

    /**
     * @param context only needed the first time the getInstance is called
     * @return the shared KAH instance
     */
    public static KahImpl getInstance(Context context) {
        // This is not synchronized, and the context is used only on the first call. Later calls
        // return the existing instance whatever context they pass.
        if (ourInstance == null) {
            ourInstance = new KahImpl(context);
        }
        return ourInstance;
    }

    /**
     * @param methodUrls     with lifeTime as zero
     * @param methodTTlUrls: if lifeTime is not valid or the url hasn't lifeTime
     */
    @Override
    public void populateMd5AndTTlUrls(ArrayList<UrlCache> methodUrls, ArrayList<UrlCache> methodTTlUrls) {
        Log.w(TAG, "populateMd5AndTTlUrls");

        // Both lists go into setCache and mapCache. Elements must not be null. A later entry with
        // the same URL replaces the map value.
        if (setCache == null) {
            setCache = new TreeSet<UrlCache>();
        }

        if (mapCache == null) {
            mapCache = new TreeMap<String, UrlCache>();
        }

        if (methodUrls != null) {
            for (UrlCache cache : methodUrls) {
                setCache.add(cache);
                mapCache.put(cache.getUrl(), cache);
            }
        }

        if (methodTTlUrls != null) {
            for (UrlCache cache : methodTTlUrls) {
                setCache.add(cache);
                mapCache.put(cache.getUrl(), cache);
            }
        }
    }

    /**
     * Make a get to url returning the cached or fetched response
     *
     * @param url : url to make get and get respons.
     * @param headers: headers to be use on the request
     * @param iCacheListener: instance of interface cache listener
     */
    @Override
    public void doGet(final String url, final HashMap<String, String> headers, final ICacheListener iCacheListener) {

        // search url contains on cache
        final UrlCache urlCache = searchUrlCache(url);

        // One-element arrays let the two Runnables share the result. The first writes it on the
        // background thread, and the second reads it in onPostExecute on the main thread.
        final Document[] fetchedDocument = new Document[1];

        if (urlCache != null) {
            final String[] response = new String[1];

            getDocInBackground(new Runnable() {
                @Override
                public void run() {
                    fetchedDocument[0] = getDocument(urlCache.getUrl());
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // A stored document is delivered at once and then revalidated. Revalidation
                    // may later deliver onRefreshData with the new body.
                    if (fetchedDocument[0] != null) {
                        try {
                            Log.d(TAG, "Encontro documento");
                            response[0] = fetchedDocument[0].
                                    getProperty(DOC_RESPONSE).toString();
                            iCacheListener.onResponseData(response[0]);

                            // This runs on the main thread. Any exception here, including
                            // KahException, is only printed, after the cached response has already
                            // been delivered.
                            initValidationCache(fetchedDocument[0], headers, iCacheListener);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d(TAG, "Manda peticion y aguarda documento");
                        // The URL is registered but not stored yet: fetch it, deliver it and save
                        // it.
                        getServiceSimpleCacheRequest(Request.Method.GET, urlCache, headers, iCacheListener);
                    }
                }
            });

        } else {
            Log.d(TAG, "Obtiene peticion get de la url");
            // The URL is not registered: plain fetch, and the result is never stored.
            getStringFromService(Request.Method.GET, url, headers, iCacheListener);
        }

    }


    /**
     * Method that makes a post to a url, returns the response object
     *
     * @param url             url to where the post will be made
     * @param headers         headers of the request
     * @param params          param request of the post
     * @param iCacheListener: instance of interface cache listener
     */
    @Override
    public void doPost(final String url, final HashMap<String, String> headers,
                       final HashMap<String, String> params, final ICacheListener iCacheListener) {
        Log.d(TAG, "doPost url");
        volleySingleton = VolleySingleton.getInstance(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            iCacheListener.onResponseData(response);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                iCacheListener.onErrorHandler(error);
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> mapParams = new HashMap<String, String>();
                // A null params map is sent as an empty map. Otherwise the caller's map itself is
                // returned.
                if (params != null) {
                    mapParams = params;
                }
                return mapParams;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> mapHeaders = new HashMap<String, String>();
                if (headers != null) {
                    mapHeaders = headers;
                }
                return mapHeaders;
            }
        };

        // POST responses are never cached. They are only delivered to the listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                RETRY_NUM,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        volleySingleton.addToRequestQueue(stringRequest);
    }


    /**
     * @param url :  url to search containing on MAP  od UrlCache
     * @return : the urlCache searched
     */
    @Override
    public synchronized UrlCache searchUrlCache(String url) {
        Log.d(TAG, "searchUrlCache");

        if (mapCache == null) {
            mapCache = new TreeMap<String, UrlCache>();
        }

        if (setCache == null) {
            setCache = new TreeSet<UrlCache>();
        }

        UrlCache urlCache = mapCache.get(url);

        // if can't find on map search on set, we search using contains
        //this becouse firts we search with and exact string, and second
        //we try to find a match url in url using contains
        if (urlCache == null) {
            for (UrlCache tempUrlCache : setCache) {
                if (url.contains(tempUrlCache.getUrl())) {
                    urlCache = tempUrlCache;
                    mapCache.put(url, urlCache);
                    break;
                }
            }
        }

        //check if found a url and if url is not equals to url.
        if (urlCache != null && !urlCache.getUrl().equals(url)) {
            //create a new Url cache with the found time and new url to store on map
            urlCache = new UrlCache(url, urlCache.getTime());
            mapCache.put(url, urlCache);

        }

        return urlCache;
    }

    /**
     * Method that indicates if we can cache or not
     *
     * @param url to verify of can be cached or not
     * @return true if the url may be caheable, false otherwise
     */
    @Override
    public boolean shouldCacheUrl(String url) {
        Log.d(TAG, "shouldCacheUrl");

        // A substring match here also adds the full URL to mapCache, through searchUrlCache.
        boolean shoudCache = false;
        UrlCache urlCache = null;

        urlCache = searchUrlCache(url);

        if (urlCache != null) {
            shoudCache = true;
        }

        return shoudCache;
    }


    /**
     * Method that saves a url into cache.
     *
     * @param metadata   : UrlCache object
     * @param response are the String response of the request.
     */
    @Override
    public synchronized void saveToCache(UrlCache metadata, String response) throws KahException {

        // Any failure, including unchecked exceptions, is rethrown as KahException carrying only
        // the message.
        try {
            Log.d(TAG, "saveToCache");
            Map<String, Object> mapContent = setMapCacheContent(metadata, response);
            createCacheDocument(database, mapContent);

        } catch (Exception e) {
            String sb = "saveToCache: " +
                    e.getMessage();
            throw new KahException(sb);
        }
    }


    /**
     * Generates a map of data to create a new cache document.
     *
     * @param metadata : UrlCache object
     * @param response of the request.
     * @return Map with cache document data
     */
    @Override
    public synchronized Map<String, Object> setMapCacheContent(UrlCache metadata, String response) throws KahException {
        Log.d(TAG, "setMapCacheContent");
        Map<String, Object> mapCacheContent = new HashMap<String, Object>();

        try {

            // The document ID is the URL with PREF_V2 prepended when it contains DOC_V2.
            // getDocument and getResponseDocument apply the same conversion, so all of them must
            // keep using concatenatePrefixUrl.
            mapCacheContent.put(DOC_ID, concatenatePrefixUrl(metadata.getUrl()));

            mapCacheContent.put(DOC_RESPONSE, response);

            // The hash is stored so a later fetch can be compared without keeping the old body in
            // memory.
            mapCacheContent.put(DOC_MD5, calculateMD5(response));

            // "0" marks an MD5-checked entry, so it stores neither DOC_TIME nor DOC_CREATION_TIME.
            // The check is a string comparison, so a value such as "00" counts as a lifetime. A
            // null time throws and is wrapped in KahException.
            if (!metadata.getTime().equalsIgnoreCase("0")) {
                Log.d(TAG, "TIME" + metadata.getTime());
                mapCacheContent.put(DOC_TIME, metadata.getTime());
                // The creation time is stored as a string of epoch milliseconds, which
                // verifyLifeTimeExpired parses.
                mapCacheContent.put(DOC_CREATION_TIME, String.valueOf(System.currentTimeMillis()));
            }

        } catch (Exception e) {
            String sb = "setMapCacheContent: " +
                    e.getMessage();
            throw new KahException(sb);
        }

        return mapCacheContent;
    }


    /**
     * Create a new cache document
     *
     * @param database : database object where the doc is created.
     * @param data     : map with data doc.
     */
    @Override
    public synchronized void createCacheDocument(Database database, Map<String, Object> data) throws KahException {
        Log.d(TAG, "createCacheDocument");
        Document document = database.getDocument(data.get(DOC_ID).toString());
        try {
            // getDocument creates an empty document when the ID is absent. Passing its current
            // revision ID, which is null for a new document, lets putProperties update an existing
            // document instead of failing with a conflict.
            data.put("_rev", document.getCurrentRevisionId());
            document.putProperties(data);
            printDocProperties(document);
        } catch (CouchbaseLiteException e) {
            String sb = "createCacheDocument: " +
                    e.getMessage();
            throw new KahException(sb);
        }
    }


    /**
     * Search a cache document by url.
     *
     * @param url for the cache search.
     * @return Document object with document information
     */
    @Override
    public synchronized Document getDocument(String url) {
        Document document = null;
        Document responseDoc;
        Log.d(TAG, "searchCacheInDocument");

        // The returned Document is never null. Null properties mean nothing is stored, so null is
        // returned for a miss.
        responseDoc = database.getDocument(concatenatePrefixUrl(url));
        try {
            if ((responseDoc.getProperties() != null)) {
                document = responseDoc;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return document;
    }

    /**
     * Search a cache document by url.
     *
     * @param url for the cache search.
     * @return Document response on of readed.
     */
    public synchronized String getResponseDocument(String url) {
        // Returns "" rather than null when the document is absent or unreadable. A found document
        // is also revalidated with defaultHeadersMap, and a listener that ignores every callback.
        // A changed body is still written to the database.
        String response;
        Log.d(TAG, "searchCacheInDocument");

        Document document = database.getDocument(concatenatePrefixUrl(url));
        try {
            if ((document.getProperties() == null)) {
                response = "";

            } else {
                response = document.getProperty(DOC_RESPONSE).toString();

                initValidationCache(document, defaultHeadersMap, new ICacheListener() {
                    @Override
                    public void onResponseData(String response) {
                        // do nothing;
                    }

                    @Override
                    public void onRefreshData(String response) {
                        // do nothing;
                    }

                    @Override
                    public void onErrorHandler(Exception e) {
                        // do nothing;
                    }
                });
            }
        } catch (Exception e) {
            response = "";
            Log.e(TAG, e.getMessage());
        }

        return response;
    }


    /**
     * Verify if cache validation contains valid lifeTime time or not.
     * true if the lifeTime exists, false otherwise
     */
    @Override
    public synchronized boolean verifyUrlByLifeTime(String url) {
        boolean condition = false;

        UrlCache urlCache = null;

        urlCache = searchUrlCache(url);

        // True only for a registered URL whose time is not "0". verifyUrlByMd5 covers the "0"
        // case, so an unregistered URL makes both return false.
        if (urlCache != null && !urlCache.getTime().equals("0")) {
            condition = true;
        }

        return condition;
    }


    /**
     * Verify if cache validation contains valid md5
     */
    @Override
    public synchronized boolean verifyUrlByMd5(String url) {
        boolean condition = false;
        UrlCache urlCache = null;

        urlCache = searchUrlCache(url);

        if (urlCache != null) {
            condition = urlCache.getTime().equals("0");
        }
        return condition;
    }


    /**
     * Verify expired time of a specific doc
     *
     * @param document object with doc info
     * @return true if the time expires
     */
    @Override
    public synchronized boolean verifyLifeTimeExpired(Document document) throws KahException {
        // Both fields are milliseconds. Example: created at 1,000,000 with time "60000". At
        // 1,060,000 the difference equals the lifetime, which is not expired; at 1,060,001 it is
        // expired. A document saved without these fields throws, and the error is wrapped in
        // KahException.
        boolean condition = false;
        try {
            long creationTime = Long.parseLong(document.getProperty(DOC_CREATION_TIME).toString());

            long lifeTime = Long.parseLong(document.getProperty(DOC_TIME).toString());
            long timeMillis = System.currentTimeMillis() - creationTime;

            if (timeMillis > lifeTime) {
                condition = true;
            }

            Log.d(TAG, "TIME EXPIRED: " + condition);
        } catch (Exception e) {
            String sb = "verifyLifeTimeExpired: " +
                    e.getMessage();
            throw new KahException(sb);
        }

        return condition;
    }

    /**
     * Start a new request to url in cache
     *
     * @param document Document object for MD5 and LifeTime UrlCache validation.
     * @param headers  mpa with headers to make a new request.
     */
    @Override
    public synchronized void initValidationCache(Document document, HashMap<String, String> headers, ICacheListener listener)
            throws KahException {
        // A lifetime entry is refetched only after it expires. An MD5 entry is refetched on every
        // read. A URL with no registered entry is never refetched. The refetched body replaces the
        // document only when its MD5 differs.
        Log.d(TAG, "initValidationCache");
        try {
            String requestUrl = document.getProperty(DOC_ID).toString();

            if (verifyUrlByLifeTime(requestUrl)) {
                if (verifyLifeTimeExpired(document)) {
                    getServiceSimpleCacheRequest(document, headers, database, listener);
                }
            } else if (verifyUrlByMd5(requestUrl)) {
                getServiceSimpleCacheRequest(document, headers, database, listener);
            }
        } catch (Exception e) {
            String sb = "initValidationCache: " +
                    e.getMessage();
            throw new KahException(sb);
        }
    }

    /**
     * method that call make a doGet call to get the arrayList of url and launch an request for each
     * url to populate the cache
     *
     * @param arrayList of url to be made call.
     */
    @Override
    public void preloadUrls(ArrayList<String> arrayList) {

        if (arrayList.size() > 0) {

            for (index = 0; index < arrayList.size(); index++) {
                Log.d(TAG, "msj: " + arrayList.get(index));
                final String preloadUrl = arrayList.get(index);
                laUrl = preloadUrl;

                doGet(preloadUrl, null, new ICacheListener() {

                    @Override
                    public void onResponseData(String response) {
                        if (response != null && urlsFailedToPreload.size() > 0) {
                            urlsFailedToPreload.remove(preloadUrl);
                        }
                    }

                    @Override
                    public void onRefreshData(String response) {
                        // do nothing.
                    }

                    @Override
                    public void onErrorHandler(Exception error) {
                        urlsFailedToPreload.add(preloadUrl);
                        Log.e(TAG, "msj: " + "onErrorHandler(): " + error.toString());
                    }
                });
            }

            if (urlsFailedToPreload.size() > 0) {
                ArrayList<String> retryUrls = new ArrayList<>(urlsFailedToPreload);
                urlsFailedToPreload.clear();
                preloadUrls(retryUrls);
            }
        }
    }

    /**
     * Create a new cache document
     *
     * @param id      : url get for the document creation.
     * @param content : response created to url get.
     */
    @Override
    public void createCacheDocument(String id, String content) throws KahException {
        // This writes "id" and "content" rather than the DOC_* keys, and sends no "_rev". A second
        // write to an existing id fails with a conflict, which is rethrown as KahException.
        Log.d(TAG, "createCacheDocument");
        Document document = database.getDocument(id);
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("id", id);
        properties.put("content", content);
        try {
            document.putProperties(properties);
        } catch (CouchbaseLiteException e) {
            String sb = "createCacheDocument: " +
                    e.getMessage();
            throw new KahException(sb);
        }

    }

    /**
     * Compare a cache document with response of a consecutive request
     *
     * @param document object with document data.
     * @param response string of request.
     * @return : true in case the MD5 are equal, false instead.
     */
    @Override
    public synchronized boolean compareCacheDocument(Document document, String response) {
        Log.d(TAG, "compareCacheDocument");
        boolean sameData = false;

        // A null response, or a document without DOC_MD5, gives false.
        if (response != null) {
            try {
                String docMd5 = document.getProperty(DOC_MD5).toString();
                String responseMd5 = calculateMD5(response);
                Log.d(TAG, "Document: MD5 " + docMd5);
                Log.d(TAG, "Response: MD5 " + responseMd5);

                sameData = docMd5.equals(responseMd5);
            } catch (Exception e) {
                Log.w(TAG, "compareCacheDocument: " + e.getMessage());
            }
        }


        return sameData;
    }


    /**
     * Create a new cache document with new data of a url
     *
     * @param database : database where will be created
     * @param document : object with doc prev data (old data)
     * @param response : string of the response to url (new data)
     */
    @Override
    public synchronized void createNewCacheDocument(Database database, Document document, String response) throws KahException {
        Log.d(TAG, "createNewCacheDocument");

        try {
            // The old document is deleted before the new one is saved. The lifetime is taken from
            // the current registration and a fresh creation time is stored, so the lifetime window
            // restarts. If the URL is no longer registered, searchUrlCache returns null and the
            // resulting exception is wrapped in KahException.
            String requestUrl = document.getProperty(DOC_ID).toString();
            deleteDocument(database, requestUrl);

            saveToCache(new UrlCache(removePrefixUrl(requestUrl), searchUrlCache(requestUrl).getTime()), response);
        } catch (Exception e) {

            String sb = "createNewCacheDocument: " +
                    e.getMessage();
            throw new KahException(sb);
        }
    }


    /**
     * Make a simple get request.
     * @param doc url get to do request.
     * @param headers for the request
     * @param database where docs saved.
     * @param iCacheListener: instance of interface cache listener
     *
     */
    @Override
    public synchronized void getServiceSimpleCacheRequest(final Document doc,
                                                          final HashMap<String, String> headers,
                                                          final Database database,
                                                          final ICacheListener iCacheListener) {
        Log.d(TAG, "getServiceSimpleCacheRequest document");
        volleySingleton = VolleySingleton.getInstance(context);
        final Document document = doc;

        // The request URL is DOC_ID with PREF_V2 removed. No retry policy is set here, so the
        // request uses Volley's default rather than the 15 s / 3 retries used elsewhere.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, removePrefixUrl(document.getProperty(DOC_ID).toString()),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            // onRefreshData fires only when the MD5 differs. An unchanged response
                            // produces no callback at all.
                            if (!compareCacheDocument(document, response)) {
                                // notify to activiti that data is refresh
                                iCacheListener.onRefreshData(response);
                                try {
                                    createNewCacheDocument(database, document, response);
                                } catch (KahException ex) {
                                    Log.w(TAG, "Couldn't create cache document due to: ", ex);
                                }
                            }
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                iCacheListener.onErrorHandler(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> newHeader;

                // With null headers, only a "Version: 2.0" header is sent, and only for URLs
                // containing "getAppTops". Headers passed in are sent as they are, without that
                // entry.
                if (headers == null) {
                    newHeader = new HashMap<String, String>(1);
                    if (removePrefixUrl(document.getProperty(DOC_ID).toString()).contains("getAppTops")) {
                        newHeader.put("Version", "2.0");
                    }
                } else {
                    newHeader = headers;
                }

                return newHeader;
            }
        };

        volleySingleton.addToRequestQueue(stringRequest);

    }

    /**
     * Make a get request to url
     *
     * @param method request method.
     * @param urlCache url to do get request.
     * @param headers for the get request
     */
    @Override
    public void getServiceSimpleCacheRequest(int method, final UrlCache urlCache,
                                             final HashMap<String, String> headers, final ICacheListener iCacheListener) {

        Log.d(TAG, "getServiceSimpleCacheRequest UrlCache");

        volleySingleton = VolleySingleton.getInstance(context);
        StringRequest request = new StringRequest(method, urlCache.getUrl(),

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            // The response is delivered before saving. If saving fails, the
                            // listener also receives onErrorHandler after onResponseData.
                            iCacheListener.onResponseData(response);

                            try {
                                if (shouldCacheUrl(urlCache.getUrl())) {
                                    saveToCache(urlCache, response);
                                }
                            } catch (KahException e) {
                                iCacheListener.onErrorHandler(e);
                            }

                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                iCacheListener.onErrorHandler(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> newHeader;

                if (headers == null) {
                    newHeader = new HashMap<String, String>();
                } else {
                    newHeader = headers;
                }

                return newHeader;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                RETRY_NUM,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        volleySingleton.addToRequestQueue(request);

    }


    @Override
    public void getStringFromService(int method, String url,
                                     final HashMap<String, String> headers, final ICacheListener iCacheListener) {
        Log.d(TAG, "getServiceSimpleCacheRequest url");

        volleySingleton = VolleySingleton.getInstance(context);
        StringRequest request = new StringRequest(method, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            iCacheListener.onResponseData(response);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                iCacheListener.onErrorHandler(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> newHeader;

                if (headers == null) {
                    newHeader = new HashMap<String, String>();
                } else {
                    newHeader = headers;
                }

                return newHeader;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                RETRY_NUM,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleySingleton.addToRequestQueue(request);

    }

    /**
     * Makes the MD5 string of a document response
     *
     * @param response string to convert to MD5.
     * @return String with the MD5 response
     */
    @Override
    public synchronized String calculateMD5(String response) {

        String md5String = "";

        try {
            // compareCacheDocument compares stored DOC_MD5 strings with this method's output. Any
            // change to the hex formatting would make every stored document look changed once. A
            // null response throws, because only NoSuchAlgorithmException is caught.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(response.getBytes());
            byte messageDigestMD5[] = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (byte bytes : messageDigestMD5)
                stringBuffer.append(Integer.toHexString(bytes & 0xFF));
            md5String = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        }

        return md5String;
    }


    /**
     * @param docUrl Url for delete document
     */
    @Override
    public synchronized void deleteDocument(String docUrl) {

        // A null URL is ignored.
        if (docUrl != null) {
            deleteDocument(database, docUrl);
        }
    }

    /**
     * @param database where to delete a cache document
     * @param docUrl   Url for delete document
     */
    @Override
    public synchronized void deleteDocument(Database database, String docUrl) {

        Log.d(TAG, "deleteCacheDocument: " + docUrl);
        // docUrl is used as the document ID as given, with no prefix added. Callers pass a DOC_ID
        // value that was prefixed when saved. Documents with no current revision, meaning never
        // saved, are skipped.
        Document document = database.getDocument(docUrl);
        if (document != null && document.getCurrentRevision() != null) {
            try {
                document.delete();
            } catch (CouchbaseLiteException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }


    /**
     * @param urlPref url to concat a prefix to find in the db of couchBase
     * @return url concat with necessary stings
     */
    @Override
    public String concatenatePrefixUrl(String urlPref) {

        // Only URLs containing DOC_V2 get the prefix. removePrefixUrl reverses this when the
        // request URL is rebuilt from DOC_ID.
        if (urlPref.contains(DOC_V2)) {
            urlPref = PREF_V2.concat(urlPref);
        }
        return urlPref;
    }

    /**
     * @param urlPref url to delete the prefix
     * @return url deleting the necessary strings
     */
    @Override
    public String removePrefixUrl(String urlPref) {

        // String.replace removes every occurrence of PREF_V2, not only a leading one.
        if (urlPref.contains(PREF_V2)) {
            urlPref = urlPref.replace(PREF_V2, "");

        }
        return urlPref;
    }

    /**
     * print in the console some doc properties
     *
     * @param doc document
     */
    public void printDocProperties(Document doc) {

        // DOC_ID, DOC_MD5 and DOC_RESPONSE must all be present, or this throws.
        Log.d(TAG, "_id: " + doc.getProperty(DOC_ID).toString());

        Log.d(TAG, "md5: " + doc.getProperty(DOC_MD5).toString());

        Log.d(TAG, "res: " + doc.getProperty(DOC_RESPONSE).toString().length());
    }

    /**
     * get document in background thread method
     *
     * @param url : url contains Document
     */
    protected void getDocumentInBackground(final String url, final ICacheListener listener) {
        // The result is delivered on the main thread. Because getResponseDocument never returns
        // null, a cache miss arrives as onResponseData("").
        AsyncTask<Void, Integer, String> asyncTask = new AsyncTask<Void, Integer, String>() {

            /**
             * This method perform background operation
             */
            @Override
            protected String doInBackground(Void... params) {
                return getResponseDocument(url);

            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null) {
                    listener.onResponseData(result);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
            }

            @Override
            protected void onPreExecute() {
            }
        };

        // AsyncTask.execute runs tasks one after another on a shared serial executor.
        asyncTask.execute();
    }

    /**
     * get document in background thread method
     *
     * @param run: service call in background.
     */
    protected void getDocInBackground(final Runnable run, final Runnable onPostExec) {
        // run executes off the main thread, and onPostExec runs on the main thread after it.
        // onPostExec is skipped if the task is cancelled.
        AsyncTask<Void, Integer, Void> asyncTask = new AsyncTask<Void, Integer, Void>() {

            /**
             * This method perform background operation
             */
            @Override
            protected Void doInBackground(Void... params) {

                run.run();
                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(Void result) {
                onPostExec.run();
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
            }

            @Override
            protected void onPreExecute() {
            }
        };

        asyncTask.execute();
    }

    /**
     * get document in background thread method
     *
     * @param run: service call in background.
     */
    protected void getDocInBackground(final Runnable run) {
        // The same as the two-argument form, with no completion callback.
        AsyncTask<Void, Integer, Void> asyncTask = new AsyncTask<Void, Integer, Void>() {

            /**
             * This method perform background operation
             */
            @Override
            protected Void doInBackground(Void... params) {

                run.run();
                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(Void result) {
                ;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
            }

            @Override
            protected void onPreExecute() {
            }
        };

        asyncTask.execute();
    }

    public void handleException(Throwable throwable) {
    }
}
