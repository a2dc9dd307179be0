/*
 * Generic result callback for addon detail lookups; onError may receive null.
 */
package com.alrarix.repository.interfaces

interface OnAddonDetailsCallback<T> {
    fun onSuccess(data:T)
    fun onError(error: Throwable?)
}
