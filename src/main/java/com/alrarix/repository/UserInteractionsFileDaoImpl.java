/*
 * Stores one user-interactions model as JSON in the app-private file "user_interactions.json", and
 * keeps a save time separately in DiskUtility. Each save writes the whole model, replacing the
 * file. save(model) also stamps the current time, while update leaves the stored time alone, so
 * getCreationTime reports the last stamped save. get reads the file back and parses it. All
 * methods are synchronized on the instance, so reads and writes through the same object never
 * overlap.
 */
package com.alrarix.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.HasUserInteractionsModel;
import com.alrarix.repository.interfaces.UserInteractionsFileDao;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

@Instrumented
class UserInteractionsFileDaoImpl implements UserInteractionsFileDao {

    private static final String FILE_PATH = "user_interactions.json";
    private static final String TIMESTAMP = "user_interactions_timestamp";
    private final Context context;

    public UserInteractionsFileDaoImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized boolean delete() {
        return false;
    }

    @Nullable
    @Override
    public synchronized HasUserInteractionsModel get() {
        HasUserInteractionsModel userInteractions;
        try {
            InputStream inputStream = context.openFileInput(FILE_PATH);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String newLine;
                StringBuilder stringBuilder = new StringBuilder();

                // The whole file is read into memory before any parsing starts.
                while ((newLine = bufferedReader.readLine()) != null) {
                    stringBuilder.append(newLine);
                }

                inputStream.close();
                String resourcePreference = stringBuilder.toString();

                Gson gson = GsonSingleton.getInstanceGson();
                userInteractions = (!(gson instanceof Gson) ? gson.fromJson(resourcePreference, HasUserInteractionsModel.class) : GsonInstrumentation.fromJson(gson, resourcePreference, HasUserInteractionsModel.class));
                return userInteractions;
            }
        } catch (Exception e) {
            GeneralLog.e(e);
            return null;
        }

        return null;
    }

    @Override
    public synchronized long getCreationTime() {
        // Returns 0 when no timestamp has been stored yet.
        return DiskUtility.getInstance().getValueDataStorage(context, TIMESTAMP, 0L);
    }

    @Override
    public synchronized boolean save(@NonNull HasUserInteractionsModel userInteractions, @Nullable Long timestamp) {
        boolean result = true;

        try {
            Gson json = GsonSingleton.getInstanceGson();
            String resourcePreference = (!(json instanceof Gson) ? json.toJson(userInteractions) : GsonInstrumentation.toJson(json, userInteractions));
            // MODE_PRIVATE replaces any existing contents, and try-with-resources closes the
            // writer even if write throws.
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(FILE_PATH, Context.MODE_PRIVATE))) {
                outputStreamWriter.write(resourcePreference);
            }

            // A null timestamp, as update passes, keeps the previously stored time.
            if (timestamp != null) {
                DiskUtility.getInstance().setValueDataStorage(context, TIMESTAMP, timestamp.longValue());
            }

        } catch (Exception e) {
            GeneralLog.e(e);
            result = false;
        }

        return result;
    }

    @Override
    public synchronized boolean update(@NonNull HasUserInteractionsModel userInteractions) {
        return save(userInteractions, null);
    }

    @Override
    public synchronized boolean save(@NonNull HasUserInteractionsModel userInteractions) {
        return save(userInteractions, System.currentTimeMillis());
    }

}
