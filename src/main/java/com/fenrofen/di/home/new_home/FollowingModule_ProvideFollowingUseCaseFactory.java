/*
 * Builds a FollowingUseCase from a FollowingRepository: each get() pulls a repository from the
 * provider and passes it to FollowingModule.INSTANCE.provideFollowingUseCase. The static
 * provideFollowingUseCase performs the same step for a caller that already holds a repository.
 */
package com.fenrofen.di.home.new_home;

import com.alrarix.repository.interfaces.FollowingRepository;
import com.fenrofen.domain.usecase.following.FollowingUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FollowingModule_ProvideFollowingUseCaseFactory implements Factory<FollowingUseCase> {
  /**
   * Queried on every get(); whether two use cases share one repository depends on how the
   * FollowingRepository binding is scoped.
   */
  private final Provider<FollowingRepository> followingRepositoryProvider;

  public FollowingModule_ProvideFollowingUseCaseFactory(
      Provider<FollowingRepository> followingRepositoryProvider) {
    this.followingRepositoryProvider = followingRepositoryProvider;
  }

  @Override
  public FollowingUseCase get() {
    // A new module call happens on each get(), so the use case is not cached by this factory.
    return provideFollowingUseCase(followingRepositoryProvider.get());
  }

  public static FollowingModule_ProvideFollowingUseCaseFactory create(
      Provider<FollowingRepository> followingRepositoryProvider) {
    return new FollowingModule_ProvideFollowingUseCaseFactory(followingRepositoryProvider);
  }

  public static FollowingUseCase provideFollowingUseCase(
      FollowingRepository followingRepository) {
    // A null from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(FollowingModule.INSTANCE.provideFollowingUseCase(followingRepository));
  }
}
