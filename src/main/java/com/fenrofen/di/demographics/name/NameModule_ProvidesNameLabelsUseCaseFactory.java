/*
 * Builds a NameLabelUseCase from an ApaMetaDataRepository. The constructor stores a provider for
 * the repository, and get() pulls a repository from it and hands it to the static
 * providesNameLabelsUseCase. That method calls NameModule.INSTANCE and throws a
 * NullPointerException if the module returns null. The static method can also be called directly
 * with a repository already in hand.
 */
package com.fenrofen.di.demographics.name;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.demographics.name.NameLabelUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class NameModule_ProvidesNameLabelsUseCaseFactory implements Factory<NameLabelUseCase> {
    /**
     * Held as a provider, not a repository, so the lookup waits until get() runs and is repeated
     * on each call.
     */
    private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

    public NameModule_ProvidesNameLabelsUseCaseFactory(
            Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
        this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    }

    @Override
    public NameLabelUseCase get() {
        // Nothing is cached here; two get() calls ask both the provider and the module twice.
        return providesNameLabelsUseCase(apaMetaDataRepositoryProvider.get());
    }

    public static NameModule_ProvidesNameLabelsUseCaseFactory create(
            Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
        return new NameModule_ProvidesNameLabelsUseCaseFactory(apaMetaDataRepositoryProvider);
    }

    public static NameLabelUseCase providesNameLabelsUseCase(
            ApaMetaDataRepository apaMetaDataRepository) {
        return Preconditions.checkNotNullFromProvides(NameModule.INSTANCE.providesNameLabelsUseCase(apaMetaDataRepository));
    }
}
