/*
 * Wires SearchUseCaseImpl from eight dependencies, among them two managers, a predictive task, a
 * database interface, a history DAO, an Android Context and an analytics use case. The constructor
 * stores one provider per dependency. get() reads all eight in field order and passes them to
 * newInstance(), which calls the use case constructor in the same order. Every get() returns a new
 * object, and create() and newInstance() are the static entries for wiring providers or building
 * the use case from ready values.
 */
package com.fenrofen.domain.usecase.search;

import android.content.Context;

import com.alrarix.downloads.DbInterface;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.playermanager.db.dao.SearchHistoryDao;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.tasks.SearchPredictiveTask;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class SearchUseCaseImpl_Factory implements Factory<SearchUseCaseImpl> {
  // Each provider field is final and set once, so a factory always draws from the same eight
  // sources.
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<SearchPredictiveTask> searchPredictiveTaskProvider;

  private final Provider<DbInterface> dbInterfaceProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<SearchHistoryDao> historyDaoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public SearchUseCaseImpl_Factory(Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<SearchPredictiveTask> searchPredictiveTaskProvider,
      Provider<DbInterface> dbInterfaceProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<SearchHistoryDao> historyDaoProvider, Provider<Context> contextProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.searchPredictiveTaskProvider = searchPredictiveTaskProvider;
    this.dbInterfaceProvider = dbInterfaceProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.historyDaoProvider = historyDaoProvider;
    this.contextProvider = contextProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public SearchUseCaseImpl get() {
    // The eight providers are read left to right before the constructor runs, so a provider that
    // throws aborts construction and any values already obtained are discarded.
    return newInstance(requestMusicManagerProvider.get(), searchPredictiveTaskProvider.get(), dbInterfaceProvider.get(), apaMetaDataRepositoryProvider.get(), playerMusicManagerProvider.get(), historyDaoProvider.get(), contextProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static SearchUseCaseImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<SearchPredictiveTask> searchPredictiveTaskProvider,
      Provider<DbInterface> dbInterfaceProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<SearchHistoryDao> historyDaoProvider, Provider<Context> contextProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new SearchUseCaseImpl_Factory(requestMusicManagerProvider, searchPredictiveTaskProvider, dbInterfaceProvider, apaMetaDataRepositoryProvider, playerMusicManagerProvider, historyDaoProvider, contextProvider, firebaseEngagementUseCaseProvider);
  }

  // Usable directly for manual wiring: pass the eight values in this order, and pass the
  // application Context to match the qualifier that the injected path uses.
  public static SearchUseCaseImpl newInstance(RequestMusicManager requestMusicManager,
      SearchPredictiveTask searchPredictiveTask, DbInterface dbInterface,
      ApaMetaDataRepository apaMetaDataRepository, PlayerMusicManager playerMusicManager,
      SearchHistoryDao historyDao, Context context,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new SearchUseCaseImpl(requestMusicManager, searchPredictiveTask, dbInterface, apaMetaDataRepository, playerMusicManager, historyDao, context, firebaseEngagementUseCase);
  }
}
