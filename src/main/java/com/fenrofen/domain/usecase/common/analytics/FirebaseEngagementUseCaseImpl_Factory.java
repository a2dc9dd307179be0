/*
 * Supplies FirebaseEngagementUseCaseImpl objects to Dagger by wrapping one FirebaseAnalytics
 * provider. get() resolves that provider and hands the result to newInstance, which calls the
 * constructor.
 */
package com.fenrofen.domain.usecase.common.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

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
    "KotlinInternalInJava"
})
public final class FirebaseEngagementUseCaseImpl_Factory implements Factory<FirebaseEngagementUseCaseImpl> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public FirebaseEngagementUseCaseImpl_Factory(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public FirebaseEngagementUseCaseImpl get() {
    // A new use-case object is built per call. The FirebaseAnalytics it receives may or may not be
    // shared, depending on the provider's binding.
    return newInstance(firebaseAnalyticsProvider.get());
  }

  public static FirebaseEngagementUseCaseImpl_Factory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new FirebaseEngagementUseCaseImpl_Factory(firebaseAnalyticsProvider);
  }

  // Lets code that already has a FirebaseAnalytics build the use case without going through a
  // provider.
  public static FirebaseEngagementUseCaseImpl newInstance(FirebaseAnalytics firebaseAnalytics) {
    return new FirebaseEngagementUseCaseImpl(firebaseAnalytics);
  }
}
