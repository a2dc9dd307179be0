/*
 * Creates the PromoterCodeGatewayTask from the application Context through PromoterCodeModule's
 * INSTANCE. Its output is the input type of this module's repository factory.
 */
package com.fenrofen.di.promotercode;

import android.content.Context;

import com.alrarix.managers.request.tasks.PromoterCodeGatewayTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata records that the Context comes from Hilt's ApplicationContext binding.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PromoterCodeModule_ProvidePromoterCodeTaskFactory implements Factory<PromoterCodeGatewayTask> {
  private final Provider<Context> contextProvider;

  public PromoterCodeModule_ProvidePromoterCodeTaskFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PromoterCodeGatewayTask get() {
    // The Context is looked up on each call, and a fresh module call follows.
    return providePromoterCodeTask(contextProvider.get());
  }

  public static PromoterCodeModule_ProvidePromoterCodeTaskFactory create(
      Provider<Context> contextProvider) {
    return new PromoterCodeModule_ProvidePromoterCodeTaskFactory(contextProvider);
  }

  public static PromoterCodeGatewayTask providePromoterCodeTask(Context context) {
    // A null task from the module throws NullPointerException instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(PromoterCodeModule.INSTANCE.providePromoterCodeTask(context));
  }
}
