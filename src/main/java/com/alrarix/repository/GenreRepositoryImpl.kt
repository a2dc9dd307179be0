/*
 * Fetches genre lists through the RequestMusicManager passed in, and tags every task with the same
 * TAG so that cancelRequest drops all pending genre requests together. Each method builds a task,
 * forwards its success or failure to the callback unchanged, and queues it.
 */
package com.alrarix.repository

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.GenreItemsTask
import com.alrarix.managers.request.tasks.TopGenresTask
import com.alrarix.models.Genre
import com.alrarix.repository.interfaces.GenreRepository
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.entity.genre.GenreItem

import kotlin.reflect.KProperty0

class GenreRepositoryImpl(val context: Context, val requestMusicManager:RequestMusicManager) : GenreRepository {

    companion object {
        /**
         * TAG is a property reference, not a string. That reference is what setTag and
         * cancelPendingRequests receive, so tagging and cancelling use the same object.
         */
        val TAG: KProperty0<String?> = this::class::simpleName
    }

    override fun getGenres(callback: GenreRepository.GenresItemCallback) {
        val task: RequestTask<List<GenreItem>> = GenreItemsTask(context)
        task.setTag(TAG)
        task.setOnRequestSuccess { callback.onSuccess(it) }
        task.setOnRequestFailed { callback.onError(it) }
        requestMusicManager.addRequest(task)
    }

    /**
     * The top genres list; isFromHome is handed to the task as is.
     */
    fun getGenres(isFromHome: Boolean, callback: GenreRepository.GenresCallback) {
        // Results arrive as an Array of Genre, while the overridden getGenres delivers a List of
        // GenreItem.
        val task: RequestTask<Array<Genre>> = TopGenresTask(context, isFromHome)
        task.setTag(TAG)
        task.setOnRequestSuccess { callback.onSuccess(it) }
        task.setOnRequestFailed { callback.onError(it) }
        requestMusicManager.addRequest(task)
    }

    override fun cancelRequest() {
        requestMusicManager.cancelPendingRequests(TAG)
    }

}
