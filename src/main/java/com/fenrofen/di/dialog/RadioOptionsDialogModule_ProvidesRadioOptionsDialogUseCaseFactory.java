/*
 * Builds a RadioOptionsDialogUseCase from three dependencies: a user-interactions repository, a
 * FirebaseEngagementUseCase and a PlayerMusicManager. get() resolves all three from their
 * providers on every call and passes them to RadioOptionsDialogModule.INSTANCE in the order of the
 * module method's parameters. The factory keeps no state except its three providers, so repeated
 * calls give separate use cases. The static method does the same work for callers that already
 * have the objects.
 */
package com.fenrofen.di.dialog;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.domain.dialog.RadioOptionsDialogUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty scope and qualifier metadata mean the binding is unscoped and no dependency needs a
 * qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RadioOptionsDialogModule_ProvidesRadioOptionsDialogUseCaseFactory implements Factory<RadioOptionsDialogUseCase> {
  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public RadioOptionsDialogModule_ProvidesRadioOptionsDialogUseCaseFactory(
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public RadioOptionsDialogUseCase get() {
    // Argument order follows the module method signature. create() and the constructor take their
    // providers in that same order.
    return providesRadioOptionsDialogUseCase(userInteractionsRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get(), playerMusicManagerProvider.get());
  }

  public static RadioOptionsDialogModule_ProvidesRadioOptionsDialogUseCaseFactory create(
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new RadioOptionsDialogModule_ProvidesRadioOptionsDialogUseCaseFactory(userInteractionsRepositoryProvider, firebaseEngagementUseCaseProvider, playerMusicManagerProvider);
  }

  public static RadioOptionsDialogUseCase providesRadioOptionsDialogUseCase(
      UserInteractionsRepository userInteractionsRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase, PlayerMusicManager playerMusicManager) {
    // Throws a NullPointerException if the module method yields null, so the dialog always gets a
    // real use case.
    return Preconditions.checkNotNullFromProvides(RadioOptionsDialogModule.INSTANCE.providesRadioOptionsDialogUseCase(userInteractionsRepository, firebaseEngagementUseCase, playerMusicManager));
  }
}
