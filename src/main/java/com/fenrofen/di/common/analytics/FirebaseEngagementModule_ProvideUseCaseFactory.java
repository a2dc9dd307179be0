/*
 * Supplies FirebaseEngagementUseCase by passing a FirebaseAnalytics instance to
 * FirebaseEngagementModule's provideUseCase. That FirebaseAnalytics is the type that
 * providesFirebaseAnalytics in the same module builds from the application Context. Unlike its
 * siblings, this factory records no qualifier, because it needs no Context.
 */
package com.fenrofen.di.common.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FirebaseEngagementModule_ProvideUseCaseFactory implements Factory<FirebaseEngagementUseCase> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public FirebaseEngagementModule_ProvideUseCaseFactory(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public FirebaseEngagementUseCase get() {
    // The FirebaseAnalytics provider is asked anew on each call, and the module's provideUseCase
    // then runs again, so the factory never reuses an earlier use case.
    return provideUseCase(firebaseAnalyticsProvider.get());
  }

  public static FirebaseEngagementModule_ProvideUseCaseFactory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new FirebaseEngagementModule_ProvideUseCaseFactory(firebaseAnalyticsProvider);
  }

  public static FirebaseEngagementUseCase provideUseCase(FirebaseAnalytics firebaseAnalytics) {
    // A null from the module is turned into an immediate NullPointerException here rather than
    // failing later in a consumer.
    return Preconditions.checkNotNullFromProvides(FirebaseEngagementModule.INSTANCE.provideUseCase(firebaseAnalytics));
  }
}
