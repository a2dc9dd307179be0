/*
 * Provides a Plan by resolving the application Context and passing it to the PlanModule INSTANCE.
 * Nothing is cached here and no scope is recorded, so each get() reaches the module.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.draralor.imk.model.Plan;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PlanModule_ProvidePlanFactory implements Factory<Plan> {
  /**
   * The Context is looked up from this provider on each get().
   */
  private final Provider<Context> contextProvider;

  public PlanModule_ProvidePlanFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Plan get() {
    return providePlan(contextProvider.get());
  }

  public static PlanModule_ProvidePlanFactory create(Provider<Context> contextProvider) {
    return new PlanModule_ProvidePlanFactory(contextProvider);
  }

  /**
   * Throws instead of returning when the module yields null.
   */
  public static Plan providePlan(Context context) {
    return Preconditions.checkNotNullFromProvides(PlanModule.INSTANCE.providePlan(context));
  }
}
