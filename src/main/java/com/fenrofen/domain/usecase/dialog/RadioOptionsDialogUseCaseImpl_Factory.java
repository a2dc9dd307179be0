/*
 * Supplies RadioOptionsDialogUseCaseImpl objects for dependency injection: the constructor stores
 * three providers, get() pulls one value from each and hands them to newInstance, and newInstance
 * calls the RadioOptionsDialogUseCaseImpl constructor. The factory keeps no instance of its own,
 * so each get() call builds a new object. Whether the three dependencies are shared across calls
 * depends only on what their providers return.
 */
package com.fenrofen.domain.usecase.dialog;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RadioOptionsDialogUseCaseImpl_Factory implements Factory<RadioOptionsDialogUseCaseImpl> {
  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  /**
   * The providers are stored without null checks, so a null provider fails with a
   * NullPointerException only when get() runs, not when the factory is built.
   */
  public RadioOptionsDialogUseCaseImpl_Factory(
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public RadioOptionsDialogUseCaseImpl get() {
    // Java evaluates arguments left to right, so the repository provider is queried first and the
    // player manager provider last; if one throws, the later ones are not queried and no instance
    // is created.
    return newInstance(
        userInteractionsRepositoryProvider.get(),
        firebaseEngagementUseCaseProvider.get(),
        playerMusicManagerProvider.get());
  }

  public static RadioOptionsDialogUseCaseImpl_Factory create(
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new RadioOptionsDialogUseCaseImpl_Factory(userInteractionsRepositoryProvider, firebaseEngagementUseCaseProvider, playerMusicManagerProvider);
  }

  public static RadioOptionsDialogUseCaseImpl newInstance(
      UserInteractionsRepository userInteractionsRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase, PlayerMusicManager playerMusicManager) {
    return new RadioOptionsDialogUseCaseImpl(userInteractionsRepository, firebaseEngagementUseCase, playerMusicManager);
  }
}
