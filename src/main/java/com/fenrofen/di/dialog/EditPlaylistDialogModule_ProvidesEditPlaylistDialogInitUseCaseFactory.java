/*
 * Builds an EditPlaylistDialogInitUseCase. get() takes an ApaMetaDataRepository from apaProvider
 * and passes it to the static providesEditPlaylistDialogInitUseCase. That method asks
 * EditPlaylistDialogModule.INSTANCE for the use case and throws a NullPointerException if it
 * returns null.
 */
package com.fenrofen.di.dialog;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.EditPlaylistDialogInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ViewModelScoped name is recorded only as metadata; this class keeps no instance between
 * get() calls.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class EditPlaylistDialogModule_ProvidesEditPlaylistDialogInitUseCaseFactory implements Factory<EditPlaylistDialogInitUseCase> {
    private final Provider<ApaMetaDataRepository> apaProvider;

    public EditPlaylistDialogModule_ProvidesEditPlaylistDialogInitUseCaseFactory(
            Provider<ApaMetaDataRepository> apaProvider) {
        this.apaProvider = apaProvider;
    }

    @Override
    public EditPlaylistDialogInitUseCase get() {
        // The repository lookup and the module call both happen again on each call.
        return providesEditPlaylistDialogInitUseCase(apaProvider.get());
    }

    public static EditPlaylistDialogModule_ProvidesEditPlaylistDialogInitUseCaseFactory create(
            Provider<ApaMetaDataRepository> apaProvider) {
        return new EditPlaylistDialogModule_ProvidesEditPlaylistDialogInitUseCaseFactory(apaProvider);
    }

    public static EditPlaylistDialogInitUseCase providesEditPlaylistDialogInitUseCase(
            ApaMetaDataRepository apaMetaDataRepository) {
        return Preconditions.checkNotNullFromProvides(EditPlaylistDialogModule.INSTANCE.providesEditPlaylistDialogInitUseCase(apaMetaDataRepository));
    }
}
