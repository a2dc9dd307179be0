/*
 * Assembles a SearchUseCase from eight dependencies by calling the SearchModule singleton. The
 * constructor and create take the same eight providers in the same order. get() resolves each one
 * and passes them by position to the static providesSearchUseCase, which null-checks the module's
 * result. Its SearchPredictiveTask and SearchHistoryDao inputs are the same types that
 * SearchModule_ProvidesSearchTaskFactory and SearchModule_ProvidesSearchHistoryDaoFactory produce,
 * and ApaMetaDataRepository is also the sole input of the search config factory.
 */
package com.fenrofen.di.search;

import android.content.Context;

import com.alrarix.downloads.DbInterface;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.playermanager.db.dao.SearchHistoryDao;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.tasks.SearchPredictiveTask;
import com.fenrofen.domain.search.SearchUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The binding is marked ViewModel-scoped, and the application-context qualifier applies to its
 * Context input; instances are still built anew on each get().
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SearchModule_ProvidesSearchUseCaseFactory implements Factory<SearchUseCase> {
  /**
   * The fields hold providers rather than instances, so no dependency is created until get() runs.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<SearchPredictiveTask> searchPredictiveTaskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<DbInterface> dbInterfaceProvider;

  private final Provider<SearchHistoryDao> historyDaoProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  /**
   * The parameter order here matches create and providesSearchUseCase, and all three pass values
   * by position, so a change to one must be repeated in the others.
   */
  public SearchModule_ProvidesSearchUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<SearchPredictiveTask> searchPredictiveTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<DbInterface> dbInterfaceProvider,
      Provider<SearchHistoryDao> historyDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<Context> contextProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.searchPredictiveTaskProvider = searchPredictiveTaskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.dbInterfaceProvider = dbInterfaceProvider;
    this.historyDaoProvider = historyDaoProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.contextProvider = contextProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public SearchUseCase get() {
    // Arguments are evaluated left to right, so the providers are queried from the metadata
    // repository through to the engagement use case. If any provider throws, the call stops before
    // the later providers or the module are reached.
    return providesSearchUseCase(apaMetaDataRepositoryProvider.get(), searchPredictiveTaskProvider.get(), requestMusicManagerProvider.get(), dbInterfaceProvider.get(), historyDaoProvider.get(), playerMusicManagerProvider.get(), contextProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  /**
   * Gives the same wiring as the constructor, for callers that build the factory from providers.
   */
  public static SearchModule_ProvidesSearchUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<SearchPredictiveTask> searchPredictiveTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<DbInterface> dbInterfaceProvider,
      Provider<SearchHistoryDao> historyDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<Context> contextProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new SearchModule_ProvidesSearchUseCaseFactory(apaMetaDataRepositoryProvider, searchPredictiveTaskProvider, requestMusicManagerProvider, dbInterfaceProvider, historyDaoProvider, playerMusicManagerProvider, contextProvider, firebaseEngagementUseCaseProvider);
  }

  /**
   * Callers that already hold all eight instances can use this directly; checkNotNullFromProvides
   * throws if SearchModule returns null.
   */
  public static SearchUseCase providesSearchUseCase(ApaMetaDataRepository apaMetaDataRepository,
      SearchPredictiveTask searchPredictiveTask, RequestMusicManager requestMusicManager,
      DbInterface dbInterface, SearchHistoryDao historyDao, PlayerMusicManager playerMusicManager,
      Context context, FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return Preconditions.checkNotNullFromProvides(SearchModule.INSTANCE.providesSearchUseCase(apaMetaDataRepository, searchPredictiveTask, requestMusicManager, dbInterface, historyDao, playerMusicManager, context, firebaseEngagementUseCase));
  }
}
