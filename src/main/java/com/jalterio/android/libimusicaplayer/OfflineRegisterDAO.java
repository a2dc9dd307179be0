/*
 * Stores and reads one row per phonogram in the OFFLINE_CONTENT table, recording where its file
 * lives, whether it counts as cached, and its content type, length and byte range. Every statement
 * runs on the inherited database handle, through SQLiteInstrumentation when that handle is an
 * SQLiteDatabase and directly otherwise. Lookups turn a row into an OfflineRegister with
 * cursorToRegister. resetTable drops and recreates the table and its IS_IN_CACHE index, discarding
 * all stored rows.
 */
package com.jalterio.android.libimusicaplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrarix.common.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class OfflineRegisterDAO extends GenericDAO {

	public OfflineRegisterDAO(Context context) {
		super(context);
	}

	/**
	 * Reads columns by position, so it relies on SELECT * returning them in the order resetTable
	 * creates them: ID at 0 through SAVE_LOCAL_TYPE at 9. IS_IN_CACHE reads as true only when it
	 * holds 1. The caller must already have moved the cursor onto a row.
	 */
	private OfflineRegister cursorToRegister(Cursor cursor) {
		OfflineRegister retorno = new OfflineRegister();
		retorno.setId(cursor.getInt(0));
		retorno.setPhonogramId(cursor.getLong(1));
		retorno.setFileName(cursor.getString(2));
		retorno.setFileFolder(cursor.getString(3));
		retorno.setInCache(cursor.getInt(4) == 1);
		retorno.setContentType(cursor.getString(5));
		retorno.setMusicLength(cursor.getInt(6));
		retorno.setFirstBytePos(cursor.getInt(7));
		retorno.setLastBytePos(cursor.getInt(8));
		retorno.setSaveLocalType(cursor.getInt(9));
		return retorno;
	}

	/**
	 * Returns the new row id from insert, or -1 when the insert fails. Because PHONOGRAM_ID is
	 * UNIQUE, a second call for the same phonogram fails rather than replacing the first row. Each
	 * key must match a column name in resetTable exactly, including MUSIC_LENGHT.
	 */
	public Long createRegister(Long phonogramId, String fileName,
							   String fileFolder, boolean inCache, String contentType,
							   int musicLength, int firstBytePos, int lastBytePos, int saveLocalType) {

		ContentValues values = new ContentValues();
		values.put("PHONOGRAM_ID", phonogramId);
		values.put("FILE_NAME", fileName);
		values.put("FILE_FOLDER", fileFolder);
		// Stored as 1 or 0 so that cursorToRegister's comparison with 1 and the IS_IN_CACHE = 1
		// queries match it.
		values.put("IS_IN_CACHE", inCache ? 1 : 0);
		values.put("CONTENT_TYPE", contentType);
		values.put("MUSIC_LENGHT", musicLength);
		values.put("FIRST_BYTE_POS", firstBytePos);
		values.put("LAST_BYTE_POS", lastBytePos);
		values.put("SAVE_LOCAL_TYPE", saveLocalType);

		if (!(database instanceof SQLiteDatabase)) {
			return database.insert("OFFLINE_CONTENT", null, values);
		} else {
			return SQLiteInstrumentation.insert(database, "OFFLINE_CONTENT", null, values);
		}
	}

	/**
	 * Deletes by the register's phonogram id, not by its row ID.
	 */
	public boolean deleteRegister(OfflineRegister offlineSave) {
		return deleteRegister(offlineSave.getPhonogramId());
	}

	public boolean existRegister(Long phonogramId) {
		Cursor c;
		boolean retorno = true;
		if (!(database instanceof SQLiteDatabase)) {
			c = database.rawQuery(
					"SELECT ID FROM OFFLINE_CONTENT WHERE PHONOGRAM_ID = ?;",
					new String[]{String.valueOf(phonogramId)}
			);
		} else {
			c = SQLiteInstrumentation.rawQuery(database, "SELECT ID FROM OFFLINE_CONTENT WHERE PHONOGRAM_ID = ?;", new String[]{String.valueOf(phonogramId)});

		}
		// An empty cursor means no row has this phonogram id; any count above zero leaves the
		// result true.
		if (c.getCount() <= 0) {
			retorno = false;
		}
		c.close();
		return retorno;
	}

	/**
	 * Counts the rows flagged as cached by materialising them in a cursor and taking its row
	 * count.
	 */
	public int getNumCachedMusic() {
		Cursor c;
		if (!(database instanceof SQLiteDatabase)) {
			c = database.rawQuery(
					"SELECT * FROM OFFLINE_CONTENT WHERE IS_IN_CACHE = ?;",
					new String[]{String.valueOf(1)}
			);
		} else {
			c = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM OFFLINE_CONTENT WHERE IS_IN_CACHE = ?;", new String[]{String.valueOf(1)});

		}
		int retorno = c.getCount();
		c.close();
		return retorno;
	}

	/**
	 * Returns the first row the query yields among those flagged as cached, or null when none is
	 * cached; the query has no ORDER BY.
	 */
	public OfflineRegister getOldCachedMusic() {
		Cursor c;
		if (!(database instanceof SQLiteDatabase)) {
			c = database.rawQuery(
					"SELECT *  FROM OFFLINE_CONTENT WHERE IS_IN_CACHE = ? LIMIT 1;",
					new String[]{String.valueOf(1)}
			);
		} else {
			c = SQLiteInstrumentation.rawQuery(database, "SELECT *  FROM OFFLINE_CONTENT WHERE IS_IN_CACHE = ? LIMIT 1;", new String[]{String.valueOf(1)});

		}
		OfflineRegister retorno = null;
		if (c.getCount() > 0) {
			c.moveToFirst();
			retorno = cursorToRegister(c);
		}
		c.close();
		return retorno;
	}

	/**
	 * Returns null when no row matches; at most one row can match, since PHONOGRAM_ID is UNIQUE.
	 */
	public OfflineRegister getRegister(Long phonogramId) {
		Cursor c;
		if (!(database instanceof SQLiteDatabase)) {
			c = database.rawQuery(
					"SELECT * FROM OFFLINE_CONTENT WHERE PHONOGRAM_ID = ?;",
					new String[]{String.valueOf(phonogramId)}
			);
		} else {
			c = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM OFFLINE_CONTENT WHERE PHONOGRAM_ID = ?;", new String[]{String.valueOf(phonogramId)});

		}
		OfflineRegister retorno = null;
		if (c.getCount() > 0) {
			c.moveToFirst();
			retorno = cursorToRegister(c);
		}
		c.close();
		return retorno;
	}

	@Override
	public void resetTable() {
		// The index is dropped before its table and created only after the table exists, because
		// CREATE INDEX fails on a missing table.
		if (!(database instanceof SQLiteDatabase)) {
			database.execSQL("DROP INDEX IF EXISTS IDX_IN_CACHE");
		} else {
			SQLiteInstrumentation.execSQL(database, "DROP INDEX IF EXISTS IDX_IN_CACHE");

			
		}
		if (!(database instanceof SQLiteDatabase)) {
			database.execSQL("DROP TABLE IF EXISTS OFFLINE_CONTENT");
		} else {
			SQLiteInstrumentation.execSQL(database, "DROP TABLE IF EXISTS OFFLINE_CONTENT");

			
		}
		if (!(database instanceof SQLiteDatabase)) {
			database.execSQL("CREATE TABLE OFFLINE_CONTENT ("
					+ "ID INTEGER PRIMARY KEY AUTOINCREMENT ,"
					+ "PHONOGRAM_ID INTEGER UNIQUE ," + "FILE_NAME TEXT, "
					+ "FILE_FOLDER TEXT, " + "IS_IN_CACHE INTEGER, "
					+ "CONTENT_TYPE TEXT, " + "MUSIC_LENGHT INTEGER, "
					+ "FIRST_BYTE_POS INTEGER, " + "LAST_BYTE_POS INTEGER, "
					+ "SAVE_LOCAL_TYPE INTEGER" + ");");
		} else {
			SQLiteInstrumentation.execSQL(database, "CREATE TABLE OFFLINE_CONTENT ("
					+ "ID INTEGER PRIMARY KEY AUTOINCREMENT ,"
					+ "PHONOGRAM_ID INTEGER UNIQUE ," + "FILE_NAME TEXT, "
					+ "FILE_FOLDER TEXT, " + "IS_IN_CACHE INTEGER, "
					+ "CONTENT_TYPE TEXT, " + "MUSIC_LENGHT INTEGER, "
					+ "FIRST_BYTE_POS INTEGER, " + "LAST_BYTE_POS INTEGER, "
					+ "SAVE_LOCAL_TYPE INTEGER" + ");");

			
		}
		if (!(database instanceof SQLiteDatabase)) {
			database
					.execSQL("CREATE INDEX IDX_IN_CACHE ON OFFLINE_CONTENT (IS_IN_CACHE );");
		} else {
			SQLiteInstrumentation.execSQL(database, "CREATE INDEX IDX_IN_CACHE ON OFFLINE_CONTENT (IS_IN_CACHE );");

			
		}
	}

	/**
	 * Returns true when at least one row was updated, and false when the phonogram has no row.
	 */
	public boolean setLocalStorage(Long phonogramId, boolean isLocal) {

		ContentValues values = new ContentValues();
		values.put("IS_IN_CACHE", isLocal);

		long retorno = 0;

		if (!(database instanceof SQLiteDatabase)) {
			retorno = database.update("OFFLINE_CONTENT", values,
					"PHONOGRAM_ID=?", new String[]{String.valueOf(phonogramId)});
		} else {
			retorno = SQLiteInstrumentation.update(database, "OFFLINE_CONTENT", values,
					"PHONOGRAM_ID=?", new String[]{String.valueOf(phonogramId)});

			
		}
		return retorno > 0;
	}

	public boolean deleteRegister(Long offlineSaveId) {
		long retorno = 0;
		if (!(database instanceof SQLiteDatabase)) {
			retorno = database.delete("OFFLINE_CONTENT", "PHONOGRAM_ID = "
					+ offlineSaveId, null);

		} else {
			retorno = SQLiteInstrumentation.delete(database, "OFFLINE_CONTENT", "PHONOGRAM_ID = "
					+ offlineSaveId, null);

			
		}
		// A zero count means no row had this phonogram id; that case is logged with the id and
		// reported as false.
		if (retorno > 0) {
			return true;
		} else {
			GeneralLog.e("fenroFen", "N\ufffdo foi poss\ufffdvel remover, o Fonograma"
					+ offlineSaveId);
			return false;
		}

	}

}
