/*
 * ReportRegister holds one metrics record: ids, type codes, a streaming duration and date, a
 * phonogram id, and extra arguments kept as a key-to-value map. setAddTypeArgs parses a query
 * string into that map through getQueryMap, and getAddTypeArg reads single values back. The map
 * stays null until setAddTypeArgs runs, so getAddTypeArg must not be called before it.
 */
package com.alrarix.utils;

import com.alrarix.common.utils.GeneralLog;

import java.util.HashMap;

public class ReportRegister {

    private int id;
    private int netType;
    private int streamingType;
    private int addType;
    private int streamingDuration;
    private String streamingDate;
    private Long phonogramId;
    private HashMap<String, String> addTypeArgs;

    /**
     * This function parses a query string and returns a map
     *
     * @param query the query string with key=value pairs separated by '&'
     * @return the map of keys and values, empty when the query is null or empty
     */
    private HashMap<String, String> getQueryMap(String query) {
        HashMap queryPairs = new HashMap();
        if (query != null && !query.isEmpty()) {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                // Empty pairs come from doubled or edge separators, e.g. "a=1&&b=2" or "&a=1";
                // they are logged and skipped.
                if (pair.isEmpty()) {
                    GeneralLog.w("ClaromusicaLib", "Parametro nao reconhecido para envio de metricas:" + query);
                    continue;
                }

                String[] data = pair.split("=");
                // A pair of just "=" splits to an empty array, because trailing empty strings are
                // dropped, so it is skipped here.
                if (data == null || data.length < 1) {
                    GeneralLog.w("ClaromusicaLib", "Parametro nao reconhecido para envio de metricas:" + query);
                    continue;
                }

                String key = data[0];
                // Only the text between the first and second '=' is kept: "a=b=c" stores a -> b.
                // "a=" splits to one element, so it stores a -> "" and logs a warning.
                String value = (data.length > 1 ? pair.split("=")[1] : "");
                if (data.length <= 1) {
                    GeneralLog.w("ClaromusicaLib", "Parametro nao reconhecido para envio de metricas:" + query);
                }

                // A repeated key overwrites the earlier value, so the last occurrence wins.
                queryPairs.put(key, value);
            }
        }

        return queryPairs;
    }

    public String getAddTypeArg(String key) {
        // Absent keys give "" rather than null.
        return addTypeArgs.containsKey(key) ?
                addTypeArgs.get(key) :
                "";
    }

    public int getAddType() {
        return addType;
    }

    public int getId() {
        return id;
    }

    public int getNetType() {
        return netType;
    }

    public Long getPhonogramId() {
        return phonogramId;
    }

    public String getStreamingDate() {
        return streamingDate;
    }

    public int getStreamingDuration() {
        return streamingDuration;
    }

    public int getStreamingType() {
        return streamingType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setAddTypeArgs(String addTypeArgs) {

        // A null or empty string yields an empty map, so every lookup then returns "".
        this.addTypeArgs = getQueryMap(addTypeArgs);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setPhonogramId(Long phonogramId) {
        this.phonogramId = phonogramId;
    }

    public void setStreamingDate(String streamingDate) {
        this.streamingDate = streamingDate;
    }

    public void setStreamingDuration(int streamingDuration) {
        this.streamingDuration = streamingDuration;
    }

    public void setStreamingType(int streamingType) {
        this.streamingType = streamingType;
    }
}
