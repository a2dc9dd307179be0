/*
 * Supplies an ArtistAnalyticsUseCase by resolving four dependencies from their providers and
 * passing them to ArtistDetailModule's provider method. Dagger obtains the factory through create
 * and then calls get whenever the use case is needed. get reads the application Context, the
 * metadata repository, the player-interaction analytics and the engagement use case in that order.
 * It hands them to the static provide method, which throws if the module returns null.
 */
package com.fenrofen.di.artists;

import android.content.Context;

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics;
import com.fenrofen.data.ApaMetaDataRepositoryImpl;
import com.fenrofen.domain.artists.detail.ArtistAnalyticsUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The annotations record that the binding is scoped to a ViewModel and that the Context argument
 * carries the ApplicationContext qualifier. This class itself never keeps an instance between
 * calls.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ArtistDetailModule_ProvideArtistAnalyticsUseCaseFactory implements Factory<ArtistAnalyticsUseCase> {
  /**
   * The providers are stored unresolved and are read only inside get, so each dependency is looked
   * up when a use case is requested, not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ApaMetaDataRepositoryImpl> apaMetaDataRepositoryImplProvider;

  private final Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public ArtistDetailModule_ProvideArtistAnalyticsUseCaseFactory(
      Provider<Context> contextProvider,
      Provider<ApaMetaDataRepositoryImpl> apaMetaDataRepositoryImplProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.apaMetaDataRepositoryImplProvider = apaMetaDataRepositoryImplProvider;
    this.playerInteractionsEventAnalyticsProvider = playerInteractionsEventAnalyticsProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  /**
   * Every call runs the module method again with whatever each provider returns at that moment.
   * Java evaluates the four arguments left to right, so the Context is fetched first and the
   * engagement use case last.
   */
  @Override
  public ArtistAnalyticsUseCase get() {
    return provideArtistAnalyticsUseCase(contextProvider.get(), apaMetaDataRepositoryImplProvider.get(), playerInteractionsEventAnalyticsProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  /**
   * Static entry point that only wraps the four providers; nothing is resolved until get is
   * called.
   */
  public static ArtistDetailModule_ProvideArtistAnalyticsUseCaseFactory create(
      Provider<Context> contextProvider,
      Provider<ApaMetaDataRepositoryImpl> apaMetaDataRepositoryImplProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new ArtistDetailModule_ProvideArtistAnalyticsUseCaseFactory(contextProvider, apaMetaDataRepositoryImplProvider, playerInteractionsEventAnalyticsProvider, firebaseEngagementUseCaseProvider);
  }

  /**
   * Can be called directly with ready arguments, bypassing the providers. checkNotNullFromProvides
   * throws a NullPointerException if the module returns null, so a null use case never reaches a
   * caller.
   */
  public static ArtistAnalyticsUseCase provideArtistAnalyticsUseCase(Context context,
      ApaMetaDataRepositoryImpl apaMetaDataRepositoryImpl,
      PlayerInteractionsEventAnalytics playerInteractionsEventAnalytics,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return Preconditions.checkNotNullFromProvides(ArtistDetailModule.INSTANCE.provideArtistAnalyticsUseCase(context, apaMetaDataRepositoryImpl, playerInteractionsEventAnalytics, firebaseEngagementUseCase));
  }
}
