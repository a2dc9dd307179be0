/*
 * Builds ReproductionPlayListUseCaseImpl from a player manager use case, an engagement analytics
 * use case and a utility use case. The constructor stores three providers, and each get() reads
 * all three and passes the values through newInstance() in that fixed order, returning a new
 * instance every time. create() is the static entry for wiring providers, and newInstance() serves
 * callers that already have the three objects.
 */
package com.fenrofen.domain.usecase.reproductionplaylist;

import com.fenrofen.domain.usecase.common.UtilUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ReproductionPlayListUseCaseImpl_Factory implements Factory<ReproductionPlayListUseCaseImpl> {
  // This provider is read on every get(). All three provider fields are final and set once in the
  // constructor, so a factory instance never changes which sources it draws from.
  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  public ReproductionPlayListUseCaseImpl_Factory(
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<UtilUseCase> utilUseCaseProvider) {
    this.playerMusicManagerUseCaseProvider = playerMusicManagerUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
  }

  @Override
  public ReproductionPlayListUseCaseImpl get() {
    // A null from any provider is passed on to the constructor unchanged, because no check is made
    // here.
    return newInstance(playerMusicManagerUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), utilUseCaseProvider.get());
  }

  public static ReproductionPlayListUseCaseImpl_Factory create(
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<UtilUseCase> utilUseCaseProvider) {
    return new ReproductionPlayListUseCaseImpl_Factory(playerMusicManagerUseCaseProvider, firebaseEngagementUseCaseProvider, utilUseCaseProvider);
  }

  public static ReproductionPlayListUseCaseImpl newInstance(
      PlayerMusicManagerUseCase playerMusicManagerUseCase,
      FirebaseEngagementUseCase firebaseEngagementUseCase, UtilUseCase utilUseCase) {
    return new ReproductionPlayListUseCaseImpl(playerMusicManagerUseCase, firebaseEngagementUseCase, utilUseCase);
  }
}
