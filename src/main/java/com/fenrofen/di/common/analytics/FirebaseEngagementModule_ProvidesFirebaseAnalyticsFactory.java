/*
 * Supplies FirebaseAnalytics by passing the Context bound under Hilt's ApplicationContext
 * qualifier to FirebaseEngagementModule's providesFirebaseAnalytics. The result feeds the
 * FirebaseEngagementUseCase factory in this package. Every path goes through the static method's
 * null check.
 */
package com.fenrofen.di.common.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FirebaseEngagementModule_ProvidesFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final Provider<Context> contextProvider;

  public FirebaseEngagementModule_ProvidesFirebaseAnalyticsFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // Each get resolves the Context and calls the module again; the factory holds no
    // FirebaseAnalytics of its own between calls.
    return providesFirebaseAnalytics(contextProvider.get());
  }

  public static FirebaseEngagementModule_ProvidesFirebaseAnalyticsFactory create(
      Provider<Context> contextProvider) {
    return new FirebaseEngagementModule_ProvidesFirebaseAnalyticsFactory(contextProvider);
  }

  public static FirebaseAnalytics providesFirebaseAnalytics(Context context) {
    return Preconditions.checkNotNullFromProvides(FirebaseEngagementModule.INSTANCE.providesFirebaseAnalytics(context));
  }
}
