/*
 * Stores the first visible item position of the spoken radios list in a lazily created,
 * process-wide Cache, so it survives new model instances; before any save, the position reads as
 * 0.
 */
package com.alrarix.mvp.models

import com.alrarix.interfaces.mvp.RadiosMVP

class SpokenRadiosModel : RadiosMVP.Spoken.Model {

    override fun savePositionSpoken(firstVisibleItemPosition: Int){
        Cache.getSpokenRadios().position = firstVisibleItemPosition
    }

    override fun getPositionSpoken(): Int{
        return Cache.getSpokenRadios().position
    }

    class Cache {
        var position: Int = 0

        companion object {
            var instance: Cache? = null
            fun getSpokenRadios(): Cache {
                instance ?: run { instance = Cache() }
                return instance!!
            }
        }
    }
}
