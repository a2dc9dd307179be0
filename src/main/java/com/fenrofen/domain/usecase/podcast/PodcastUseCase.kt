/*
 * Callback-based lookups of podcast groups, by one id or by several ids. Results arrive through
 * successCallback and failures through errorCallback.
 */
package com.fenrofen.domain.usecase.podcast

import android.content.Context
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.GroupPodCast

interface PodcastUseCase {
    fun requestPodcastGroupById(context: Context, id: String, successCallback: GenericCallback<MutableList<GroupPodCast>>, errorCallback: ErrorCallback)
    fun requestPodcastGroupByIds(context: Context, ids: List<String>, successCallback: GenericCallback<MutableList<GroupPodCast>>, errorCallback: ErrorCallback)
}
