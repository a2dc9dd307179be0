/*
 * Supplies ReproductionEventAnalytics by passing the application-qualified Context to
 * FirebaseEngagementModule's provideReproductionAnalytics. get resolves the Context and delegates
 * to the static method, which throws if the module returns null.
 */
package com.fenrofen.di.common.analytics;

import android.content.Context;

import com.alrarix.firebase.streaming.reproduccion.ReproductionEventAnalytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FirebaseEngagementModule_ProvideReproductionAnalyticsFactory implements Factory<ReproductionEventAnalytics> {
  private final Provider<Context> contextProvider;

  public FirebaseEngagementModule_ProvideReproductionAnalyticsFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ReproductionEventAnalytics get() {
    // A new module call happens on every get. The EngagementUseCase factory in this package
    // requests this same type, so each of its builds may receive a fresh instance unless the
    // binding is scoped.
    return provideReproductionAnalytics(contextProvider.get());
  }

  public static FirebaseEngagementModule_ProvideReproductionAnalyticsFactory create(
      Provider<Context> contextProvider) {
    return new FirebaseEngagementModule_ProvideReproductionAnalyticsFactory(contextProvider);
  }

  public static ReproductionEventAnalytics provideReproductionAnalytics(Context context) {
    return Preconditions.checkNotNullFromProvides(FirebaseEngagementModule.INSTANCE.provideReproductionAnalytics(context));
  }
}
