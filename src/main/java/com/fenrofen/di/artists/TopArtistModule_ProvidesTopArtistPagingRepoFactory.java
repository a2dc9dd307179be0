/*
 * Supplies a TopArtistPagingRepository from the application Context, the type that the data source
 * factory above takes. get reads the Context provider and forwards it to TopArtistModule through
 * the static provide method, which rejects a null result.
 */
package com.fenrofen.di.artists;

import android.content.Context;

import com.fenrofen.domain.artists.TopArtistPagingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The metadata marks the binding as ViewModel-scoped and the Context as the
 * ApplicationContext-qualified one.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class TopArtistModule_ProvidesTopArtistPagingRepoFactory implements Factory<TopArtistPagingRepository> {
  private final Provider<Context> contextProvider;

  public TopArtistModule_ProvidesTopArtistPagingRepoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing is cached in this class; each call reads the Context and asks the module for a
   * repository.
   */
  @Override
  public TopArtistPagingRepository get() {
    return providesTopArtistPagingRepo(contextProvider.get());
  }

  public static TopArtistModule_ProvidesTopArtistPagingRepoFactory create(
      Provider<Context> contextProvider) {
    return new TopArtistModule_ProvidesTopArtistPagingRepoFactory(contextProvider);
  }

  /**
   * If the module returns null, checkNotNullFromProvides throws a NullPointerException.
   */
  public static TopArtistPagingRepository providesTopArtistPagingRepo(Context context) {
    return Preconditions.checkNotNullFromProvides(TopArtistModule.INSTANCE.providesTopArtistPagingRepo(context));
  }
}
