/*
 * Supplies a ReproductionPlayListUseCase to Dagger by resolving three dependency providers and
 * passing their values to the provide method on ReproductionPlayListUseCaseModule's INSTANCE. The
 * constructor and create() only store the providers, so no dependency is built until get() runs.
 * get() then asks each provider once, in the order player manager, engagement, util, and delegates
 * to the static provideReproductionPlayListUseCase. Nothing is cached here, so every get() call
 * reaches the module again.
 */
package com.fenrofen.di.playlist;

import com.fenrofen.domain.reproductionplaylist.ReproductionPlayListUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReproductionPlayListUseCaseModule_ProvideReproductionPlayListUseCaseFactory implements Factory<ReproductionPlayListUseCase> {
  /**
   * Held unresolved so the player manager is fetched at each get() call, not when the factory is
   * constructed.
   */
  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  public ReproductionPlayListUseCaseModule_ProvideReproductionPlayListUseCaseFactory(
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<UtilUseCase> utilUseCaseProvider) {
    this.playerMusicManagerUseCaseProvider = playerMusicManagerUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
  }

  @Override
  public ReproductionPlayListUseCase get() {
    // The three provider get() calls run left to right before the module method is entered, so a
    // provider that throws stops the build.
    return provideReproductionPlayListUseCase(playerMusicManagerUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), utilUseCaseProvider.get());
  }

  public static ReproductionPlayListUseCaseModule_ProvideReproductionPlayListUseCaseFactory create(
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<UtilUseCase> utilUseCaseProvider) {
    return new ReproductionPlayListUseCaseModule_ProvideReproductionPlayListUseCaseFactory(playerMusicManagerUseCaseProvider, firebaseEngagementUseCaseProvider, utilUseCaseProvider);
  }

  public static ReproductionPlayListUseCase provideReproductionPlayListUseCase(
      PlayerMusicManagerUseCase pmmuc, FirebaseEngagementUseCase feuc, UtilUseCase uuc) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive null from this factory.
    return Preconditions.checkNotNullFromProvides(ReproductionPlayListUseCaseModule.INSTANCE.provideReproductionPlayListUseCase(pmmuc, feuc, uuc));
  }
}
