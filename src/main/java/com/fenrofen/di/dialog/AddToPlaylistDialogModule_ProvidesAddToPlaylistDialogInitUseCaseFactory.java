/*
 * Builds an AddToPlaylistDialogInitUseCase from an ApaMetaDataRepository in two steps. get() draws
 * the repository from the stored provider. The static providesAddToPlaylistDialogInitUseCase then
 * passes it to AddToPlaylistDialogModule.INSTANCE and fails with a NullPointerException if the
 * module returns null.
 */
package com.fenrofen.di.dialog;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.AddToPlaylistDialogInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogInitUseCaseFactory implements Factory<AddToPlaylistDialogInitUseCase> {
    /**
     * The repository is not resolved when the factory is constructed, only when get() runs.
     */
    private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

    public AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogInitUseCaseFactory(
            Provider<ApaMetaDataRepository> apaRepositoryProvider) {
        this.apaRepositoryProvider = apaRepositoryProvider;
    }

    @Override
    public AddToPlaylistDialogInitUseCase get() {
        // No caching: each call repeats both the provider lookup and the module call.
        return providesAddToPlaylistDialogInitUseCase(apaRepositoryProvider.get());
    }

    public static AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogInitUseCaseFactory create(
            Provider<ApaMetaDataRepository> apaRepositoryProvider) {
        return new AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogInitUseCaseFactory(apaRepositoryProvider);
    }

    public static AddToPlaylistDialogInitUseCase providesAddToPlaylistDialogInitUseCase(
            ApaMetaDataRepository apaMetaDataRepository) {
        return Preconditions.checkNotNullFromProvides(AddToPlaylistDialogModule.INSTANCE.providesAddToPlaylistDialogInitUseCase(apaMetaDataRepository));
    }
}
