/*
 * Supplies an ArtistDetailUseCase by passing the application Context, an ArtistRepository and a
 * UserInteractionsRepository to ArtistDetailModule's provider method. Dagger obtains the factory
 * from create and calls get for each request. get resolves the three providers in argument order
 * and delegates to the static provide method, which rejects a null result.
 */
package com.fenrofen.di.artists;

import android.content.Context;

import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.data.repository.artists.ArtistRepository;
import com.fenrofen.domain.artists.detail.ArtistDetailUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The metadata marks the binding as ViewModel-scoped and the Context as the application one; no
 * instance is cached inside this class.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ArtistDetailModule_ProvideArtistDetailUseCaseFactory implements Factory<ArtistDetailUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<ArtistRepository> artistRepositoryProvider;

  /**
   * Provider for the UserInteractionsRepository, which get passes as the third and last argument.
   */
  private final Provider<UserInteractionsRepository> userInteractionProvider;

  public ArtistDetailModule_ProvideArtistDetailUseCaseFactory(
      Provider<Context> contextProvider, Provider<ArtistRepository> artistRepositoryProvider,
      Provider<UserInteractionsRepository> userInteractionProvider) {
    this.contextProvider = contextProvider;
    this.artistRepositoryProvider = artistRepositoryProvider;
    this.userInteractionProvider = userInteractionProvider;
  }

  /**
   * Each call resolves all three providers anew, Context first, and asks the module for a use
   * case.
   */
  @Override
  public ArtistDetailUseCase get() {
    return provideArtistDetailUseCase(contextProvider.get(), artistRepositoryProvider.get(), userInteractionProvider.get());
  }

  public static ArtistDetailModule_ProvideArtistDetailUseCaseFactory create(
      Provider<Context> contextProvider, Provider<ArtistRepository> artistRepositoryProvider,
      Provider<UserInteractionsRepository> userInteractionProvider) {
    return new ArtistDetailModule_ProvideArtistDetailUseCaseFactory(contextProvider, artistRepositoryProvider, userInteractionProvider);
  }

  /**
   * Throws a NullPointerException through checkNotNullFromProvides if the module method returns
   * null.
   */
  public static ArtistDetailUseCase provideArtistDetailUseCase(Context context,
      ArtistRepository artistRepository, UserInteractionsRepository userInteractionsRepository) {
    return Preconditions.checkNotNullFromProvides(ArtistDetailModule.INSTANCE.provideArtistDetailUseCase(context, artistRepository, userInteractionsRepository));
  }
}
