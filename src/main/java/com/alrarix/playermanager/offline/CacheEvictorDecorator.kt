/*
 * Wraps another CacheEvictor, logging each callback and forwarding it to the delegate.
 * requiresCacheSpanTouches answers true itself rather than asking the delegate. When a removed
 * span's key is a manifest URL carrying a numeric idPhonogram, that id is published as a
 * DELETE_FILE event on CacheInteractionFlow, so listeners learn which track left the cache.
 */
package com.alrarix.playermanager.offline

import com.alrarix.common.utils.GeneralLog
import com.alrarix.playermanager.utils.CacheInteractionFlow
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheEvictor
import com.google.android.exoplayer2.upstream.cache.CacheSpan

class CacheEvictorDecorator(private val delegate: CacheEvictor) : CacheEvictor {

    /**
     * Returns true regardless of the delegate's own answer, so touch callbacks reach onSpanTouched
     * and are forwarded.
     */
    override fun requiresCacheSpanTouches(): Boolean {
        return true
    }

    companion object
    {
        const val TAG = "CacheEvictorDecorator"
    }

    override fun onCacheInitialized() {
        GeneralLog.d(TAG, "onCacheInitialized")
        delegate.onCacheInitialized()
    }

    override fun onSpanAdded(cache: Cache, span: CacheSpan) {
        GeneralLog.d(TAG, "onSpanAdded-> ${span.key}")
        delegate.onSpanAdded(cache, span)
    }

    override fun onSpanRemoved(cache: Cache, span: CacheSpan) {
        // The delegate sees the removal before any event is published.
        delegate.onSpanRemoved(cache, span)
        GeneralLog.d(TAG,"onSpanRemoved-> ${span.key}")

        // A span with a null key, or a key without a match, publishes nothing.
        span.key?.let {
            var trackId = extractIdPhonogram(it)

            if (trackId != null) {
                GeneralLog.i(TAG,"onFileRemoved-> trackId: ${trackId}")

                CacheInteractionFlow.publishEvent(
                    CacheInteractionFlow.CacheEvent(
                        CacheInteractionFlow.CacheEventType.DELETE_FILE,
                        trackId
                    )
                )
            }
        }
    }

    override fun onSpanTouched(cache: Cache, oldSpan: CacheSpan, newSpan: CacheSpan) {
        GeneralLog.d(TAG,"onSpanTouched-> oldSpan ${oldSpan.key}")
        GeneralLog.d(TAG,"onSpanTouched-> newSpan ${newSpan.key}")
        delegate.onSpanTouched(cache, oldSpan, newSpan)
    }

    override fun onStartFile(cache: Cache, key: String, position: Long, length: Long) {
        GeneralLog.d(TAG,"onStartFile->  ${key}")
        delegate.onStartFile(cache, key, position, length)
    }

    // Reads the track id from the idPhonogram query parameter of a manifest URL
    private fun extractIdPhonogram(url: String): String? {
        // For example, a key ending "manifest.mpd?x=1&idPhonogram=42" yields "42". A key with no
        // .mpd query, or with a non-numeric id, yields null.
        val regex = Regex(".mpd\\?.*idPhonogram=(\\d+)")
        val matchResult = regex.find(url)
        return matchResult?.groupValues?.get(1)
    }
}
