/*
 * Builds an AlbumOptionsDialogInitUseCase. get() draws an ApaMetaDataRepository from apaProvider
 * and passes it to the static providesAlbumOptionsInitUseCase. That method asks
 * AlbumOptionsDialogModule.INSTANCE for the use case and throws a NullPointerException if it gets
 * null.
 */
package com.fenrofen.di.dialog;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.AlbumOptionsDialogInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AlbumOptionsDialogModule_ProvidesAlbumOptionsInitUseCaseFactory implements Factory<AlbumOptionsDialogInitUseCase> {
    /**
     * Provider for the metadata repository, queried once per get() call.
     */
    private final Provider<ApaMetaDataRepository> apaProvider;

    public AlbumOptionsDialogModule_ProvidesAlbumOptionsInitUseCaseFactory(
            Provider<ApaMetaDataRepository> apaProvider) {
        this.apaProvider = apaProvider;
    }

    @Override
    public AlbumOptionsDialogInitUseCase get() {
        return providesAlbumOptionsInitUseCase(apaProvider.get());
    }

    public static AlbumOptionsDialogModule_ProvidesAlbumOptionsInitUseCaseFactory create(
            Provider<ApaMetaDataRepository> apaProvider) {
        // Each create() call returns a new factory wrapping the given provider; no factory
        // instance is shared.
        return new AlbumOptionsDialogModule_ProvidesAlbumOptionsInitUseCaseFactory(apaProvider);
    }

    public static AlbumOptionsDialogInitUseCase providesAlbumOptionsInitUseCase(
            ApaMetaDataRepository apaMetaDataRepository) {
        // Usable without a factory when a repository is already available.
        return Preconditions.checkNotNullFromProvides(AlbumOptionsDialogModule.INSTANCE.providesAlbumOptionsInitUseCase(apaMetaDataRepository));
    }
}
