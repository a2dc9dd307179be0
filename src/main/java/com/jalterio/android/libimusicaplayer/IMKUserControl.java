/*
 * Removes the user's local data. clearMusic asks the file manager to clear stored music and resets
 * the offline register table, and clearReports resets the report table. destroyInfo runs both in
 * that order and logs whether each succeeded. Any exception becomes false instead of propagating.
 * isConnected is read once at construction and never refreshed.
 */
package com.jalterio.android.libimusicaplayer;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;

public class IMKUserControl {
	
	private boolean isConnected;
	private Context c;
	public IMKUserControl(Context c) {
		this.c = c;
		isConnected = Utils.isConnected(c);
	}
	
	private boolean clearMusic() {
		try {
			IMKFileManager immFile = IMKFileManager.getInstance(c);
			immFile.clearMusics();

			OfflineRegisterDAO inRegister = new OfflineRegisterDAO(c);
			inRegister.open();
			inRegister.resetTable();
			inRegister.close();
			
		} catch(Exception e) {
			return false;
		}
		return true;
	}
	
	private boolean clearReports() {
		try {
			
			ReportRegisterDAO reports = new ReportRegisterDAO(c);
			reports.open();
			reports.resetTable();
			reports.close();
			
		} catch(Exception e) {
			return false;
		}
		return true;
	}
	
	public void destroyInfo() {
		GeneralLog.w("fenroFen", "destroy music:"+clearMusic());
		GeneralLog.w("fenroFen", "destroy reports:"+clearReports());
	}
}
