/*
 * Builds FollowingPlaylistsUseCaseImpl objects for Dagger from two repository providers, one for
 * following data and one for user interactions. The constructor or create() stores both providers.
 * Later, get() resolves them in declaration order and passes the results to newInstance, which
 * calls the use case's constructor.
 */
package com.fenrofen.domain.usecase.followingplaylists;

import com.alrarix.repository.interfaces.FollowingRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FollowingPlaylistsUseCaseImpl_Factory implements Factory<FollowingPlaylistsUseCaseImpl> {
  private final Provider<FollowingRepository> followingRepositoryProvider;

  /**
   * Kept as a provider like the other dependency, so neither repository is obtained until a use
   * case is requested.
   */
  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  public FollowingPlaylistsUseCaseImpl_Factory(
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider) {
    this.followingRepositoryProvider = followingRepositoryProvider;
    this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
  }

  @Override
  public FollowingPlaylistsUseCaseImpl get() {
    // Arguments are evaluated left to right, so the following repository is obtained first. If
    // that provider throws, the interactions provider is never called. Each call yields a new use
    // case.
    return newInstance(followingRepositoryProvider.get(), userInteractionsRepositoryProvider.get());
  }

  public static FollowingPlaylistsUseCaseImpl_Factory create(
      Provider<FollowingRepository> followingRepositoryProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider) {
    return new FollowingPlaylistsUseCaseImpl_Factory(followingRepositoryProvider, userInteractionsRepositoryProvider);
  }

  /**
   * Keeps the constructor's parameter order. Both parameters are interface types, so callers may
   * pass any implementation they hold.
   */
  public static FollowingPlaylistsUseCaseImpl newInstance(
      FollowingRepository followingRepository, UserInteractionsRepository userInteractionsRepository) {
    return new FollowingPlaylistsUseCaseImpl(followingRepository, userInteractionsRepository);
  }
}
