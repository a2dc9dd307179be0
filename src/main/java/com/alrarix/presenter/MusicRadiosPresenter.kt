/*
 * Presenter that passes the music list's first visible item position to the model to save it, and
 * reads it back to restore it.
 */
package com.alrarix.presenter

import com.alrarix.interfaces.mvp.RadiosMVP
import com.alrarix.mvp.models.MusicRadiosModel

class MusicRadiosPresenter(
    val view: RadiosMVP.Music.View,
    val model: MusicRadiosModel): RadiosMVP.Music.Presenter {

    override fun getPositionMusic(): Int = model.getPositionMusic()

    override fun savePositionMusic(firstVisibleItemPosition: Int) =
        model.savePositionMusic(firstVisibleItemPosition)

}
