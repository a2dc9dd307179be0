/*
 * A RelativeLayout holding a ListView, a progress bar and a status text, with an optional scroll
 * listener that asks for more pages. setParams must run before start: start installs the listener
 * using visibleThreshold and isEndless, then requests the first content. Subclasses override
 * doUpdate and getContet. The base getContet calls callback, which must already be set. The
 * loading footer is added while a page is requested and taken away by removeFooter.
 */
package com.draralor.imk.customviews.endlessList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.MLog;

import java.util.ArrayList;

public class EndlessListView extends RelativeLayout {
	protected ListView listView;
	protected BaseAdapter adapter;
	private EndlessScrollListener endlessScrollListener;
	/**
	 * The loading row added while a page loads; removeFooter removes only this view.
	 */
	private View footer;
	/**
	 * Cleared by showListEnd, after which the scroll listener requests no more pages.
	 */
	private boolean isUpdatable;
	private ProgressBar progress_horizontal;
	private TextView listLib_satus_text;
	private ImageView footerEnd;

	private int visibleThreshold;
	private boolean isEndless;
	private boolean showLoading;
	
	protected EndlessCallBack callback;
	
	/**
	 * Only getContent is called in this class.
	 */
	public interface EndlessCallBack {
		boolean doUpdate();
		void getContent();
	}

/////////////////  CONSTRUCTORS
	
	public EndlessListView(Context context) {
		super(context);
		init();
	}

	public EndlessListView(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EndlessListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void start() {
		setListener();
		getContet();
	}

	public void setParams( int visibleThreshold, boolean isEndless,boolean showLoading, BaseAdapter adapter) {
		this.visibleThreshold = visibleThreshold;
		this.isEndless = isEndless;
		this.showLoading = showLoading;
		this.adapter = adapter;
		// Adding the footer before setAdapter and removing it straight away lets the ListView
		// accept footers later, which older platform versions allow only before an adapter is set.
		addFooter(footer);
		listView.setAdapter(adapter);
		removeFooter();
	}
	
	///////////////////  INIT

	private void init() {
		isUpdatable = true;
		View v = LayoutInflater.from(this.getContext()).inflate(R.layout.imu_layout_list, null);
		listView = (ListView)v.findViewById(R.id.listLib_listview);
		progress_horizontal = (ProgressBar) v.findViewById(com.facebook.R.id.progress_horizontal);
		ControllerCommon.setGrayProgressBar(progress_horizontal);
		listLib_satus_text = (TextView)v.findViewById(R.id.listLib_satus_text);
		listView.setVisibility(View.VISIBLE);
		addView(v);
		footer =  LayoutInflater.from(this.getContext()).inflate(R.layout.imu_footer_loading_list, null);
	}

	public void showLoading(){
		if(showLoading)
			progress_horizontal.setVisibility(View.VISIBLE);
		listLib_satus_text.setVisibility(View.GONE);
	}

	public void hideLoading(){
		progress_horizontal.setVisibility(View.GONE);
	}


	public void showListEnd(){
		// Each call adds a new end image. removeFooter never removes it because it targets only
		// the loading footer.
		isUpdatable = false;
		footerEnd =  new ImageView(this.getContext());
		footerEnd.setImageResource(R.drawable.ico_fim_listagem_scaled);
		addFooter(footerEnd);
	}

	/**
	 * Adds the given view as a list footer.
	 */
	protected void addFooter(View footer) {
		listView.addFooterView(footer);
	}

	public void removeFooter(){
		MLog.d(this,"______RemoveFooterView______",11);
		if(listView.getFooterViewsCount()>0)
			listView.removeFooterView(this.footer);
	}


	/**
	 * Unlike showError and showEmptyList, this leaves the list visible.
	 */
	public void showGeneticError() {
		progress_horizontal.setVisibility(View.GONE);
		listLib_satus_text.setVisibility(View.VISIBLE);
		listLib_satus_text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icone_sem_resultados, 0, 0);
		listLib_satus_text.setText(R.string.imu_text_error_lit);
	}
	
	public void showError() {
		listView.setVisibility(View.INVISIBLE);
		progress_horizontal.setVisibility(View.GONE);
		listLib_satus_text.setVisibility(View.VISIBLE);
		listLib_satus_text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icone_sem_resultados, 0, 0);
		listLib_satus_text.setText(R.string.imu_text_error_lit);
	}

	public void showEmptyList() {
		listView.setVisibility(View.INVISIBLE);
		progress_horizontal.setVisibility(View.GONE);
		listLib_satus_text.setVisibility(View.VISIBLE);
		listLib_satus_text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icone_sem_resultados, 0, 0);
		listLib_satus_text.setText(R.string.imu_text_error_lit);
	}

	/**
	 * Empty hook that subclasses override; the scroll listener calls it with the last item's
	 * index.
	 */
	protected void doUpdate(int actual) {

	}

	public boolean isFirstFullyVisible() {
		// An empty list counts as not at the top; otherwise the top requires position 0 to be
		// first and its top at exactly 0.
		if(listView.getChildCount() == 0) return false;
		return (listView.getFirstVisiblePosition() == 0) && (listView.getChildAt(0).getTop() == 0);
	}
	
	public void scrollListByY(int movement, ListView list){
		int first = listView.getFirstVisiblePosition();
		if(listView.getChildCount() == 0) return;
		if(listView.getChildAt(0) == null) return;
		// Emulates scrollListBy by reselecting the first visible item with its offset shifted: a
		// child top of -20 and a movement of 30 give -50, moving the content up 30 px.
		int offset = listView.getChildAt(0).getTop() - movement;
		list.setSelectionFromTop(first, offset);
	}
	
	@SuppressLint("NewApi")
	public void scrollListBy(int movement){
		// ListView.scrollListBy exists from API 19; older versions use the reselection above.
		if(Build.VERSION.SDK_INT >= 19) listView.scrollListBy(movement);
		else scrollListByY(movement, listView);
	}
	
	@SuppressWarnings("unchecked")
	public void addAll(ArrayList<?> list){
		// The adapter must be an ArrayAdapter, or this cast throws.
		ArrayAdapter<Object> ad = ((ArrayAdapter<Object>)adapter);
		if(endlessScrollListener!=null)
			endlessScrollListener.startAdding(list.size());
		for(int i = 0; i < list.size(); i++){
			ad.add(list.get(i));
		}
		if(endlessScrollListener != null)
			endlessScrollListener.stopAdding();
		adapter.notifyDataSetChanged();
	}

	private void setListener() {
		if(isEndless){
			endlessScrollListener = new EndlessScrollListener() {

				@Override
				public void doUpdate(int actual) {
					if(isUpdatable){
						// While paging is allowed, shows the loading row and passes the last
						// item's index to the subclass's doUpdate.
						addFooter(footer);
						EndlessListView.this.doUpdate(actual);
					}
				}
			};
			endlessScrollListener.setParams(visibleThreshold);
			listView.setOnScrollListener(endlessScrollListener);
		}
	}

	protected void getContet() {
		callback.getContent();
	}
}
