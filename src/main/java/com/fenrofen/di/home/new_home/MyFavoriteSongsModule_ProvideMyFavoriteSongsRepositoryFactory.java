/*
 * Supplies a MyFavoriteSongsRepository by taking the application-qualified Context from its
 * provider and passing it to the shared MyFavoriteSongsModule INSTANCE. The scope metadata is
 * empty, so the binding is unscoped, and this class keeps no cached result, so every get() runs
 * the module method again.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MyFavoriteSongsModule_ProvideMyFavoriteSongsRepositoryFactory implements Factory<MyFavoriteSongsRepository> {
  /**
   * Stored as a Provider, not a Context, so the Context is only resolved when get() runs.
   */
  private final Provider<Context> contextProvider;

  public MyFavoriteSongsModule_ProvideMyFavoriteSongsRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MyFavoriteSongsRepository get() {
    return provideMyFavoriteSongsRepository(contextProvider.get());
  }

  public static MyFavoriteSongsModule_ProvideMyFavoriteSongsRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new MyFavoriteSongsModule_ProvideMyFavoriteSongsRepositoryFactory(contextProvider);
  }

  /**
   * Static path for callers that already hold a Context; if the module returns null,
   * checkNotNullFromProvides throws instead of passing null on.
   */
  public static MyFavoriteSongsRepository provideMyFavoriteSongsRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(MyFavoriteSongsModule.INSTANCE.provideMyFavoriteSongsRepository(context));
  }
}
