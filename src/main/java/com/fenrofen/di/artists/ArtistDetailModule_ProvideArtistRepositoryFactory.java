/*
 * Supplies an ArtistRepository from the application Context, which makes it the repository source
 * for the artist use-case factories that take an ArtistRepository provider. get reads the Context
 * provider and passes it to ArtistDetailModule, and a null result is rejected.
 */
package com.fenrofen.di.artists;

import android.content.Context;

import com.fenrofen.data.repository.artists.ArtistRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The metadata declares the ViewModel scope and marks the Context as the
 * ApplicationContext-qualified one.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ArtistDetailModule_ProvideArtistRepositoryFactory implements Factory<ArtistRepository> {
  private final Provider<Context> contextProvider;

  public ArtistDetailModule_ProvideArtistRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * No repository is cached in this class; each call reads the Context and builds through the
   * module again.
   */
  @Override
  public ArtistRepository get() {
    return provideArtistRepository(contextProvider.get());
  }

  public static ArtistDetailModule_ProvideArtistRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new ArtistDetailModule_ProvideArtistRepositoryFactory(contextProvider);
  }

  /**
   * A null repository from the module makes checkNotNullFromProvides throw a NullPointerException.
   */
  public static ArtistRepository provideArtistRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(ArtistDetailModule.INSTANCE.provideArtistRepository(context));
  }
}
