/*
 * Supplies UserPlaylistRepository instances by passing a Context from its provider to
 * UserPlaylistModule.INSTANCE.provideUserPlaylistRepository. get() and the static method share one
 * path, and the static method can be called directly when a Context is already at hand.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.repository.interfaces.UserPlaylistRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier value records that the Context expected here is the one bound under Hilt's
 * ApplicationContext qualifier, not an unqualified Context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserPlaylistModule_ProvideUserPlaylistRepositoryFactory implements Factory<UserPlaylistRepository> {
  private final Provider<Context> contextProvider;

  public UserPlaylistModule_ProvideUserPlaylistRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserPlaylistRepository get() {
    return provideUserPlaylistRepository(contextProvider.get());
  }

  public static UserPlaylistModule_ProvideUserPlaylistRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new UserPlaylistModule_ProvideUserPlaylistRepositoryFactory(contextProvider);
  }

  // Throws NullPointerException through checkNotNullFromProvides when the module returns null.
  public static UserPlaylistRepository provideUserPlaylistRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(UserPlaylistModule.INSTANCE.provideUserPlaylistRepository(context));
  }
}
