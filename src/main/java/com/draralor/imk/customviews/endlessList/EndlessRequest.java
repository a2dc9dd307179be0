/*
 * Contract through which AutoLoadingList asks its source for a page and then hands the result back
 * to be applied.
 */
package com.draralor.imk.customviews.endlessList;

public interface EndlessRequest {
	void requestContent(int from);
	AutoLoadingList.OnSuccessReturnCode updateContent(Object object);
}
