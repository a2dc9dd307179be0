/*
 * Supplies the home screen's domain layer to view models: one provider builds the main home use
 * case from twenty repositories and use cases, and another builds the home analytics helper. Hilt
 * resolves every parameter by type from bindings visible to the ViewModelComponent. That includes
 * the ProvisionPackErrorUseCase built by ProvisionPackErrorUseCaseModule. Each of these types
 * therefore needs a binding somewhere in the graph, or the build fails. Both providers return the
 * interface type, so callers depend on HomeUseCase and HomeUseAnalytic rather than on the Impl
 * classes.
 */
package com.fenrofen.di.home.new_home.use_cases

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.artists.TopArtistPagingRepository
import com.fenrofen.domain.repository.home.new_home.HomeRepository
import com.fenrofen.domain.usecase.addon.AddonUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase
import com.fenrofen.domain.usecase.common.ProvisionPackErrorUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.common.common.MemCacheUseCase
import com.fenrofen.domain.usecase.following.FollowingUseCase
import com.fenrofen.domain.usecase.genre.GenreUseCase
import com.fenrofen.domain.usecase.home.new_home.HomeUseAnalytic
import com.fenrofen.domain.usecase.home.new_home.HomeUseAnalyticImpl
import com.fenrofen.domain.usecase.home.new_home.HomeUseCase
import com.fenrofen.domain.usecase.home.new_home.HomeUseCaseImpl
import com.fenrofen.domain.usecase.home.new_home.alert.ShowDialogUseCases
import com.fenrofen.domain.usecase.logindata.LoginDataUseCase
import com.fenrofen.domain.usecase.persistentdata.PersistentDataDiskUseCase
import com.fenrofen.domain.usecase.podcast.PodcastUseCase
import com.fenrofen.domain.usecase.recentlyplayed.RecentlyPlayedUseCase
import com.fenrofen.domain.usecase.userdatapersistent.UserDataPersistentUseCase
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase
import com.fenrofen.domain.usecase.userplaylist.UserPlaylistUseCase
import com.draralor.imk.model.MySubscription
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Installing in ViewModelComponent makes these bindings available to Hilt view models. Neither
 * provider has a scope annotation, so every injection point receives a newly built instance rather
 * than one shared per view model.
 */
@Module
@InstallIn(ViewModelComponent::class)
object HomeUseCaseModule {

    /**
     * Hilt calls this each time a HomeUseCase is requested and passes every dependency straight to
     * the constructor without changing it. Adding a constructor parameter to HomeUseCaseImpl means
     * adding a matching parameter here. Hilt then finds that parameter's binding by type, and a
     * type with no binding stops compilation.
     */
    @Provides
    fun provideHomeUseCase(
        homeRepository: HomeRepository,
        apaMetaDataRepository: ApaMetaDataRepository,
        dialogUCs: ShowDialogUseCases,
        genreUseCase: GenreUseCase,
        provisionPackErrorUseCase: ProvisionPackErrorUseCase,
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        recentlyPlayedUseCase: RecentlyPlayedUseCase,
        userPlaylistUseCase: UserPlaylistUseCase,
        followingUseCase: FollowingUseCase,
        loginDataUseCase: LoginDataUseCase,
        podcastUseCase: PodcastUseCase,
        addonUseCase: AddonUseCase,
        userInteractionsUseCase: UserInteractionsUseCase,
        userDataPersistentUseCase: UserDataPersistentUseCase,
        persistentDataDiskUseCase: PersistentDataDiskUseCase,
        memCacheUseCase: MemCacheUseCase,
        topArtistPagingRepo: TopArtistPagingRepository,
        programmaticUseCase: ProgrammaticAdsConfigUseCase,
        errorDialogUseCase: ErrorDialogLabelUseCase,
        mySubscription: MySubscription,
       ): HomeUseCase {
        // Named arguments tie each dependency to its parameter, so reordering the constructor
        // cannot silently swap them.
        return HomeUseCaseImpl(
            homeRepository = homeRepository,
            apaMetaDataRepository = apaMetaDataRepository,
            dialogUCs = dialogUCs,
            genreUseCase = genreUseCase,
            provisionPackErrorUseCase = provisionPackErrorUseCase,
            firebaseEngagementUseCase = firebaseEngagementUseCase,
            recentlyPlayedUseCase = recentlyPlayedUseCase,
            userPlaylistUseCase = userPlaylistUseCase,
            followingUseCase = followingUseCase,
            loginDataUseCase = loginDataUseCase,
            podcastUseCase = podcastUseCase,
            addonUseCase = addonUseCase,
            userInteractionsUseCase = userInteractionsUseCase,
            userDataPersistentUseCase = userDataPersistentUseCase,
            persistentDataDiskUseCase = persistentDataDiskUseCase,
            memCacheUseCase = memCacheUseCase,
            topArtistPagingRepo = topArtistPagingRepo,
            programmaticUseCase = programmaticUseCase,
            errorDialogUseCase = errorDialogUseCase,
            mySubscription = mySubscription,
        )
    }

    /**
     * Builds the analytics helper from two of the same dependency types the home use case
     * receives. Whether both get the same instances depends on how those types are scoped in their
     * own modules.
     */
    @Provides
    fun providesHomeAnalytics(
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        mySubscription: MySubscription,
    ): HomeUseAnalytic {
        // The first argument is positional and the second is named, so only the subscription stays
        // correctly matched if the constructor's parameters are reordered.
        return HomeUseAnalyticImpl(firebaseEngagementUseCase, mySubscription = mySubscription)
    }
}
