/*
 * Turns a tapped banner into one HomeInteraction, chosen by its entidade string, and emits it
 * once. Navigation cases put an id into a Bundle for a RootNavigation screen, "link" builds a view
 * intent, and "radioStation" plays through homeRepository instead of navigating.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alrarix.models.ArtistVO
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun HomeUseCaseImpl.onBannerClick(
    banner: GetAppTopsVO.BannersBean,
    isOffline:Boolean
): Flow<HomeInteraction> = flow {
    // Stays None for an unknown entity name and for a radio station that plays without error, so
    // the flow still emits exactly one value.
    var interaction: HomeInteraction = HomeInteraction.None

    when (banner.entidade) {
        "playlist" -> {
            val data = Bundle()
            data.putString("plId", banner.id)
            interaction = HomeInteraction.NavigateTo(
                RootNavigation.PLAYLIST_DETAIL,
                data
            )
        }

        "album" -> {
            val data = Bundle()
            // Reads albumId rather than id, unlike the other navigation cases.
            data.putString("albumId", banner.albumId.toString())
            interaction = HomeInteraction.NavigateTo(
                RootNavigation.ALBUM_DETAIL,
                data
            )
        }

        "artista" -> {
            val artistVO = ArtistVO()
            artistVO.artistId = banner.id
            val data = Bundle()
            data.putString("artistId", artistVO.artistId)
            // Only isOffline picks between the offline and online artist screens; the Bundle is
            // the same for both.
            interaction = if (isOffline) {
                HomeInteraction.NavigateTo(
                    RootNavigation.ARTIST_DETAIL_OFFLINE,
                    data
                )
            } else {
                HomeInteraction.NavigateTo(
                    RootNavigation.ARTIST_DETAIL,
                    data
                )
            }
        }

        "link" -> {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banner.url))
            // NEW_TASK allows the intent to be started from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            interaction = HomeInteraction.StartIntent(
                intent
            )
        }
        "radioGenre" -> {
            interaction =
                radioGenreFromApa(
                    banner.id
                )
        }
        "radioStation" -> {
            // Any Throwable from the lookup or the playback call becomes a snackbar with the
            // "radio_erro_not_found" text.
            try {
                val radio = requestRadio(banner.id)
                homeRepository.play(radio)
            } catch (ex: Throwable) {
                interaction =
                    HomeInteraction.ShowSnackBar(
                        message = apaMetaDataRepository.getApaText("radio_erro_not_found")
                    )
            }
        }
    }

    emit(interaction)
}
