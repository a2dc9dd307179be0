/*
 * Declares a callback-based request for a genre's GetAppTopsVO content. It needs an Android
 * Context and takes separate success and error callbacks.
 */
package com.fenrofen.domain.simplifiedgenre

import android.content.Context
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.entity.genre.GenreItem

interface SimplifiedGenreRepository {
    fun requestAppTops(
        genre: GenreItem,
        context: Context,
        callback: GenericCallback<GetAppTopsVO>,
        errorCallback: ErrorCallback
    )
}
