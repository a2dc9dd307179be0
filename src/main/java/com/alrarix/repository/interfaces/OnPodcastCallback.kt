/*
 * Generic result callback for podcast lookups; onError may receive null.
 */
package com.alrarix.repository.interfaces

interface OnPodcastCallback<T> {
    fun onSuccess(data: T)
    fun onError(error: Throwable?)
}
