/*
 * Hands downloaded podcasts to a callback, from the in-memory cache when it holds a list and
 * otherwise from the download database. This class never fills the cache, and clearCache drops
 * both the list and the shared instance, so the next read builds a fresh empty one.
 */
package com.alrarix.mvp.models

import android.content.Context
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.MyPodcastsMVP
import com.alrarix.models.Podcast

class MyPodcatsModel(context: Context) : BaseModel(context), MyPodcastsMVP.Model {

    override fun clearCache() {
        Cache.myPodcast.podcasts = null
        Cache.instance = null
    }

    override fun getDownloadedPodcasts(callback: GenericCallback<List<Podcast>>) {
        val podcasts = Cache.myPodcast.podcasts
        // A null list means not loaded, while an empty list still counts as cached and skips the
        // database.
        if (podcasts != null) {
            callback.onSuccess(podcasts)
        } else {
            val dbInterfaceImpl = DbInterfaceImpl.getInstance()
            // The database result goes straight to the caller and is not stored in the cache.
            dbInterfaceImpl.getDownloadedPodcasts { list -> callback.onSuccess(list) }
        }
    }

    class Cache {
        var podcasts: List<Podcast>? = null

        companion object {
            var instance: Cache? = null

            // Lazily creates the shared cache instance
            val myPodcast: Cache
                @JvmName("getMyPodcast")
                get() {
                    if (instance == null) {
                        instance = Cache()
                    }
                    return instance!!
                }
        }
    }
}
