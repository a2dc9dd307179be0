/*
 * Reads the application GUID from the IMK_DEFINITIONS table through the database handle inherited
 * from GenericDAO.
 */
package com.jalterio.android.libimusicaplayer;

import android.content.Context;
import android.database.Cursor;

import com.alrarix.common.utils.GeneralLog;

public class DefinitionsDAO extends GenericDAO {
	private String[] allColumns = {
			"INSTALLATION_DATE",
			"APPLICATION_GUID"
	};

	public DefinitionsDAO(Context context) {
		super(context);
	}

	@Override
	public void resetTable() {

	}

	public String getApplicationGuid() {
		String mAppGuid = "";
		try {
			final Cursor cursor = database.query(
					"IMK_DEFINITIONS",
					new String[] {allColumns[1] }, "", new String[] {}, "",
					"", "");
			// Only the first row is read; with no rows, or on any exception, the empty string set
			// above is returned.
			if (cursor.moveToFirst()) {
				mAppGuid = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			GeneralLog.e(e);
		}
		return mAppGuid;
	}

}
