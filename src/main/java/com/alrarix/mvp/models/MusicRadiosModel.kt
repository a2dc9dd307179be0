/*
 * Keeps the first visible position of the music radio list in a process-wide Cache, so it outlives
 * any one model instance. It reads 0 until a position is saved.
 */
package com.alrarix.mvp.models

import com.alrarix.interfaces.mvp.RadiosMVP

class MusicRadiosModel : RadiosMVP.Music.Model {
    override fun getPositionMusic(): Int {
        return Cache.getMusicRadios().position
    }

    override fun savePositionMusic(firstVisibleItemPosition: Int) {
        Cache.getMusicRadios().position = firstVisibleItemPosition
    }

    // Process-wide holder of the last visible list position
    class Cache {
        var position: Int = 0

        companion object {
            var instance: Cache? = null

            /**
             * Creates the holder on first use, so neither method ever sees null.
             */
            fun getMusicRadios(): Cache {
                if (instance == null)
                    instance = Cache()

                return instance as Cache
            }
        }
    }
}
