/*
 * Lazily creates one Couchbase Lite Manager and one Database per CMHelper instance and reuses them
 * on later calls. getManagerInstance must be called before getDatabaseInstance: while the manager
 * is still null, the database getter opens nothing and returns null.
 */
package com.alrarix.helper;

import android.content.Context;
import android.util.Log;

import com.alrarix.constants.CMConstants;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;

import java.io.IOException;

public class CMHelper {
    private String TAG = CMHelper.class.getSimpleName();
    private Context context;
    private Manager manager;
    private Database database;
    public CMHelper(Context context) {
        // Keeping the application context rather than the caller's context stops the helper from
        // holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public Manager getManagerInstance() throws IOException {
        if (manager == null){
            manager = new Manager(new AndroidContext(context), Manager.DEFAULT_OPTIONS);
            Log.d(TAG," Manager created");
        }
        return manager;
    }

    public Database getDatabaseInstance() throws CouchbaseLiteException {
        if (database ==null &  manager !=null){
            database = manager.getDatabase(CMConstants.DB_NAME);
            Log.d(TAG," Database created");
        }
        return database;
    }

}
