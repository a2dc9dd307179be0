/*
 * Watchdog runnable that sleeps for the given milliseconds and then disconnects the HTTP
 * connection, which cuts off a stalled request.
 */
package com.pelsarel.claromusica.latam.services;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URLConnection;

public class InterruptThread implements Runnable {

	private Thread parent;
	private URLConnection con;
	private int timeOut;
	private long execTime;
	
	public InterruptThread(Thread parent, URLConnection con, int timeOut) {
		this.parent = parent;
		this.con = con;
		this.timeOut = timeOut;
	}
	
	@Override
	public void run() {
		try {
			execTime = System.currentTimeMillis();
			Thread.sleep(timeOut);
		} catch (InterruptedException e) {
			Log.v("fenroFenInterrupted", "Excluida " + (System.currentTimeMillis() - execTime));
		}

		try {
			((HttpURLConnection) con).disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
