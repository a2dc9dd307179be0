/*
 * Stores listening statistics in a local report table and uploads them on a timer. getInstance
 * creates one shared instance, and its constructor schedules it on a Timer: the first run is after
 * 5 seconds, then one every 5 minutes. Each run calls sendStatements with the queue size from
 * setStatementsQueueSize. sendStatements reads unsent rows and builds a JSON body keyed by row id,
 * and saveStatementAPI posts it. The response listener deletes the rows whose keys the server
 * returned, and saveStatistics adds new rows only for plays longer than the threshold.
 */
package com.jalterio.android.libimusicaplayer;

import android.content.Context;
import android.text.format.Time;

import com.alrarix.common.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class IMKReports extends TimerTask{
	/**
	 * saveStatistics stores a row only when the distinct seconds played are strictly greater than
	 * this, so a play of exactly 30 seconds is not stored.
	 */
	private static int MIN_SECONDS_PLAYED_THRESHOLD =30;
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static IMKReports instance = null;
	private Context ctx;
	private DownloadConfig configs;
	private int totalStreamed;
	/**
	 * Passed unchanged to fetchUnsentData on each timer tick, and stays 0 until
	 * setStatementsQueueSize is called.
	 */
	private int mStatementsQueueSize;
	
	
	/**
	 * Timer.schedule with a period is fixed-delay: 5000 ms until the first run, then 300000 ms
	 * between the end of one run and the start of the next, on the Timer's own thread.
	 */
	private IMKReports (Context ctx) {
		this.ctx = ctx;
		Timer t = new Timer();
		t.schedule(this,5000, 5*60*1000);
	}
	
	/**
	 * The context only matters on the first call, but configs is replaced on every call, so the
	 * last caller's configs are the ones the timer uploads use.
	 */
	public static IMKReports getInstance(Context ctx, DownloadConfig configs) {
		if(instance==null) {
			instance = new IMKReports(ctx);
		}
		instance.configs = configs;
		return instance;
	}
	
	/**
	 * The listener skips response items that have an "error" field, have no "key", or have a key
	 * that is not an integer. The remaining keys are joined into a condition for deleteUnsentData.
	 * No request is made when parametros is null.
	 */
	private void saveStatementAPI(final JSONObject parametros) {
		APICalls api = new APICalls(ctx, new ApiCallsListener(){
			@Override
			public void responseApi(JSONArray ret) {
				try {
					int listLen = ret.length();
					String idsDeleteStr = "";
					// Example: items {"key":"3"}, {"error":1}, {"key":7} build " ID=3 OR ID=7".
					for (int lInd = 0; lInd < listLen; lInd++) {
						JSONObject retItem = (JSONObject)ret.get(lInd);
						if(retItem.has("error")){
							continue;
						} else {
							if(retItem.has("key")){
								int keyId;
								try {
									keyId = Integer.parseInt(retItem.get("key").toString().trim());
								} catch (NumberFormatException nfe) {
									continue;
								}
								if(idsDeleteStr.isEmpty()) {
									idsDeleteStr = " ID="+keyId;
								} else {
									idsDeleteStr += " OR ID="+keyId;
								}

							} else {
								continue;
							}
						}
					}
					// An empty condition means no row was acknowledged, so the database is not
					// opened.
					if(!idsDeleteStr.isEmpty()) {
						ReportRegisterDAO report = new ReportRegisterDAO(ctx);
						report.open();
						report.deleteUnsentData(idsDeleteStr);
						report.close();
					}
				} catch (JSONException e) {
					GeneralLog.e(e);
				}
			}
		});
		api.setNewThread(false);
		if(parametros != null) {
			try {
				api.saveStatementApi(JSONObjectInstrumentation.toString(parametros), configs);
			} catch (Exception e) {
				GeneralLog.e(e);
			}
		}
	}
	
	/**
	 * Timer entry point. A JSONException is logged here, so the task stays scheduled for the next
	 * tick.
	 */
	public void run() {
		try {
			sendStatements(mStatementsQueueSize);
		} catch (JSONException e) {
		    GeneralLog.e(e);
		}
	}

	/**
	 * Each record value is a [start, end) pair of seconds. Every second in it goes into a set, so
	 * overlapping intervals count once. Example: [0,20] and [10,40] give seconds 0..39, a total of
	 * 40, which is above 30, so a row is stored. An empty map gives 0 and stores nothing.
	 */
	public void saveStatistics(Map<Integer, int[]> record, long mId, int typeStreaming, int streamingType, int addType, String addTypeArgs) {
		Set<Integer> notDuplicate = new HashSet<Integer>();
		for(Map.Entry<Integer, int[]> e : record.entrySet()) {
			int[] info = e.getValue();
			for(int i= info[0]; i<info[1]; i++) {
				notDuplicate.add(i);
			}
		}
		
		totalStreamed = notDuplicate.size();
		if(totalStreamed>MIN_SECONDS_PLAYED_THRESHOLD) {
			ReportRegisterDAO report = new ReportRegisterDAO(ctx);
			// The timestamp is taken in the "Brazil/East" zone and formatted as year-month-day
			// hour:minute:second.
			Time now = new Time("Brazil/East");
			now.setToNow();
			String date = now.format("%Y-%m-%d %H:%M:%S");
			report.open();
			report.insertStreamingRecord(mId, date, totalStreamed, typeStreaming, streamingType, addType, addTypeArgs);
			report.close();
		}
	}
	
	/**
	 * Synchronized so a timer tick and a direct call cannot build and send payloads at the same
	 * time. With no connection it only logs a warning and leaves the rows in place.
	 */
	public synchronized void sendStatements(int timeEllapsed) throws JSONException {
		if (Utils.isConnected(ctx)) {
			JSONObject parametros = new JSONObject();
		
			JSONObject phonograms = new JSONObject();
			JSONObject phonogram;
			
			ReportRegisterDAO report = new ReportRegisterDAO(ctx);
			report.open();
			List<ReportRegister> unsendData = report.fetchUnsentData(timeEllapsed);
			report.close();
			if(!unsendData.isEmpty()) {
				String idsDeleteStr = "";
				// Each row becomes one object under its id string. If a row's JSON or number
				// parsing fails, it is logged and left out of the payload.
				for(ReportRegister reportData : unsendData) {
					Integer idReport = reportData.getId();
					
					phonogram = new JSONObject();
					try {
						phonogram.put("duration", reportData.getStreamingDuration());			
						phonogram.put("date", reportData.getStreamingDate());			
						phonogram.put("IdPhonogram", reportData.getPhonogramId());			
						phonogram.put("net_type", reportData.getNetType());			
						phonogram.put("streaming_type", reportData.getStreamingType());			
						
						JSONObject event = new JSONObject();
						int idType =  reportData.getAddType();
						if(configs.getNewExperience()) {
							// new experience always reports a fixed event type
							idType = 5;
						}
						event.put("id_type", idType);
						// getAddTypeArg returns "" for a missing key, which becomes 0. A
						// non-numeric value throws NumberFormatException and drops the row.
						String eventId = reportData.getAddTypeArg("id");
						
						event.put("id", eventId.isEmpty()?0:Integer.parseInt(eventId));
						String isStarter = reportData.getAddTypeArg("is_starter"); 
						event.put("is_starter", isStarter.isEmpty()?0:Integer.parseInt(isStarter));
						phonogram.put("event", event);
						
						phonograms.put(idReport.toString(), phonogram);
						if(idsDeleteStr.isEmpty()) {
							idsDeleteStr = " ID="+idReport.toString();
						} else {
							idsDeleteStr += " OR ID="+idReport.toString();
						}
					} catch (JSONException | NumberFormatException ex) {
						GeneralLog.e(ex);
					}
				}
				// The body has the shape {"phonograms": {"<id>": {...}}} and is only sent when at
				// least one row serialized.
				if(phonograms.length()>0) {
					parametros.put("phonograms", phonograms);
					saveStatementAPI(parametros);
				}
			}
		} else {
			GeneralLog.w("fenroFen", "Metodo de Report nao foi rodado por motivos de conectividade");
		}
	}
	
	public void setStatementsQueueSize(int queueSize) {
		this.mStatementsQueueSize = queueSize;
	}
	
}
