/*
 * Builds an AlbumOptionsDialogAnalyticUseCase from a FirebaseEngagementUseCase. get() resolves the
 * engagement use case from the stored provider and passes it to the static
 * providesAlbumOptionsAnalytics, which delegates to AlbumOptionsDialogModule.INSTANCE. The result
 * is checked for null before it is returned.
 */
package com.fenrofen.di.dialog;

import com.fenrofen.domain.dialog.AlbumOptionsDialogAnalyticUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AlbumOptionsDialogModule_ProvidesAlbumOptionsAnalyticsFactory implements Factory<AlbumOptionsDialogAnalyticUseCase> {
    /**
     * Resolved on each get() call, not at construction.
     */
    private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

    public AlbumOptionsDialogModule_ProvidesAlbumOptionsAnalyticsFactory(
            Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
        this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    }

    @Override
    public AlbumOptionsDialogAnalyticUseCase get() {
        // Nothing is reused between calls; each call returns whatever the module yields for a
        // freshly fetched engagement use case.
        return providesAlbumOptionsAnalytics(firebaseEngagementUseCaseProvider.get());
    }

    public static AlbumOptionsDialogModule_ProvidesAlbumOptionsAnalyticsFactory create(
            Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
        return new AlbumOptionsDialogModule_ProvidesAlbumOptionsAnalyticsFactory(firebaseEngagementUseCaseProvider);
    }

    public static AlbumOptionsDialogAnalyticUseCase providesAlbumOptionsAnalytics(
            FirebaseEngagementUseCase firebaseEngagementUseCase) {
        // Throws a NullPointerException if the module method returns null.
        return Preconditions.checkNotNullFromProvides(AlbumOptionsDialogModule.INSTANCE.providesAlbumOptionsAnalytics(firebaseEngagementUseCase));
    }
}
