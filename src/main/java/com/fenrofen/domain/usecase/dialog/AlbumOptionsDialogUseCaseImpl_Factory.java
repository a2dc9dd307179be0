/*
 * Builds AlbumOptionsDialogUseCaseImpl from six injected dependencies: the ApaMetaDataRepository,
 * a PlayerMusicManager, an AlbumRepository, a CoroutineDispatcher, a UserInteractionsRepository
 * and a FirebaseEngagementUseCase. create or the constructor keep one provider per dependency. get
 * resolves all six and hands them to newInstance, which calls the constructor with them in the
 * same order.
 */
package com.fenrofen.domain.usecase.dialog;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The MainDispatcher entry in the qualifier metadata means a dependency here is requested with
 * that qualifier. The component therefore has to provide a binding under it, and a plain
 * unqualified binding of the same type would not be used. The other annotations match those on the
 * unqualified factories.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.MainDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AlbumOptionsDialogUseCaseImpl_Factory implements Factory<AlbumOptionsDialogUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<AlbumRepository> albumRepositoryProvider;

  // This provider supplies the coroutine dispatcher passed to the use case. Which dispatcher that
  // is depends entirely on the binding the component supplies, not on this class.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public AlbumOptionsDialogUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.albumRepositoryProvider = albumRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public AlbumOptionsDialogUseCaseImpl get() {
    // All six providers are resolved on every call, in constructor order, and a new use case is
    // built each time.
    return newInstance(apaRepositoryProvider.get(), playerMusicManagerProvider.get(), albumRepositoryProvider.get(), dispatcherProvider.get(), userInteractionsRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static AlbumOptionsDialogUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new AlbumOptionsDialogUseCaseImpl_Factory(apaRepositoryProvider, playerMusicManagerProvider, albumRepositoryProvider, dispatcherProvider, userInteractionsRepositoryProvider, firebaseEngagementUseCaseProvider);
  }

  // Argument order in newInstance matches the use case constructor. Because the six parameter
  // types all differ, a mismatch would fail to compile rather than silently swap values.
  public static AlbumOptionsDialogUseCaseImpl newInstance(ApaMetaDataRepository apaRepository,
      PlayerMusicManager playerMusicManager, AlbumRepository albumRepository,
      CoroutineDispatcher dispatcher, UserInteractionsRepository userInteractionsRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new AlbumOptionsDialogUseCaseImpl(apaRepository, playerMusicManager, albumRepository, dispatcher, userInteractionsRepository, firebaseEngagementUseCase);
  }
}
