/*
 * Callback that receives one value of type T through onCallBack.
 */
package com.draralor.imk.services;

public interface ICallBack<T> {
	void onCallBack(T value);
}
