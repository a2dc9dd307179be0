/*
 * Supplies PlayerInteractionsEventAnalytics by passing the application Context, marked with Hilt's
 * ApplicationContext qualifier, to FirebaseEngagementModule's
 * providePlayerInteractionsEventAnalytics. get takes the Context from its provider and forwards it
 * to the static method, which rejects a null result.
 */
package com.fenrofen.di.common.analytics;

import android.content.Context;

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FirebaseEngagementModule_ProvidePlayerInteractionsEventAnalyticsFactory implements Factory<PlayerInteractionsEventAnalytics> {
  private final Provider<Context> contextProvider;

  public FirebaseEngagementModule_ProvidePlayerInteractionsEventAnalyticsFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerInteractionsEventAnalytics get() {
    // The factory caches nothing, so each get calls the module method again; sharing a single
    // analytics object depends on how the component scopes it.
    return providePlayerInteractionsEventAnalytics(contextProvider.get());
  }

  public static FirebaseEngagementModule_ProvidePlayerInteractionsEventAnalyticsFactory create(
      Provider<Context> contextProvider) {
    return new FirebaseEngagementModule_ProvidePlayerInteractionsEventAnalyticsFactory(contextProvider);
  }

  public static PlayerInteractionsEventAnalytics providePlayerInteractionsEventAnalytics(
      Context context) {
    return Preconditions.checkNotNullFromProvides(FirebaseEngagementModule.INSTANCE.providePlayerInteractionsEventAnalytics(context));
  }
}
