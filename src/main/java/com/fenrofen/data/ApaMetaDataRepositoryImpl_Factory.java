/*
 * Builds ApaMetaDataRepositoryImpl objects for Dagger by taking an ApaManager from the held
 * provider and passing it to the repository constructor. get is the deferred path, and newInstance
 * is the direct one.
 */
package com.fenrofen.data;

import com.alrarix.managers.ApaManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApaMetaDataRepositoryImpl_Factory implements Factory<ApaMetaDataRepositoryImpl> {
  // Stored without a null check, so a null provider only fails with a NullPointerException once
  // get runs.
  private final Provider<ApaManager> apaProvider;

  public ApaMetaDataRepositoryImpl_Factory(Provider<ApaManager> apaProvider) {
    this.apaProvider = apaProvider;
  }

  @Override
  public ApaMetaDataRepositoryImpl get() {
    return newInstance(apaProvider.get());
  }

  public static ApaMetaDataRepositoryImpl_Factory create(Provider<ApaManager> apaProvider) {
    return new ApaMetaDataRepositoryImpl_Factory(apaProvider);
  }

  public static ApaMetaDataRepositoryImpl newInstance(ApaManager apa) {
    return new ApaMetaDataRepositoryImpl(apa);
  }
}
