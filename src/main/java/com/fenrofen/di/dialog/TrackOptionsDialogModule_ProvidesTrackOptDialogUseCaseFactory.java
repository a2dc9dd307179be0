/*
 * Builds a TrackOptDialogUseCase from four dependencies: the metadata repository, a
 * PlayerMusicManager, a MySubscription and a user-interactions repository. get() pulls all four
 * from their providers on each call and passes them, in that order, to
 * TrackOptionsDialogModule.INSTANCE. The factory keeps only the providers and no built instance,
 * so every call creates a new use case. The static method lets callers that already hold the four
 * objects build one without providers.
 */
package com.fenrofen.di.dialog;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.TrackOptDialogUseCase;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrackOptionsDialogModule_ProvidesTrackOptDialogUseCaseFactory implements Factory<TrackOptDialogUseCase> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  public TrackOptionsDialogModule_ProvidesTrackOptDialogUseCaseFactory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
  }

  @Override
  public TrackOptDialogUseCase get() {
    // Each provider is asked on every call. Whether the same objects come back depends on how
    // those bindings are scoped, not on this class.
    return providesTrackOptDialogUseCase(apaRepositoryProvider.get(), playerMusicManagerProvider.get(), mySubscriptionProvider.get(), userInteractionsRepositoryProvider.get());
  }

  public static TrackOptionsDialogModule_ProvidesTrackOptDialogUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider) {
    return new TrackOptionsDialogModule_ProvidesTrackOptDialogUseCaseFactory(apaRepositoryProvider, playerMusicManagerProvider, mySubscriptionProvider, userInteractionsRepositoryProvider);
  }

  public static TrackOptDialogUseCase providesTrackOptDialogUseCase(
      ApaMetaDataRepository apaRepository, PlayerMusicManager playerMusicManager,
      MySubscription mySubscription, UserInteractionsRepository userInteractionsRepository) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so a null
    // use case never reaches the dialog.
    return Preconditions.checkNotNullFromProvides(TrackOptionsDialogModule.INSTANCE.providesTrackOptDialogUseCase(apaRepository, playerMusicManager, mySubscription, userInteractionsRepository));
  }
}
