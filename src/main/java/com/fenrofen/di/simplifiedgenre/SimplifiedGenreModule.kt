/*
 * Hilt module that builds the simplified-genre use case and its repository, each at most once per
 * ViewModel. Hilt resolves the SimplifiedGenreRepository parameter of providesSimplifiedGenreCase
 * through providesSimplifiedGenreRepository. So within one ViewModel, the use case holds the same
 * repository instance that any other consumer there receives. The remaining dependencies come from
 * bindings declared outside this module.
 */
package com.fenrofen.di.simplifiedgenre

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.GetAppTopsTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.simplifiedgenre.SimplifiedGenreRepositoryImpl
import com.fenrofen.domain.repository.home.new_home.HomeRepository
import com.fenrofen.domain.simplifiedgenre.SimplifiedGenreRepository
import com.fenrofen.domain.simplifiedgenre.SimplifiedGenreUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.simplifiedgenre.SimplifiedGenreUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object SimplifiedGenreModule {

    /**
     * Arguments are passed to the impl by position, and its order differs from this parameter
     * list: the engagement use case goes first, not last. Match the call to the constructor's
     * order rather than to the order declared here.
     */
    @Provides
    @ViewModelScoped
    fun providesSimplifiedGenreCase(
        simplifiedGenreRepository: SimplifiedGenreRepository,
        errorDialogUseCase: ErrorDialogLabelUseCase,
        homeRepository: HomeRepository,
        apaMetaDataRepository: ApaMetaDataRepository,
        firebaseEngagementUseCase: FirebaseEngagementUseCase
    ): SimplifiedGenreUseCase = SimplifiedGenreUseCaseImpl(
        firebaseEngagementUseCase,
        simplifiedGenreRepository,
        errorDialogUseCase,
        homeRepository,
        apaMetaDataRepository
    )

    /**
     * Wraps the top-list task and the request manager. Because of the scope, the use case above
     * and any other injector in the same ViewModel share this one repository.
     */
    @Provides
    @ViewModelScoped
    fun providesSimplifiedGenreRepository(
        getAppTopsTask: GetAppTopsTask,
        requestMusicManager: RequestMusicManager
    ): SimplifiedGenreRepository = SimplifiedGenreRepositoryImpl(
        getAppTopsTask,
        requestMusicManager
    )
}
