/*
 * Supplies TrackOptDialogUseCaseImpl objects by combining four providers: the constructor stores
 * them, and get() asks each one for a value and forwards all four to newInstance, which calls the
 * TrackOptDialogUseCaseImpl constructor. Nothing is cached in the factory, so each get() produces
 * a new use case. The four dependencies are shared between calls only if their providers return
 * shared objects.
 */
package com.fenrofen.domain.usecase.dialog;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrackOptDialogUseCaseImpl_Factory implements Factory<TrackOptDialogUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  /**
   * None of the four providers is null-checked; a null one surfaces as a NullPointerException only
   * when get() first runs.
   */
  public TrackOptDialogUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
  }

  @Override
  public TrackOptDialogUseCaseImpl get() {
    // The providers are read left to right, repository first and user interactions last, each once
    // per call; if one throws, the later providers are not queried and no instance is created.
    return newInstance(
        apaRepositoryProvider.get(),
        mySubscriptionProvider.get(),
        playerMusicManagerProvider.get(),
        userInteractionsRepositoryProvider.get());
  }

  public static TrackOptDialogUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider) {
    return new TrackOptDialogUseCaseImpl_Factory(apaRepositoryProvider, mySubscriptionProvider, playerMusicManagerProvider, userInteractionsRepositoryProvider);
  }

  public static TrackOptDialogUseCaseImpl newInstance(ApaMetaDataRepository apaRepository,
      MySubscription mySubscription, PlayerMusicManager playerMusicManager,
      UserInteractionsRepository userInteractionsRepository) {
    return new TrackOptDialogUseCaseImpl(apaRepository, mySubscription, playerMusicManager, userInteractionsRepository);
  }
}
