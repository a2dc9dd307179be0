/*
 * Assembles the search feature for ViewModels: configuration from the metadata repository, a
 * predictive task and a history DAO built on the application context, and three use cases. Every
 * provider is ViewModelScoped, so within one ViewModel each of these types is built once and
 * shared. SearchUseCase receives the scoped task and DAO through its parameters. The two genre use
 * cases instead build their own SearchHistoryDaoImp and take DbInterface from
 * DbInterfaceImpl.getInstance, so their DAO is a separate object from the scoped one.
 */
package com.fenrofen.di.search

import android.content.Context

import com.alrarix.downloads.DbInterface
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.playermanager.db.dao.SearchHistoryDao
import com.alrarix.playermanager.db.dao.SearchHistoryDaoImp
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.genres.GenresRepositoryImpl
import com.fenrofen.data.tasks.SearchPredictiveTask
import com.fenrofen.domain.search.GenresSearchUseCase
import com.fenrofen.domain.search.GenresUseCase
import com.fenrofen.domain.search.SearchUseCase
import com.fenrofen.domain.search.SearchUseCaseConfig
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.genre.GenreUseCaseImpl
import com.fenrofen.domain.usecase.search.GenresSearchSearchUseCaseImpl
import com.fenrofen.domain.usecase.search.GenresUseCaseImpl
import com.fenrofen.domain.usecase.search.SearchUseCaseConfigImpl
import com.fenrofen.domain.usecase.search.SearchUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
internal object SearchModule {

    @Provides
    @ViewModelScoped
    fun providesSearchConfig(apaMetaDataRepository: ApaMetaDataRepository): SearchUseCaseConfig {
        return SearchUseCaseConfigImpl(apaMetaDataRepository)
    }

    /**
     * The return type is inferred as SearchPredictiveTask, and Hilt keys the binding on it, so
     * changing the constructed type changes what providesSearchUseCase can receive.
     */
    @Provides
    @ViewModelScoped
    fun providesSearchTask(@ApplicationContext context: Context) = SearchPredictiveTask(context)

    @Provides
    @ViewModelScoped
    fun providesSearchHistoryDao(@ApplicationContext context: Context): SearchHistoryDao {
        return SearchHistoryDaoImp(context)
    }

    /**
     * Named arguments map each dependency to its constructor slot, so the parameter order here
     * need not match that of SearchUseCaseImpl.
     */
    @Provides
    @ViewModelScoped
    fun providesSearchUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        searchPredictiveTask: SearchPredictiveTask,
        requestMusicManager: RequestMusicManager,
        dbInterface: DbInterface,
        historyDao: SearchHistoryDao,
        playerMusicManager: PlayerMusicManager,
        @ApplicationContext context: Context,
        firebaseEngagementUseCase: FirebaseEngagementUseCase
    ): SearchUseCase = SearchUseCaseImpl(
        requestMusicManager = requestMusicManager,
        searchPredictiveTask = searchPredictiveTask,
        dbInterface = dbInterface,
        apaMetaDataRepository = apaMetaDataRepository,
        playerMusicManager = playerMusicManager,
        historyDao = historyDao,
        context = context,
        firebaseEngagementUseCase = firebaseEngagementUseCase
    )

    /**
     * Asks for the concrete GenreUseCaseImpl rather than an interface, so the graph needs a
     * binding keyed on that class.
     */
    @Provides
    @ViewModelScoped
    fun providesGenreSearchUseCase(
        @ApplicationContext context: Context,
        genreUseCaseImpl: GenreUseCaseImpl
    ): GenresSearchUseCase {
        // Named arguments keep this call correct if the constructor's parameters are reordered. A
        // new SearchHistoryDaoImp is made on each call, which under the scope happens once per
        // ViewModel.
        return GenresSearchSearchUseCaseImpl(
            genreUseCaseImpl = genreUseCaseImpl,
            dbInterface = DbInterfaceImpl.getInstance(),
            historyDao = SearchHistoryDaoImp(context)
        )
    }

    /**
     * Built like providesGenreSearchUseCase: a new SearchHistoryDaoImp and the DbInterface from
     * getInstance.
     */
    @Provides
    @ViewModelScoped
    fun providesGenresUseCase(
        @ApplicationContext context: Context,
        genresRepositoryImpl: GenresRepositoryImpl
    ): GenresUseCase = GenresUseCaseImpl(
        genresRepositoryImpl = genresRepositoryImpl,
        dbInterface = DbInterfaceImpl.getInstance(),
        historyDao = SearchHistoryDaoImp(context)
    )
}
