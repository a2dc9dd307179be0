/*
 * Builds a MyPlaylistUseCase from a UserPlaylistRepository, which it obtains from the repository
 * provider and hands to the MyPlaylistModule INSTANCE. The dependency carries no qualifier and the
 * binding carries no scope, so each get() resolves the repository and calls the module anew.
 */
package com.fenrofen.di.home.new_home;

import com.alrarix.repository.interfaces.UserPlaylistRepository;
import com.fenrofen.domain.usecase.userplaylist.mymusic.MyPlaylistUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyPlaylistModule_ProvideMyPlaylistUseCaseFactory implements Factory<MyPlaylistUseCase> {
  /**
   * Resolved only inside get(), so the repository's own binding decides whether each call sees the
   * same instance.
   */
  private final Provider<UserPlaylistRepository> userPlaylistRepositoryProvider;

  public MyPlaylistModule_ProvideMyPlaylistUseCaseFactory(
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    this.userPlaylistRepositoryProvider = userPlaylistRepositoryProvider;
  }

  @Override
  public MyPlaylistUseCase get() {
    return provideMyPlaylistUseCase(userPlaylistRepositoryProvider.get());
  }

  public static MyPlaylistModule_ProvideMyPlaylistUseCaseFactory create(
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    return new MyPlaylistModule_ProvideMyPlaylistUseCaseFactory(userPlaylistRepositoryProvider);
  }

  /**
   * Can be called directly with an existing repository; a null from the module becomes an
   * exception in checkNotNullFromProvides.
   */
  public static MyPlaylistUseCase provideMyPlaylistUseCase(
      UserPlaylistRepository userPlaylistRepository) {
    return Preconditions.checkNotNullFromProvides(MyPlaylistModule.INSTANCE.provideMyPlaylistUseCase(userPlaylistRepository));
  }
}
