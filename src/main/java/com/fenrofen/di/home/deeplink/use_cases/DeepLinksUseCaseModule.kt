/*
 * Wires every deep-link use case interface to its implementation for the ViewModel component. Each
 * implementation gets the pieces it needs: the metadata repository, the request manager paired
 * with one request task, subscription state, DiskUtility or the application Context. Every
 * provider here is @ViewModelScoped, so within one ViewModel each interface resolves to a single
 * instance. A ViewModel that injects both DeepLinksUseCase and DeepLinkGenreUseCase therefore
 * shares one genre instance between them. Implementations are built with named arguments, so
 * constructor parameter order does not matter, but the names must match the implementation classes
 * exactly.
 */
package com.fenrofen.di.home.deeplink.use_cases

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
import com.fenrofen.domain.home.deeplink.DeepLinkAddonsUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkAlbumUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkArtistUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkCountriesUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkDjUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkDjsUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkEventUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkGenreUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkHomeUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkMoodsUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkMusicUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkPlaylistUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkPodcastUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkPodcastsUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkProfileUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkRadioUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkRadiosUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkSearchUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkSuscriptionUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkTimeMachineUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkTopsUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkUpsellUseCase
import com.fenrofen.domain.home.deeplink.DeepLinkVipUseCase
import com.fenrofen.domain.home.deeplink.DeepLinksUseCase
import com.fenrofen.domain.usecase.genre.GenreUseCase
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkAddonsUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkAlbumUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkArtistUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkCountriesUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkDjUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkDjsUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkEventUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkGenreUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkHomeUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkMoodsUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkMusicUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkPlaylistUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkPodcastUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkPodcastsUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkProfileUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkRadioUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkRadiosUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkSearchUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkSuscriptionUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkTimeMachineUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkTopsUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkUpsellUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinkVipUseCaseImpl
import com.fenrofen.domain.usecase.home.deeplink.DeepLinksUseCaseImpl
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.model.MySubscription

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped

/**
 * Each function returns the interface type, so consumers depend only on the interface. Dagger
 * fails the build if another module installed in the same component binds one of these interfaces
 * again.
 */
@Module
@InstallIn(ViewModelComponent::class)
object DeepLinksUseCaseModule {
    
    /**
     * The addon repository is requested as the concrete AddonRepositoryImpl class, not an
     * interface, so the graph must be able to supply that exact class.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkAddonsUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        addonRepository: AddonRepositoryImpl
    ): DeepLinkAddonsUseCase =
        DeepLinkAddonsUseCaseImpl(
            apaRepository = apaMetaDataRepository,
            addonRepository = addonRepository
        )
    
    /**
     * The album, artist, event, music, playlist and tops providers follow one pattern. Each pairs
     * the RequestMusicManager with the single request task type for its kind of content, and both
     * come from the graph.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkAlbumUseCase(
        requestMusicManager: RequestMusicManager,
        albumDetailTask: AlbumDetailTask
    ): DeepLinkAlbumUseCase =
        DeepLinkAlbumUseCaseImpl(
            requestMusicManager = requestMusicManager,
            albumDetailTask = albumDetailTask
        )
    
    @ViewModelScoped
    @Provides
    fun providesDeepLinkArtistUseCase(
        requestMusicManager: RequestMusicManager,
        artistDetailTask: ArtistDetailTask
    ): DeepLinkArtistUseCase =
        DeepLinkArtistUseCaseImpl(
            requestMusicManager = requestMusicManager,
            artistDetailTask = artistDetailTask
        )
    
    /**
     * The implementation's parameter is named apaRepository, which is why the argument label
     * differs from the local name apaMetaDataRepository.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkDjUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): DeepLinkDjUseCase =
        DeepLinkDjUseCaseImpl(
            apaRepository = apaMetaDataRepository
        )
    
    /**
     * Kept as a separate scoped instance from the single-DJ use case, even though both are built
     * only from an ApaMetaDataRepository.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkDjsUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): DeepLinkDjsUseCase =
        DeepLinkDjsUseCaseImpl(
            apaRepository = apaMetaDataRepository
        )
    
    /**
     * The event use case receives TopEventDetailTask, alongside the same request manager the other
     * content lookups use.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkEventUseCase(
        requestMusicManager: RequestMusicManager,
        topEventDetailTask: TopEventDetailTask
    ): DeepLinkEventUseCase =
        DeepLinkEventUseCaseImpl(
            requestMusicManager = requestMusicManager, 
            topEventDetailTask = topEventDetailTask
        )
    
    /**
     * Wraps GenreUseCase alone. Because this binding is scoped, the instance created here is the
     * same one later handed to DeepLinksUseCaseImpl in that ViewModel.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkGenreUseCase(
        genreUseCase: GenreUseCase
    ): DeepLinkGenreUseCase =
        DeepLinkGenreUseCaseImpl(genreUseCase = genreUseCase)
    
    /**
     * The music use case is paired with FetchInfoTask rather than a detail task.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkMusicUseCase(
        requestMusicManager: RequestMusicManager,
        fetchInfoTask: FetchInfoTask
    ): DeepLinkMusicUseCase =
        DeepLinkMusicUseCaseImpl(
            requestMusicManager = requestMusicManager,
            fetchInfoTask = fetchInfoTask
        )
    
    /**
     * Playlist is the only request-task use case here that also takes the application Context,
     * passed as a third named argument.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkPlaylistUseCase(
        requestMusicManager: RequestMusicManager,
        playlistByIdTask: PlaylistByIdTask,
        @ApplicationContext context: Context
    ): DeepLinkPlaylistUseCase =
        DeepLinkPlaylistUseCaseImpl(
            requestMusicManager = requestMusicManager,
            playlistByIdTask = playlistByIdTask,
            context = context
        )
    
    /**
     * Podcast combines all three sources: the metadata repository, the request manager and
     * SearchPodcastTask. Radio below does the same with DarstationsTask.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkPodcastUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        requestMusicManager: RequestMusicManager,
        searchPodcastTask: SearchPodcastTask
    ): DeepLinkPodcastUseCase =
        DeepLinkPodcastUseCaseImpl(
            apaRepository = apaMetaDataRepository,
            requestMusicManager = requestMusicManager,
            searchPodcastTask = searchPodcastTask
        )
    
    /**
     * The plural podcasts use case relies on the repository alone, unlike the singular one above,
     * which also receives a request manager and task.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkPodcastsUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): DeepLinkPodcastsUseCase =
        DeepLinkPodcastsUseCaseImpl(
            apaRepository = apaMetaDataRepository
        )
    
    @ViewModelScoped
    @Provides
    fun providesDeepLinkRadioUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        requestMusicManager: RequestMusicManager,
        darstationsTask: DarstationsTask
    ): DeepLinkRadioUseCase =
        DeepLinkRadioUseCaseImpl(
            apaRepository = apaMetaDataRepository,
            requestMusicManager = requestMusicManager,
            darstationsTask = darstationsTask
        )
    
    /**
     * Like the podcasts provider, the radios use case needs only the metadata repository.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkRadiosUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): DeepLinkRadiosUseCase =
        DeepLinkRadiosUseCaseImpl(
            apaRepository = apaMetaDataRepository
        )
    
    /**
     * The only provider that takes DiskUtility, paired with the application Context.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkSuscriptionUseCase(
        diskUtility: DiskUtility,
        @ApplicationContext context: Context
    ): DeepLinkSuscriptionUseCase =
        DeepLinkSuscriptionUseCaseImpl(
            diskUtility = diskUtility,
            context = context
        )
    
    /**
     * Built from the metadata repository alone, like the DJ, DJs, podcasts and radios providers.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkTimeMachineUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): DeepLinkTimeMachineUseCase =
        DeepLinkTimeMachineUseCaseImpl(
            apaRepository = apaMetaDataRepository
        )
    
    /**
     * The tops use case pairs the request manager with GetAppTopsTopPlaylistsTask.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkTopsUseCase(
        requestMusicManager: RequestMusicManager,
        getAppTopsTopPlaylistsTask: GetAppTopsTopPlaylistsTask
    ): DeepLinkTopsUseCase =
        DeepLinkTopsUseCaseImpl(
            requestMusicManager = requestMusicManager,
            getAppTopsTopPlaylistsTask = getAppTopsTopPlaylistsTask
        )
    
    /**
     * Upsell and VIP both receive MySubscription alongside the repository. VIP additionally gets
     * the application Context and lists it first among its named arguments, which has no effect
     * because arguments are matched by name.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkUpsellUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        mySubscription: MySubscription
    ): DeepLinkUpsellUseCase =
        DeepLinkUpsellUseCaseImpl(
            apaRepository = apaMetaDataRepository,
            mySubscription = mySubscription
        )
    
    @ViewModelScoped
    @Provides
    fun providesDeepLinkVipUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        mySubscription: MySubscription,
        @ApplicationContext context: Context
    ): DeepLinkVipUseCase =
        DeepLinkVipUseCaseImpl(
            context = context,
            apaRepository = apaMetaDataRepository,
            mySubscription = mySubscription
        )
    
    /**
     * Depends on the genre binding in this module, so Dagger builds DeepLinkGenreUseCase, and
     * GenreUseCase through it, before constructing this implementation. Where the providers sit in
     * the file does not affect that order.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinksUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        deepLinkGenreUseCase: DeepLinkGenreUseCase,
        @ApplicationContext context: Context // Provided by Hilt
    ): DeepLinksUseCase =
        DeepLinksUseCaseImpl(
            deepLinkGenreUseCase = deepLinkGenreUseCase,
            context = context,
            apaMetaDataRepository = apaMetaDataRepository
        )

    /**
     * This and the next four providers take no parameters and just construct their
     * implementations. Scoping still limits each to one instance per ViewModel.
     */
    @ViewModelScoped
    @Provides
    fun providesDeepLinkCountriesUseCase(): DeepLinkCountriesUseCase =
        DeepLinkCountriesUseCaseImpl()
    
    @ViewModelScoped
    @Provides
    fun providesDeepLinkHomeUseCase(): DeepLinkHomeUseCase =
        DeepLinkHomeUseCaseImpl()
    
    @ViewModelScoped
    @Provides
    fun providesDeepLinkMoodsUseCase(): DeepLinkMoodsUseCase =
        DeepLinkMoodsUseCaseImpl()
    
    @ViewModelScoped
    @Provides
    fun providesDeepLinkProfileUseCase(): DeepLinkProfileUseCase =
        DeepLinkProfileUseCaseImpl()
    
    @ViewModelScoped
    @Provides
    fun providesDeepLinkSearchUseCase(): DeepLinkSearchUseCase =
        DeepLinkSearchUseCaseImpl()

}
