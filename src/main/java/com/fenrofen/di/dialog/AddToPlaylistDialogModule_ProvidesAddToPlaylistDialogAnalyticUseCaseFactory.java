/*
 * Builds an AddToPlaylistDialogAnalyticUseCase around a FirebaseEngagementUseCase. get() resolves
 * the engagement use case from its provider, and the static
 * providesAddToPlaylistDialogAnalyticUseCase passes it to AddToPlaylistDialogModule.INSTANCE and
 * rejects a null result. create() and the constructor do the same job: each wraps the given
 * provider in a new factory.
 */
package com.fenrofen.di.dialog;

import com.fenrofen.domain.dialog.AddToPlaylistDialogAnalyticUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty scope entry means no scope is recorded for this binding, unlike the ViewModelScoped
 * name bindings.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogAnalyticUseCaseFactory implements Factory<AddToPlaylistDialogAnalyticUseCase> {
    private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

    public AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogAnalyticUseCaseFactory(
            Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
        this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    }

    @Override
    public AddToPlaylistDialogAnalyticUseCase get() {
        // The engagement use case is fetched from its provider on every call; whether that yields
        // the same object depends on the provider.
        return providesAddToPlaylistDialogAnalyticUseCase(firebaseEngagementUseCaseProvider.get());
    }

    public static AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogAnalyticUseCaseFactory create(
            Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
        return new AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogAnalyticUseCaseFactory(firebaseEngagementUseCaseProvider);
    }

    public static AddToPlaylistDialogAnalyticUseCase providesAddToPlaylistDialogAnalyticUseCase(
            FirebaseEngagementUseCase firebaseEngagementUseCase) {
        // checkNotNullFromProvides throws a NullPointerException when the module method returns
        // null, so get() never hands back null.
        return Preconditions.checkNotNullFromProvides(AddToPlaylistDialogModule.INSTANCE.providesAddToPlaylistDialogAnalyticUseCase(firebaseEngagementUseCase));
    }
}
