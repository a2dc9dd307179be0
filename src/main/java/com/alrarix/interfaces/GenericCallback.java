/*
 * Single-method callback that receives a result of type T.
 */
package com.alrarix.interfaces;

public interface GenericCallback<T>  {
	void onSuccess(T response);
}
