/*
 * Holds string values in memory under string keys through one lazily created shared instance, so
 * every caller of getInstance sees the same map until entries are deleted. Booleans are stored as
 * text and read back by comparing with "true" ignoring case.
 */
package com.alrarix.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

public class MemCacheHelper {
    private static MemCacheHelper ourInstance;

    private String tag = "MemCacheHelper";
    private HashMap<String,String> map;

    public static MemCacheHelper getInstance(){
        if(ourInstance==null){
            ourInstance = new MemCacheHelper();
        }
        return ourInstance;
    }

    private MemCacheHelper(){
        map = new HashMap<>();
    }

    public void addMemCache(@NonNull String key,String value){
        map.put(key,value);
        GeneralLog.i(tag,"addMemCache: " + key + " = " + value);
    }

    /**
     * Boolean.TRUE is stored as "true"; a null value throws NullPointerException at toString
     * before anything is stored.
     */
    public void addMemCache(@NonNull String key, Boolean value){
        map.put(key,value.toString());
        GeneralLog.i(tag,"addMemCache: " + key + " = " + value);
    }

    public void deleteAllFromCache(){
        GeneralLog.i(tag,"deleteAllFromCache");
        map.clear();
    }

    public void deleteFromCache(@NonNull String key){
        GeneralLog.i(tag,"deleteFromCache: " + key + " = " + map.get(key));
        map.remove(key);
    }

    @Nullable
    public String getMemCache(@NonNull String key){
        GeneralLog.i(tag,"getMemCache: " + key + " = " + map.get(key));
        return map.get(key);
    }

    public boolean getMemCache(@NonNull String key,boolean defaultValue){
        GeneralLog.i(tag,"getMemCache: " + key + " = " + map.get(key));
        // A present key whose value is not "true" in any case, such as "yes" or null, yields
        // false; only an absent key returns defaultValue.
        if(map.containsKey(key)){
            return "true".equalsIgnoreCase(map.get(key));
        }
        return defaultValue;
    }
}
