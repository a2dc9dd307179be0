/*
 * A paged list that loads through an EndlessRequest. The first page is asked for with index 0 from
 * getContet, and later pages come from doUpdate with the index from the scroll listener.
 * getHttpOnPostExecute must be called first: it stores the request and returns the HTTP callback
 * that applies results and picks the UI state.
 */
package com.draralor.imk.customviews.endlessList;

import android.content.Context;
import android.util.AttributeSet;

import com.draralor.imk.services.httputil.HttpOnPostExecute;

public class AutoLoadingList extends EndlessListView{

	/**
	 * True while a page after the first is loading. Errors in that state only drop the footer and
	 * keep the list. It is cleared in showError and when the first page is requested.
	 */
	private boolean updateRequest = false;
	/**
	 * Set by getHttpOnPostExecute and null until then, so getContet or doUpdate would fail before
	 * that call.
	 */
	private EndlessRequest contentRequest;

	public AutoLoadingList(Context context) {
		super(context);
	}

	public AutoLoadingList(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);

	}

	public AutoLoadingList(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void doUpdate(int page) {
		updateRequest = true;
		contentRequest.requestContent(page);
	}

	@Override
	protected void getContet() {
		updateRequest = false;
		showLoading();
		contentRequest.requestContent(0);
	}
	
	private void showError(boolean conexionError){
		removeFooter();
		if(!updateRequest){
			// A connection-type error keeps the list visible behind the message, while other
			// errors hide it.
			if(conexionError)
				showGeneticError();
			else
				showError();
		}
		updateRequest = false;
	}

	public enum OnSuccessReturnCode {
		EMPTY_LIST,ERROR,OK
	}
	
	public HttpOnPostExecute getHttpOnPostExecute(final EndlessRequest endlessRequestCallback){
		contentRequest = endlessRequestCallback;

		HttpOnPostExecute httpPost = new HttpOnPostExecute() {
			@Override
			public boolean onSuccess(Object object) {
				boolean up = true;
				try{
					hideLoading();
					OnSuccessReturnCode code = endlessRequestCallback.updateContent(object);
					// ERROR is treated as the end of the data: the end image is added and
					// showListEnd stops further paging. EMPTY_LIST shows the error text. Any
					// exception also shows it and returns false.
					if(code == OnSuccessReturnCode.ERROR){
						removeFooter();
						showListEnd();
					}else if(code == OnSuccessReturnCode.EMPTY_LIST){
						showError(true);
					}else{ //code == OnSuccessReturnCode.OK
						removeFooter();
					}
				}catch(Exception e){
					showError(true);
					up = false;
				}
				return up;
			}
			@Override
			public void onGenericError() {
				showError(true);
			}
			@Override
			public void onError(Object object) {
				showError(false);
			}
		};
		return httpPost;
	}
}
