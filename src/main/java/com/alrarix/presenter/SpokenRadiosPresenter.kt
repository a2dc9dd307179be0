/*
 * Presenter that forwards the spoken radios list's first visible position to the model to save it,
 * and reads it back to restore it.
 */
package com.alrarix.presenter

import com.alrarix.interfaces.mvp.RadiosMVP
import com.alrarix.mvp.models.SpokenRadiosModel

class SpokenRadiosPresenter(
    val view: RadiosMVP.Spoken.View,
    val model: SpokenRadiosModel): RadiosMVP.Spoken.Presenter {

    override fun getPositionSpoken(): Int = model.getPositionSpoken()

    override fun savePositionSpoken(firstVisibleItemPosition: Int) {
        model.savePositionSpoken(firstVisibleItemPosition)
    }

}
