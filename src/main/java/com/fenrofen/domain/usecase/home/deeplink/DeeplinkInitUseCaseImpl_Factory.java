/*
 * Supplies DeeplinkInitUseCaseImpl instances for Dagger from a single metadata-repository
 * provider, which get() resolves on each call to construct a new use case object.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeeplinkInitUseCaseImpl_Factory implements Factory<DeeplinkInitUseCaseImpl> {
    private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

    public DeeplinkInitUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
        this.apaRepositoryProvider = apaRepositoryProvider;
    }

    @Override
    public DeeplinkInitUseCaseImpl get() {
        // The repository is fetched from the provider when get() runs, not when the factory is
        // created, so a provider failure surfaces here rather than at construction.
        return newInstance(apaRepositoryProvider.get());
    }

    public static DeeplinkInitUseCaseImpl_Factory create(
            Provider<ApaMetaDataRepository> apaRepositoryProvider) {
        return new DeeplinkInitUseCaseImpl_Factory(apaRepositoryProvider);
    }

    public static DeeplinkInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
        return new DeeplinkInitUseCaseImpl(apaRepository);
    }
}
