/*
 * Supplies PersistentDataDiskUseCaseImpl, which depends on a PersistentDataDiskUtility and an
 * Android Context. create() stores one Provider for each, get() resolves both, and newInstance
 * passes them to the constructor.
 */
package com.fenrofen.domain.usecase.persistentdata;

import android.content.Context;

import com.draralor.imk.disk.PersistentDataDiskUtility;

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
public final class PersistentDataDiskUseCaseImpl_Factory implements Factory<PersistentDataDiskUseCaseImpl> {
  private final Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider;

  private final Provider<Context> contextProvider;

  public PersistentDataDiskUseCaseImpl_Factory(
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider,
      Provider<Context> contextProvider) {
    this.persistentDataDiskUtilityProvider = persistentDataDiskUtilityProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PersistentDataDiskUseCaseImpl get() {
    // The utility provider runs before the context provider, following Java's left-to-right
    // argument evaluation; both are asked again on every call.
    return newInstance(persistentDataDiskUtilityProvider.get(), contextProvider.get());
  }

  public static PersistentDataDiskUseCaseImpl_Factory create(
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider,
      Provider<Context> contextProvider) {
    return new PersistentDataDiskUseCaseImpl_Factory(persistentDataDiskUtilityProvider, contextProvider);
  }

  // Takes both dependencies already resolved, utility first and context second, matching the
  // constructor order.
  public static PersistentDataDiskUseCaseImpl newInstance(
      PersistentDataDiskUtility persistentDataDiskUtility, Context context) {
    return new PersistentDataDiskUseCaseImpl(persistentDataDiskUtility, context);
  }
}
