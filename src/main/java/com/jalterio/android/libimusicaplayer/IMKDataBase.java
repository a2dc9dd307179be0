/*
 * Manages the app's single SQLite database file. It creates three tables (offline content with an
 * index on the cache flag, streaming reports, and a definitions table) and upgrades older files by
 * running patches in version order. Callers get the shared helper from getInstance, then pair each
 * open with a close. The helper counts those pairs and closes the underlying connection only when
 * the last one is released. The platform runs creation or upgrade when the first writable database
 * is requested, and each statement is issued through SQLiteInstrumentation calls.
 */
package com.jalterio.android.libimusicaplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;

import com.alrarix.common.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class IMKDataBase extends SQLiteOpenHelper {

	private static final String DB_NAME = "IMKDataBase.db";

	// Table OFFLINE_CONTENT
	public static final String OFF_TABLE_NAME = "OFFLINE_CONTENT";

	public static final String OFF_ID = "ID";

	public static final String OFF_PHONOGRAM_ID = "PHONOGRAM_ID";

	public static final String OFF_MEDIA_FILE_NAME = "FILE_NAME";

	public static final String OFF_MEDIA_FILE_FOLDER = "FILE_FOLDER";

	public static final String OFF_IS_IN_CACHE = "IS_IN_CACHE";

	public static final String OFF_CONTENT_TYPE = "CONTENT_TYPE";

	public static final String OFF_MUSIC_LENGHT = "MUSIC_LENGHT";

	public static final String OFF_FIRST_BYTE_POS = "FIRST_BYTE_POS";

	public static final String OFF_LAST_BYTE_POS = "LAST_BYTE_POS";

	public static final String OFF_SAVE_LOCAL_TYPE = "SAVE_LOCAL_TYPE";

	/**
	 * PHONOGRAM_ID is UNIQUE, so SQLite rejects a second row for the same phonogram with a
	 * constraint error.
	 */
	public static final String OFF_DATABASE_CREATE = "CREATE TABLE "
			+ OFF_TABLE_NAME
			+ " ("
			+ OFF_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ OFF_PHONOGRAM_ID
			+ " INTEGER UNIQUE ,"
			+ OFF_MEDIA_FILE_NAME
			+ " TEXT, "
			+ OFF_MEDIA_FILE_FOLDER
			+ " TEXT, "
			+ OFF_IS_IN_CACHE
			+ " INTEGER, "
			+ OFF_CONTENT_TYPE
			+ " TEXT, "
			+ OFF_MUSIC_LENGHT
			+ " INTEGER, "
			+ OFF_FIRST_BYTE_POS
			+ " INTEGER, "
			+ OFF_LAST_BYTE_POS
			+ " INTEGER, "
			+ OFF_SAVE_LOCAL_TYPE
			+ " INTEGER);";

	// Table REPORTS
	public static final String REP_TABLE_NAME = "IMK_REPORTS";

	public static final String REP_ID = "ID";

	public static final String REP_PHONOGRAM_ID = "PHONOGRAM_ID";

	public static final String REP_STREAMING_DATE = "STREAMING_DATE";

	public static final String REP_STREAMING_DURATION = "STREAMING_DURATION";

	public static final String REP_NET_TYPE = "NET_TYPE";

	public static final String REP_STREAMING_TYPE = "STREAMING_TYPE";

	public static final String REP_STREAMING_ADD_TYPE = "STREAMING_ADD_TYPE";

	public static final String REP_STREAMING_ADD_TYPE_ARGS = "STREAMING_ADD_TYPE_ARGS";

	/**
	 * Fresh installs get STREAMING_ADD_TYPE and its args column here, while files created at
	 * version 8 receive them from the patch in PATCHES.
	 */
	public static final String REP_DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
		+ REP_TABLE_NAME
		+ " ("
		+ REP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ REP_PHONOGRAM_ID + " INTEGER, "
		+ REP_STREAMING_DATE + " DATETIME, "
		+ REP_STREAMING_DURATION + " INTEGER, "
		+ REP_NET_TYPE + " INTEGER, "
		+ REP_STREAMING_TYPE + " INTEGER, "
		+ REP_STREAMING_ADD_TYPE + " INTEGER, "
		+ REP_STREAMING_ADD_TYPE_ARGS + " TEXT "
		+ ");";

	// Table DEFINITIONS
	public static final String DEF_TABLE_NAME = "IMK_DEFINITIONS";

	public static final String DEF_APPLICATION_GUID = "APPLICATION_GUID";

	public static final String DEF_INSTALLATION_DATE = "INSTALLATION_DATE";

	private static final String DEF_DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
		+ DEF_TABLE_NAME
		+ " ("
		+ DEF_APPLICATION_GUID + " TEXT, "
		+ DEF_INSTALLATION_DATE + " DATETIME"
		+ ");";

	// Tabela de Indexes da tabela OFFLINE_CONTENT
	public static final String OFF_INDEX_CREATE = "CREATE INDEX IDX_IN_CACHE ON "
			+ OFF_TABLE_NAME + " (" + OFF_IS_IN_CACHE + " );";

	public static final String OFF_INDEX_NAME = "IDX_IN_CACHE";

	public static final int FALSE = 0, TRUE = 1;

	private static IMKDataBase instance = null;

	/**
	 * Counts open() calls not yet matched by close(). It is read and changed only inside
	 * synchronized methods.
	 */
	private int numConnect = 0;

	/**
	 * PATCHES[i] moves the schema from version INITIAL_VERSION + i to the next, so the array needs
	 * VERSION - INITIAL_VERSION entries. Raising VERSION means appending a patch.
	 */
	private static final int INITIAL_VERSION = 8;
	private static final int VERSION = 9;
	private static final Patch[] PATCHES = {
		// atualiza versao 8 para versao 9
		new Patch() {
			@Override
			public void apply(SQLiteDatabase db) {
				// For any non-null db the instanceof test holds, so each ALTER runs through
				// SQLiteInstrumentation.execSQL.
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL("ALTER TABLE \"" + REP_TABLE_NAME + "\" ADD \"" + REP_STREAMING_ADD_TYPE + "\" INTEGER");
				} else {
					SQLiteInstrumentation.execSQL(db, "ALTER TABLE \"" + REP_TABLE_NAME + "\" ADD \"" + REP_STREAMING_ADD_TYPE + "\" INTEGER");
				}
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL("ALTER TABLE \"" + REP_TABLE_NAME + "\" ADD \"" + REP_STREAMING_ADD_TYPE_ARGS + "\" TEXT");
				} else {
					SQLiteInstrumentation.execSQL(db, "ALTER TABLE \"" + REP_TABLE_NAME + "\" ADD \"" + REP_STREAMING_ADD_TYPE_ARGS + "\" TEXT");
				}
			}
		}
	};

	private IMKDataBase(Context ctx) {
		super(ctx, DB_NAME, null, VERSION);
	}

	/**
	 * The Context passed on the first call builds the helper. Later calls return that same helper
	 * and ignore their argument.
	 */
	public static synchronized IMKDataBase getInstance(Context ctx) {

		if (instance == null) {
			instance = new IMKDataBase(ctx);
		}

		return instance;

	}

	@Override
	public synchronized void close() {
		// Example: after two open() calls, the first close() leaves the count at 1 and the
		// database open. The second brings it to 0 and closes it.
		numConnect -= 1;

		if (numConnect == 0) {
			super.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Any failure below is only logged and swallowed, so creation returns normally even when a
		// table or the definitions row was not written.
		try {
			GeneralLog.d("fenroFen", DB_NAME);

			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(OFF_DATABASE_CREATE);
			} else {
				SQLiteInstrumentation.execSQL(db, OFF_DATABASE_CREATE);
			}

			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(OFF_INDEX_CREATE);
			} else {
				SQLiteInstrumentation.execSQL(db, OFF_INDEX_CREATE);
			}

			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(REP_DATABASE_CREATE);
			} else {
				SQLiteInstrumentation.execSQL(db, REP_DATABASE_CREATE);
			}

			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(DEF_DATABASE_CREATE);
			} else {
				SQLiteInstrumentation.execSQL(db, DEF_DATABASE_CREATE);
			}

			// The install time is taken in the Brazil/East zone and stored as text formatted
			// year-month-day hour:minute:second.
			Time now = new Time("Brazil/East");
			now.setToNow();

			String timestamp = now.format("%Y-%m-%d %H:%M:%S");

			// The definitions table gets one row at creation, holding the value from
			// DeviceIdentifier.getUUID and the install time.
			ContentValues initialContent = new ContentValues();
			initialContent.put(DEF_APPLICATION_GUID,
					DeviceIdentifier.getUUID());
			initialContent.put(DEF_INSTALLATION_DATE, timestamp);

			if (!(db instanceof SQLiteDatabase)) {
				db.insert(DEF_TABLE_NAME, null, initialContent);
			} else {
				SQLiteInstrumentation.insert(db, DEF_TABLE_NAME, null, initialContent);
			}

		}
		catch (Exception e) {
			GeneralLog.e("FENROFEN", "Erro na criacao");
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		GeneralLog.w("fenroFen", "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// Example: oldVersion 8 and newVersion 9 run PATCHES[0] once, then the loop ends. Patches
		// run in ascending order, so each one sees the schema left by the one before.
		while(oldVersion < newVersion){
			PATCHES[oldVersion - INITIAL_VERSION].apply(db);
			oldVersion++;
		}
	}

	public synchronized SQLiteDatabase open() throws SQLException {

		numConnect += 1;
		// Requesting the writable database here is what makes the platform call onCreate or
		// onUpgrade on first use.
		return getWritableDatabase();
	}
	
	/**
	 * The base apply does nothing. Its private constructor means only classes declared inside
	 * IMKDataBase, such as the anonymous one in PATCHES, can extend it.
	 */
	public static class Patch {
		private Patch() {}

		public void apply(SQLiteDatabase db){}
	}
}
