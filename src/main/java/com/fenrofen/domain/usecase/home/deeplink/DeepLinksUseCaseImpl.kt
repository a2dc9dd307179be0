/*
 * Routes a parsed deep link to a use case chosen by its type and returns that use case's flow of
 * StatusDeeplink. When offline, no use case is built: the raw URL is saved through DeepLinkUtil
 * and the flow sends the user to MY_MUSIC. Otherwise each call builds a fresh use case. Request
 * tasks get the application context and share the RequestMusicManager singleton. Most handlers
 * receive the URL parameter stored under the link's own host key. Only the genre handler is
 * injected; all others are built inline, so their dependencies are fixed here.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AlbumDetailTask
import com.alrarix.managers.request.tasks.ArtistDetailTask
import com.alrarix.managers.request.tasks.DarstationsTask
import com.alrarix.managers.request.tasks.FetchInfoTask
import com.alrarix.managers.request.tasks.GetAppTopsTopPlaylistsTask
import com.alrarix.managers.request.tasks.PlaylistByIdTask
import com.alrarix.managers.request.tasks.SearchPodcastTask
import com.alrarix.managers.request.tasks.TopEventDetailTask
import com.alrarix.repository.AddonRepositoryImpl
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeepLinkGenreUseCase
import com.fenrofen.domain.home.deeplink.DeepLinksUseCase
import com.fenrofen.entity.home.deeplink.DeepLink
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.utils.DeepLinkUtil
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.model.MySubscription

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinksUseCaseImpl @Inject constructor(
    val deepLinkGenreUseCase: DeepLinkGenreUseCase,
    @ApplicationContext val context: Context,
    val apaMetaDataRepository: ApaMetaDataRepository,
) : DeepLinksUseCase {
    /**
     * Used only on the offline path; stores the full URL, not the parsed parameter.
     */
    private fun saveDeeplinkUrl(deeplinkUrl: String) {
        DeepLinkUtil.setDeepLink(context, deeplinkUrl)
    }

    override suspend fun handleDeeplink(
        deepLink: DeepLink,
        deeplinkUrl: String,
        isOffline: Boolean,
    ): Flow<StatusDeeplink> {
        // Checked before the dispatch, so no task or repository object is created while offline.
        // The save happens inside the flow, so it runs only when the flow is collected.
        if (isOffline){
            return flow {
                saveDeeplinkUrl(deeplinkUrl)
                emit(StatusDeeplink.NavigateTo(RootNavigation.MY_MUSIC))
            }
        }
        // As an expression with no else branch, this must cover every DeepLink entry, so a new
        // entry needs a branch here before it compiles.
        return when (deepLink) {
            DeepLink.ADDON -> {
                // Two-step lookup: the value under the link's host key becomes the host, and the
                // value stored under that host key becomes the id.
                val host = DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl)
                val id = DeepLinkUtil.getParamOrNull(host, deeplinkUrl)
                val serviceAddons =
                    AddonRepositoryImpl(context = context)
                DeepLinkAddonsUseCaseImpl(
                    apaMetaDataRepository,
                    serviceAddons,
                ).handleDeepLink(host, id, deeplinkUrl)
            }

            // The album ID read from the URL may be null, and the album use case receives it as
            // is.
            DeepLink.ALBUM -> {
                val task = AlbumDetailTask(context)
                DeepLinkAlbumUseCaseImpl(
                    RequestMusicManager.getInstance(),
                    task,
                ).handleDeepLink(DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl))
            }

            // Unlike the other detail handlers, this one takes a second argument, always false
            // here.
            DeepLink.ARTIST -> {
                val task = ArtistDetailTask(context)
                DeepLinkArtistUseCaseImpl(
                    RequestMusicManager.getInstance(),
                    task,
                ).handleDeepLink(
                    DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl),
                    false,
                )
            }

            // Countries, DJs, home, moods, podcasts, time machine and tops take no URL parameter;
            // those handlers ignore any query.
            DeepLink.COUNTRIES -> DeepLinkCountriesUseCaseImpl().handleDeepLink()

            // The DJ handler gets the metadata repository rather than a request task, so it
            // resolves from configuration data.
            DeepLink.DJ -> DeepLinkDjUseCaseImpl(apaMetaDataRepository).handleDeepLink(
                DeepLinkUtil.getParamOrNull(deepLink.host,  deeplinkUrl)
            )

            DeepLink.DJS -> DeepLinkDjsUseCaseImpl(apaMetaDataRepository).handleDeepLink()

            DeepLink.EVENT -> DeepLinkEventUseCaseImpl(
                RequestMusicManager.getInstance(),
                TopEventDetailTask(context)
            ).handleDeepLink(DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl))

            // Only handler supplied by injection, so it can be replaced without touching this
            // class.
            DeepLink.GENRE ->
                deepLinkGenreUseCase.handleDeepLink(
                    DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl)
                )

            DeepLink.HOME -> DeepLinkHomeUseCaseImpl().handleDeepLink()

            DeepLink.MOODS -> DeepLinkMoodsUseCaseImpl().handleDeepLink()

            // MUSIC and TRACK links resolve through the same track-info request.
            DeepLink.MUSIC, DeepLink.TRACK -> DeepLinkMusicUseCaseImpl(
                RequestMusicManager.getInstance(),
                FetchInfoTask(context)
            ).handleDeepLink(DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl))

            // All three playlist variants share one handler, so their IDs must be valid for the
            // same playlist-by-ID request.
            DeepLink.PLAYLIST, DeepLink.SYSTEMPLAYLIST, DeepLink.USERPLAYLIST -> {
                DeepLinkPlaylistUseCaseImpl(
                    RequestMusicManager.getInstance(),
                    PlaylistByIdTask(context),
                    context
                ).handleDeepLink(DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl))
            }

            // Named arguments keep the repository, manager and search task in the right
            // constructor slots.
            DeepLink.PODCAST -> {
                DeepLinkPodcastUseCaseImpl(
                    apaRepository = apaMetaDataRepository,
                    requestMusicManager = RequestMusicManager.getInstance(),
                    searchPodcastTask = SearchPodcastTask(context)

                ).handleDeepLink(DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl))
            }

            DeepLink.PODCASTS -> DeepLinkPodcastsUseCaseImpl(apaMetaDataRepository).handleDeepLink()

            // PROFILE and USER links are treated the same, passing the profile identifier from the
            // URL.
            DeepLink.PROFILE, DeepLink.USER -> DeepLinkProfileUseCaseImpl().handleDeepLink(
                DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl)
            )

            DeepLink.RADIO -> {
                DeepLinkRadioUseCaseImpl(
                    apaRepository = apaMetaDataRepository,
                    requestMusicManager = RequestMusicManager.getInstance(),
                    darstationsTask = DarstationsTask(context)
                ).handleDeepLink(
                    DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl)
                )
            }

            // Unlike RADIO, this handler gets no request task, only the repository and the
            // parameter.
            DeepLink.RADIOS -> {
                DeepLinkRadiosUseCaseImpl(apaMetaDataRepository).handleDeepLink(
                    DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl)
                )
            }

            // SEARCH and Q both pass the URL parameter as the search input.
            DeepLink.SEARCH, DeepLink.Q -> {
                DeepLinkSearchUseCaseImpl().handleDeepLink(
                    DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl)
                )
            }

            // Built with a new DiskUtility and the application context.
            DeepLink.SUSCRIPTION -> {
                DeepLinkSuscriptionUseCaseImpl(
                    DiskUtility(),
                    context
                ).handleDeepLink()
            }

            DeepLink.TIMEMACHINE -> {
                DeepLinkTimeMachineUseCaseImpl(apaMetaDataRepository).handleDeepLink()
            }

            DeepLink.TOPS -> DeepLinkTopsUseCaseImpl(
                RequestMusicManager.getInstance(),
                GetAppTopsTopPlaylistsTask(context)
            ).handleDeepLink()


            // Gets a newly constructed MySubscription rather than an injected one. The plan ID
            // comes from the URL and may be null.
            DeepLink.UPSELL -> DeepLinkUpsellUseCaseImpl(
                apaMetaDataRepository,
                mySubscription= MySubscription()
            ).handleDeepLink(
                idPlan = DeepLinkUtil.getParamOrNull(deepLink.host, deeplinkUrl),
            )

            // Also gets a newly constructed MySubscription, so the preview flag checked in hasVip
            // comes from that fresh instance.
            DeepLink.VIP -> DeepLinkVipUseCaseImpl(
                apaMetaDataRepository,
                MySubscription(),
                context
            ).handleDeepLink()
        }
    }

    companion object {
        const val tag = "DeepLink"
    }

}
