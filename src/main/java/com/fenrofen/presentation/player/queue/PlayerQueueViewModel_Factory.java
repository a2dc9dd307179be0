/*
 * Builds PlayerQueueViewModel instances from four providers: a PlayerQueueUseCase, an
 * ApaMetaDataRepository, a PlayerMusicManager and a coroutine dispatcher, with DefaultDispatcher
 * as the one qualifier listed. The constructor or create only stores the providers. Each get asks
 * all four for a value and passes them in constructor order to newInstance, which builds a new
 * view model every time.
 */
package com.fenrofen.presentation.player.queue;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.queue.PlayerQueueUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.DefaultDispatcher")
@DaggerGenerated
public final class PlayerQueueViewModel_Factory implements Factory<PlayerQueueViewModel> {
  private final Provider<PlayerQueueUseCase> useCaseProvider;

  /**
   * This field is typed to ApaMetaDataRepository from the data package, so the graph must bind
   * that type directly.
   */
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  /**
   * This dispatcher is passed to the view model unchanged; the factory itself runs nothing on it.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public PlayerQueueViewModel_Factory(Provider<PlayerQueueUseCase> useCaseProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.useCaseProvider = useCaseProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PlayerQueueViewModel get() {
    // All four providers are resolved at the moment of the call, so each new view model receives
    // whatever objects the graph returns then.
    return newInstance(useCaseProvider.get(), apaRepositoryProvider.get(), playerMusicManagerProvider.get(), dispatcherProvider.get());
  }

  public static PlayerQueueViewModel_Factory create(
      Provider<PlayerQueueUseCase> useCaseProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new PlayerQueueViewModel_Factory(useCaseProvider, apaRepositoryProvider, playerMusicManagerProvider, dispatcherProvider);
  }

  public static PlayerQueueViewModel newInstance(PlayerQueueUseCase useCase,
      ApaMetaDataRepository apaRepository, PlayerMusicManager playerMusicManager,
      CoroutineDispatcher dispatcher) {
    return new PlayerQueueViewModel(useCase, apaRepository, playerMusicManager, dispatcher);
  }
}
