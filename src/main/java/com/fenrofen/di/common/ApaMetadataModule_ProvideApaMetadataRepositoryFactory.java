/*
 * Turns an ApaManager into an ApaMetaDataRepository. get() takes the manager from its provider and
 * passes it to ApaMetadataModule.INSTANCE.provideApaMetadataRepository. The manager binding itself
 * is supplied in this document by ApaMetadataModule_ProvidesApaManagerMetadataFactory.
 */
package com.fenrofen.di.common;

import com.alrarix.managers.ApaManager;
import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty QualifierMetadata shows that the ApaManager input carries no qualifier, unlike the
 * Context inputs of the neighbouring factories.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApaMetadataModule_ProvideApaMetadataRepositoryFactory implements Factory<ApaMetaDataRepository> {
  /**
   * This is read on every get(), so the repository receives whatever ApaManager the provider
   * returns at that moment.
   */
  private final Provider<ApaManager> apaManagerProvider;

  public ApaMetadataModule_ProvideApaMetadataRepositoryFactory(
      Provider<ApaManager> apaManagerProvider) {
    this.apaManagerProvider = apaManagerProvider;
  }

  @Override
  public ApaMetaDataRepository get() {
    return provideApaMetadataRepository(apaManagerProvider.get());
  }

  public static ApaMetadataModule_ProvideApaMetadataRepositoryFactory create(
      Provider<ApaManager> apaManagerProvider) {
    return new ApaMetadataModule_ProvideApaMetadataRepositoryFactory(apaManagerProvider);
  }

  public static ApaMetaDataRepository provideApaMetadataRepository(ApaManager apaManager) {
    // Fails with a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(ApaMetadataModule.INSTANCE.provideApaMetadataRepository(apaManager));
  }
}
