/*
 * Hilt module that binds four recommendation use-case interfaces to their implementations for
 * injection into ViewModels. Each provider takes its collaborators from the dependency graph and
 * passes them straight into the implementation's constructor, so the module holds no logic or
 * state of its own. Every binding is @ViewModelScoped, so one ViewModel that asks for the same use
 * case more than once gets a single shared instance, while separate ViewModels get separate ones.
 */
package com.fenrofen.di.use_cases

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AddFavouriteArtistTask
import com.alrarix.managers.request.tasks.ProfileOnboardingPostTask
import com.alrarix.utils.UserDataPersistentUtility
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.tasks.FavoriteArtistTask
import com.fenrofen.domain.recommendations.MakeArtistsFavouriteUseCase
import com.fenrofen.domain.recommendations.PlayNowUseCase
import com.fenrofen.domain.recommendations.RecommendationsInitUseCase
import com.fenrofen.domain.recommendations.RequestRecommendationsUseCase
import com.fenrofen.domain.usecase.recommendations.MakeArtistsFavouriteUseCaseImpl
import com.fenrofen.domain.usecase.recommendations.PlayNowUseCaseImpl
import com.fenrofen.domain.usecase.recommendations.RecommendationsInitUseCaseImpl
import com.fenrofen.domain.usecase.recommendations.RequestRecommendationsUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object RecommendationsUseCaseModule {

    /**
     * ApaMetaDataRepository and RequestMusicManager are also requested by
     * provideRequestRecommendationsUseCase, and within one ViewModel both use cases receive
     * whatever instances Hilt resolves for those types. The arguments are passed by position, so
     * their order must follow MakeArtistsFavouriteUseCaseImpl's constructor.
     */
    @Provides
    @ViewModelScoped
    fun provideMakeArtistsFavouriteUseCaseImpl(
        apaRepository: ApaMetaDataRepository,
        addFavouriteArtistTask: AddFavouriteArtistTask,
        favoriteArtistsTask: FavoriteArtistTask,
        requestMusicManager: RequestMusicManager
    ): MakeArtistsFavouriteUseCase = MakeArtistsFavouriteUseCaseImpl(
        apaRepository, addFavouriteArtistTask, favoriteArtistsTask, requestMusicManager
    )

    /**
     * Hilt matches the parameter by its type, UserDataPersistentUtility, not by its name.
     */
    @Provides
    @ViewModelScoped
    fun providePlayNowUseCase(
        userDataPersistentRepository: UserDataPersistentUtility
    ): PlayNowUseCase = PlayNowUseCaseImpl(userDataPersistentRepository)

    @Provides
    @ViewModelScoped
    fun provideRecommendationsInitUseCase(
        repo: ApaMetaDataRepository
    ): RecommendationsInitUseCase = RecommendationsInitUseCaseImpl(repo)

    @Provides
    @ViewModelScoped
    fun provideRequestRecommendationsUseCase(
        apaRepository: ApaMetaDataRepository,
        profileOnboardingPostTask: ProfileOnboardingPostTask,
        requestMusicManager: RequestMusicManager
    ): RequestRecommendationsUseCase =
        RequestRecommendationsUseCaseImpl(
            apaRepository, profileOnboardingPostTask, requestMusicManager
        )
}
