/*
 * Turns a UserPlaylistRepository into a UserPlaylistUseCase by delegating to
 * UserPlaylistModule.INSTANCE.provideUserPlaylistUseCase. The repository comes from a provider
 * held since construction. That provider can be a
 * UserPlaylistModule_ProvideUserPlaylistRepositoryFactory, which chains the two bindings so a
 * Context flows into the repository and on into the use case.
 */
package com.fenrofen.di.home.new_home;

import com.alrarix.repository.interfaces.UserPlaylistRepository;
import com.fenrofen.domain.usecase.userplaylist.UserPlaylistUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Both metadata annotations are empty, so the binding has no scope and the repository dependency
 * is unqualified.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserPlaylistModule_ProvideUserPlaylistUseCaseFactory implements Factory<UserPlaylistUseCase> {
  private final Provider<UserPlaylistRepository> userPlaylistRepositoryProvider;

  public UserPlaylistModule_ProvideUserPlaylistUseCaseFactory(
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    this.userPlaylistRepositoryProvider = userPlaylistRepositoryProvider;
  }

  // The repository is resolved on every call, so the module receives whatever the provider yields
  // at that moment. Nothing is cached here.
  @Override
  public UserPlaylistUseCase get() {
    return provideUserPlaylistUseCase(userPlaylistRepositoryProvider.get());
  }

  public static UserPlaylistModule_ProvideUserPlaylistUseCaseFactory create(
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    return new UserPlaylistModule_ProvideUserPlaylistUseCaseFactory(userPlaylistRepositoryProvider);
  }

  // A null result from the module makes checkNotNullFromProvides throw NullPointerException.
  public static UserPlaylistUseCase provideUserPlaylistUseCase(
      UserPlaylistRepository userPlaylistRepository) {
    return Preconditions.checkNotNullFromProvides(UserPlaylistModule.INSTANCE.provideUserPlaylistUseCase(userPlaylistRepository));
  }
}
