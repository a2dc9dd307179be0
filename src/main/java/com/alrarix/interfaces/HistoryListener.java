package com.alrarix.interfaces;

import android.database.sqlite.SQLiteDatabase;

/**
 * Package-private, so only types in com.alrarix.interfaces can refer to it.
 */
interface HistoryListener {
	void onDBChange(SQLiteDatabase db);
}
