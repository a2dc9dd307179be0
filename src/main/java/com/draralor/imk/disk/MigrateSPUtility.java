/*
 * Copies every entry of one SharedPreferences file into the store whose name getPreferencesName
 * returns as newSP, and delete can then clear the source. setOldSP and setNewSP must be called
 * before execute, and migrateValues reuses one instance for two sources.
 */
package com.draralor.imk.disk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.draralor.imk.application.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class MigrateSPUtility extends AbstractsDisk {

    private SharedPreferences oldSP;
    private String newSP;

    public void execute() {
        // getAll returns the source entries with their stored types, which are copied into a
        // mutable map for the inherited setter.
        Map<String, ?> data = oldSP.getAll();
        HashMap<String, Object> hMap = new HashMap<>();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            hMap.put(entry.getKey(), entry.getValue());
        }
        setValueDataStorage(MyApplication.getAppContext(), hMap);
    }

    public void delete() {
        oldSP.edit().clear().apply();
    }

    @Override
    public String getPreferencesName(@NonNull Context context) {
        return newSP;
    }

    public void setNewSP(String newSP) {
        this.newSP = newSP;
    }

    public void setOldSP(SharedPreferences oldSP) {
        this.oldSP = oldSP;

    }
}
