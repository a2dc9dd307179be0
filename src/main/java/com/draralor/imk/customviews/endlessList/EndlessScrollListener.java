/*
 * A scroll listener that calls doUpdate when the user nears the end of the list, then stays in
 * loading until the item count has grown by the last batch size before it may fire again.
 */
package com.draralor.imk.customviews.endlessList;

import android.widget.AbsListView;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

	private int visibleThreshold = 0;
	private int previousTotal = 0;
	private boolean loading = true;
	private int pageSize = 0;

	public EndlessScrollListener() {
	}

	public EndlessScrollListener(int visibleThreshold) {
		this.visibleThreshold = visibleThreshold;
	}

	public void setParams( int visibleThreshold) {
		this.visibleThreshold = visibleThreshold;
	}

	public void startAdding(int size) {
		this.pageSize = size;
	}

	public void stopAdding() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (loading) {
			// previousTotal 20 and pageSize 10 need more than 29 items before loading clears. At
			// the start both are 0, so the first scroll with any items clears it.
			if (totalItemCount > (previousTotal+(pageSize>1?(pageSize-1):0))) {
				loading = false;
				previousTotal = totalItemCount;
			}
		} else if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			doUpdate(totalItemCount-1);
			loading = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	public abstract void doUpdate(int actual);
}
