/*
 * Supplies a FollowingPlaylistsUseCase built from a FollowingRepository and a
 * UserInteractionsRepository by handing both to FollowingPlaylistsUseCaseModule. The constructor,
 * or create, stores one provider per dependency. Each get() pulls a value from both providers and
 * passes them to the static method, which calls the module's shared INSTANCE and rejects a null
 * result. Nothing is cached here, so every get() runs the module method again and returns whatever
 * it builds.
 */
package com.fenrofen.di.common.followingplaylists;

import com.alrarix.repository.interfaces.FollowingRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.domain.followingplaylists.FollowingPlaylistsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty scope marker records no scope for this binding, and the empty qualifier marker means
 * neither dependency is qualified.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FollowingPlaylistsUseCaseModule_ProvidesFollowingPlaylistsUseCaseImplFactory implements Factory<FollowingPlaylistsUseCase> {
  private final Provider<FollowingRepository> followingRepositoryProvider;

  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  public FollowingPlaylistsUseCaseModule_ProvidesFollowingPlaylistsUseCaseImplFactory(
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider) {
    this.followingRepositoryProvider = followingRepositoryProvider;
    this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
  }

  @Override
  public FollowingPlaylistsUseCase get() {
    // Java evaluates arguments left to right, so the following repository is obtained before the
    // user interactions repository. If either provider throws, the module method is never reached.
    return providesFollowingPlaylistsUseCaseImpl(followingRepositoryProvider.get(), userInteractionsRepositoryProvider.get());
  }

  public static FollowingPlaylistsUseCaseModule_ProvidesFollowingPlaylistsUseCaseImplFactory create(
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider) {
    // Equivalent to calling the constructor. Neither provider is checked here, so a null provider
    // only fails later with a NullPointerException when get() is called.
    return new FollowingPlaylistsUseCaseModule_ProvidesFollowingPlaylistsUseCaseImplFactory(followingRepositoryProvider, userInteractionsRepositoryProvider);
  }

  public static FollowingPlaylistsUseCase providesFollowingPlaylistsUseCaseImpl(
      FollowingRepository followingRepository, UserInteractionsRepository userInteractionsRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so get() never hands null to its caller.
    return Preconditions.checkNotNullFromProvides(FollowingPlaylistsUseCaseModule.INSTANCE.providesFollowingPlaylistsUseCaseImpl(followingRepository, userInteractionsRepository));
  }
}
