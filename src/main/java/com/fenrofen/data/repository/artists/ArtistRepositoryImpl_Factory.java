/*
 * Produces ArtistRepositoryImpl for Dagger; its only dependency is an Android Context, taken from
 * the held provider each time get runs.
 */
package com.fenrofen.data.repository.artists;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArtistRepositoryImpl_Factory implements Factory<ArtistRepositoryImpl> {
  // Kept as a provider so the Context is not resolved until a repository is actually built.
  private final Provider<Context> contextProvider;

  public ArtistRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ArtistRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static ArtistRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new ArtistRepositoryImpl_Factory(contextProvider);
  }

  // Which Context arrives here is decided by the binding behind the provider, not by this factory.
  public static ArtistRepositoryImpl newInstance(Context context) {
    return new ArtistRepositoryImpl(context);
  }
}
