/*
 * Supplies an InteractionsManager: get() reads a Context from the held provider and passes it to
 * InteractionsManagerModule.INSTANCE.provideInteractionsManager. The static create wraps a Context
 * provider, and the static provideInteractionsManager takes a Context directly.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.newrelic.InteractionsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier entry binds the Context parameter to the Hilt application Context, and the empty
 * scope means this factory keeps no instance.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class InteractionsManagerModule_ProvideInteractionsManagerFactory implements Factory<InteractionsManager> {
  private final Provider<Context> contextProvider;

  public InteractionsManagerModule_ProvideInteractionsManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InteractionsManager get() {
    // Because nothing is cached, two get() calls can return two managers unless the module or a
    // scope elsewhere reuses one.
    return provideInteractionsManager(contextProvider.get());
  }

  public static InteractionsManagerModule_ProvideInteractionsManagerFactory create(
      Provider<Context> contextProvider) {
    return new InteractionsManagerModule_ProvideInteractionsManagerFactory(contextProvider);
  }

  public static InteractionsManager provideInteractionsManager(Context context) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(InteractionsManagerModule.INSTANCE.provideInteractionsManager(context));
  }
}
