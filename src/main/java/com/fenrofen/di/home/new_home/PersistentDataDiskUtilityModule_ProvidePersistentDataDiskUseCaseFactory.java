/*
 * Assembles a PersistentDataDiskUseCase from two dependencies, a PersistentDataDiskUtility and the
 * application Context, and passes both to the PersistentDataDiskUtilityModule INSTANCE. The
 * qualifier metadata names only ApplicationContext, so only the Context dependency is qualified
 * and the utility is bound unqualified. Both providers are resolved on every get() call, because
 * the binding has no scope.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.fenrofen.domain.usecase.persistentdata.PersistentDataDiskUseCase;
import com.draralor.imk.disk.PersistentDataDiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PersistentDataDiskUtilityModule_ProvidePersistentDataDiskUseCaseFactory implements Factory<PersistentDataDiskUseCase> {
  /**
   * The utility comes from its own binding, which
   * PersistentDataDiskUtilityModule_ProvidePersistentDataDiskUtilityFactory supplies without any
   * inputs.
   */
  private final Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider;

  /**
   * This is the dependency the ApplicationContext qualifier applies to.
   */
  private final Provider<Context> contextProvider;

  public PersistentDataDiskUtilityModule_ProvidePersistentDataDiskUseCaseFactory(
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider,
      Provider<Context> contextProvider) {
    this.persistentDataDiskUtilityProvider = persistentDataDiskUtilityProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PersistentDataDiskUseCase get() {
    // The utility is resolved first and the Context second, matching the parameter order of the
    // static method.
    return providePersistentDataDiskUseCase(persistentDataDiskUtilityProvider.get(), contextProvider.get());
  }

  public static PersistentDataDiskUtilityModule_ProvidePersistentDataDiskUseCaseFactory create(
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider,
      Provider<Context> contextProvider) {
    return new PersistentDataDiskUtilityModule_ProvidePersistentDataDiskUseCaseFactory(persistentDataDiskUtilityProvider, contextProvider);
  }

  /**
   * A direct entry point for callers that already hold both values; checkNotNullFromProvides
   * throws if the module gives back null.
   */
  public static PersistentDataDiskUseCase providePersistentDataDiskUseCase(
      PersistentDataDiskUtility persistentDataDiskUtility, Context context) {
    return Preconditions.checkNotNullFromProvides(PersistentDataDiskUtilityModule.INSTANCE.providePersistentDataDiskUseCase(persistentDataDiskUtility, context));
  }
}
