package com.draralor.imk.services;

/**
 * Single-method callback that delivers two values, such as an item and its position.
 */
public interface ICallBack2<T, U> {
	void onCallBack(T value, U value2);
}
