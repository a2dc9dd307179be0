/*
 * Sleeps for timeOut milliseconds and then disconnects the connection. If interrupted early, it
 * logs the elapsed time and disconnects at once.
 */
package com.draralor.imk.services;

import com.alrarix.utils.GeneralLog;

import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * Interrupt Thread to stop Request with delay
 *
 */
public class InterruptThread implements Runnable {

	private long execTime;

	private URLConnection con;
	private int timeOut;

	public InterruptThread(Thread thread, URLConnection con, int timeOut) {
		this.con = con;
		this.timeOut = timeOut;
	}

	/**
	 * Thread's execution
	 */
	@Override
	public void run() {
		try {
			execTime = System.currentTimeMillis();
			Thread.sleep(timeOut);
		} catch (InterruptedException e) {
			GeneralLog.i("fenroFenInterrupted", "Excluida " + (System.currentTimeMillis() - execTime));
			e.printStackTrace();
		}
		// The cast requires an HttpURLConnection; any other type throws, and the catch below only
		// prints it.
		try {
			((HttpURLConnection) con).disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
