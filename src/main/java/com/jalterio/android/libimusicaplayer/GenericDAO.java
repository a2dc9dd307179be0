package com.jalterio.android.libimusicaplayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the player library's DAOs over the shared IMKDataBase. open() gives the subclass the
 * database its queries run on; each open() is paired with one close().
 */
public abstract class GenericDAO {
	protected SQLiteDatabase database;
	private final IMKDataBase dbHelper;

	public GenericDAO(Context context) {
		dbHelper = IMKDataBase.getInstance(context);
	}

	public void open() {
		database = dbHelper.open();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Empties the DAO's table.
	 */
	public abstract void resetTable();
}
