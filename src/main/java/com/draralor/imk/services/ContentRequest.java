/*
 * Fetches content for one screen section in the background, parses it into lists of string maps
 * and hands them to the controller on completion. The background step fetches urlRequest, rejects
 * empty or "[]" bodies, rewrites one escape sequence and picks a parser by idView. The completion
 * step hides the waiting view, shows the error view for an empty result, then routes to the
 * controller's timeout handler, its internal-error handler or setContent. Two static members are
 * shared by every instance: a one-slot flag and a set of paused requests that reExecuteAllReqs
 * replays as fresh copies before clearing it.
 */
package com.draralor.imk.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.gson.GsonHelper;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Class Common Request
 */
@SuppressLint("NewApi")
public class ContentRequest extends
		Request<String, String, ArrayList<ArrayList<HashMap<String, String>>>> {

	/**
	 * A non-blocking one-slot lock: getUse claims the slot and returns true if it was free,
	 * otherwise returns false; release frees it.
	 */
	private static class SemaphoreRequest {

		private boolean inUse = false;

		public synchronized boolean getUse() {
			boolean ret = true;
			if (!inUse) {
				inUse = true;
			} else {
				ret = false;
			}
			return ret;
		}

		public synchronized void release() {
			inUse = false;
		}
	}

	/**
	 * Shared by all instances, so at most one holder at a time across every ContentRequest.
	 */
	static ContentRequest.SemaphoreRequest semRequest = new ContentRequest.SemaphoreRequest();

	/**
	 * Layout view ID
	 */
	private final int idView;

	/**
	 * Controller
	 */
	private final ControllerCommon controller;

	/**
	 * View Interface
	 */
	private final ViewCommon view;

	/**
	 * Values of parameters control
	 */
	private final HashMap<String, String> parameters;

	/**
	 * Layout of view
	 */
	private final View layoutView;

	/**
	 * Values of Menu Item
	 */
	private final HashMap<String, String> menuValues;

	/**
	 * Error component
	 */
	private final View vError;

	private final View vAguarde;

	/**
	 * Url Request
	 */

	private final String urlRequest;

	/**
	 * Requests queued by addQueueReqs and replayed by reExecuteAllReqs.
	 */
	public static HashSet<ContentRequest> pausedRequest = new HashSet<ContentRequest>();

	public ContentRequest(ControllerCommon controller, ViewCommon view,
						  HashMap<String, String> parameters, int idView, View layoutView,
						  boolean managerFavorites, HashMap<String, String> menuValues,
						  View vAguarde, View vError, String urlRequest, Map<String, String> deviceIds) {

		// After delegating, calls setHeaders again with the device-id header map built from the
		// controller's context.
		this(controller, view, parameters, idView, layoutView, managerFavorites, menuValues,
                vAguarde, vError, urlRequest);

		setHeaders(ControllerCommon.getDeviceIdHeaderMap(controller.getC(), deviceIds));
	}

	/**
	 * Constructor
	 * 
	 * @param controller
	 *            Application Controller
	 * @param view
	 *            Application View
	 * @param parameters
	 *            Parameters of Request
	 * @param idView
	 *            Layout view ID
	 * @param layoutView
	 *            Layout View
	 * @param menuValues
	 *            Values of Menu
	 * @param vError
	 *            Error component
	 * @param urlRequest
	 */
	public ContentRequest(ControllerCommon controller, ViewCommon view,
			HashMap<String, String> parameters, int idView, View layoutView,
			boolean managerFavorites, HashMap<String, String> menuValues,
						  View vAguarde, View vError, String urlRequest) {
		this.parameters = parameters;
		this.controller = controller;
		this.idView = idView;
		this.view = view;
		this.layoutView = layoutView;
		this.menuValues = menuValues;
		this.vError = vError;
		this.vAguarde = vAguarde;
		this.urlRequest = urlRequest;
		// Falls back to the current activity's context when there is no view or activity to take
		// one from.
		if(view!= null && view.getActivity() != null){
			setHeaders(ServiceRequests.getDefaultHeader(view.getActivity().getApplicationContext()));
		}else{
			setHeaders(ServiceRequests.getDefaultHeader(MyApplication.currentActivity().getApplicationContext()));
		}
	}

	/**
	 * Example: "" and "  [] " (trimmed to "[]") give false, while "[{}]" gives true.
	 */
	private boolean isValidResultStr(String result) {
		if (StringUtils.isNotEmpty(result)
				&& !StringUtils.equals(StringUtils.trim(result), "[]")) {
			return true;
		}
		return false;
	}

	@Override
	protected ArrayList<ArrayList<HashMap<String, String>>> doInBackground(
			String... params) {
		ArrayList<ArrayList<HashMap<String, String>>> ret = null;
		try {
			// Naming the thread after idView tells concurrent requests apart in thread dumps.
			Thread.currentThread().setName("ContentRequest:" + idView);

			System.currentTimeMillis();

			String Mock = Mocks.getMock(idView);
			Context context = view.getActivity().getApplicationContext();

			// The request runs only when no mock exists for idView; Mocks.getMock returns an empty
			// string for every id, so this branch is always taken.
			if (StringUtils.isEmpty(Mock) && view != null && context != null) {

				String dataCache = null;
				if (dataCache == null) {
					GeneralLog.d("fenroFenCache:", "DATA CACHE NOT USE " + urlRequest);
					String result = getResult(urlRequest,
							parameters, view.getActivity());
					if (isValidResultStr(result)) {
						result = treatResponse(result);
						// Ids registered in GsonHelper.requestParserId use the Gson loader; all
						// others fall back to JSON.loadJSON.
						if (GsonHelper.requestParserId.contains(idView)) {
							ret = GsonHelper.loadJSON(idView, result);
						}
						else {
							ret = JSON.loadJSON(result);
						}
					}
				} else {
					GeneralLog.d("fenroFenCache:", "DATA CACHE USE " + urlRequest);
					inCache = true;
				}
			}
		} catch (Exception e) {
			// Any failure leaves ret null, which onPostExecute treats like an empty result and
			// shows the error view.
			e.printStackTrace();
		}
		return ret;
	}

	private String treatResponse(String result) {
		String ret = result;
		if (StringUtils.isNotEmpty(ret)) {
			// Rewrites the literal escape text for the C1 control U+0096 as the one for an en dash
			// (U+2013) before parsing.
			ret = StringUtils.replace(ret, "\\u0096", "\\u2013");
		}
		return ret;
	}

	@Override
	protected void onPreExecute() {
		// The attempt count rises before each run and is carried over to copies made by reExecute.
		attempts++;
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(
			ArrayList<ArrayList<HashMap<String, String>>> result) {
		if (vAguarde != null) {
			vAguarde.setVisibility(View.INVISIBLE);
		}
		if (vError != null) {
			if (result == null || result.size() == 0) {
				vError.setVisibility(View.VISIBLE);
			} else {
				vError.setVisibility(View.GONE);
			}
		}

		Context context = null;
		if(view != null && view.getActivity() != null){
			context = view.getActivity().getApplicationContext();
		}

		// The timeout flag takes precedence over the internal-error flag; the result reaches
		// setContent only when neither is set.
		if (erroTimeout) {
			controller.treatTimeout(this);
		} else if(erroInternal){
			controller.treatInternal(this);
		}
		else {
			controller.setContent(view, result, idView, layoutView, urlRequest, menuValues);
		}

	}

	public boolean getSemaphoreRequest() {
		return semRequest.getUse();
	}

	public void releaseSemaphoreRequest() {
		semRequest.release();
	}

	/**
	 * Print response
	 * 
	 * @param endTime
	 *            End Time of Request.
	 */
	private void printRequest(long endTime, String response) {

		// Example: a 30-character response becomes its first 24 characters plus "...".
		if (response.length() > 25) {
			response = response.substring(0, 24) + "...";
		}

		// Drops the first 34 characters of the URL, so urlRequest must be at least 34 characters
		// long.
		String desc = urlRequest.substring(34);
		if (desc.length() > 35) desc = desc.substring(0, 34) + "...";

		String cache = inCache ? "c" : " ";
		String timeout = erroTimeout ? "!" : " ";

		GeneralLog.d("fenroFenReq", cache + timeout + " " + currentCount + ") "
				+ attempts + ":" + desc + ": in " + endTime
				+ "ms Response:" + response);

	}

	public void addQueueReqs() {
		pausedRequest.add(this);
	}

	public static void removeAllQueueReqs() {
		pausedRequest.clear();
	}

	public static void reExecuteAllReqs() {
		for (ContentRequest req : pausedRequest) {
			// Each paused request is replaced by a fresh copy; the set is cleared only after all
			// copies have been submitted.
			req.reExecute();
		}
		removeAllQueueReqs();
	}

	public void reExecute() {
		// Uses the constructor without device ids, so headers come from the default header map
		// again, and managerFavorites is passed as false.
		ContentRequest req = new ContentRequest(controller, view, parameters, idView, layoutView, false, menuValues, vAguarde, vError, urlRequest);
		req.setAttempts(attempts);
		req.executeOnExecutor(exec);
	}

	public int getReqId() {
		return idView;
	}
}
