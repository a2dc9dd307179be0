/*
 * Contract with ten send methods, one for each option event of the track options dialog, each
 * taking the TrackVO it concerns; the caller picks the method, so no event type is passed.
 */
package com.fenrofen.domain.dialog

import com.alrarix.models.TrackVO

interface TrackOptionsDialogAnalyticUseCase {

    fun sendCloseAnalytic(trackVO: TrackVO)
    fun sendDownloadAnalytic(trackVO: TrackVO)
    fun sendFavoriteAnalytic(trackVO: TrackVO)
    fun sendAddAnalytic(trackVO: TrackVO)
    fun sendNextAnalytic(trackVO: TrackVO)
    fun sendLastAnalytic(trackVO: TrackVO)
    fun sendArtistAnalytic(trackVO: TrackVO)
    fun sendAlbumAnalytic(trackVO: TrackVO)
    fun sendRadioAnalytic(trackVO: TrackVO)
    fun sendInfoAnalytic(trackVO: TrackVO)
}
