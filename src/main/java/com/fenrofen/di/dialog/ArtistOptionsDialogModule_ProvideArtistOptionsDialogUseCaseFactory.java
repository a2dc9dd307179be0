/*
 * Builds an ArtistOptionsDialogUseCase from a UserInteractionsRepository and a
 * FirebaseEngagementUseCase. The constructor keeps a provider for each. get() resolves both,
 * repository first, and passes them to the static provideArtistOptionsDialogUseCase. That method
 * delegates to ArtistOptionsDialogModule.INSTANCE and throws a NullPointerException if the module
 * returns null.
 */
package com.fenrofen.di.dialog;

import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.domain.dialog.ArtistOptionsDialogUseCase;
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
public final class ArtistOptionsDialogModule_ProvideArtistOptionsDialogUseCaseFactory implements Factory<ArtistOptionsDialogUseCase> {
    /**
     * Both providers are queried only inside get(), never at construction.
     */
    private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

    private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

    public ArtistOptionsDialogModule_ProvideArtistOptionsDialogUseCaseFactory(
            Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
            Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
        this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
        this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    }

    @Override
    public ArtistOptionsDialogUseCase get() {
        // Both dependencies are fetched anew on every call; the factory holds no built use case.
        return provideArtistOptionsDialogUseCase(userInteractionsRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get());
    }

    public static ArtistOptionsDialogModule_ProvideArtistOptionsDialogUseCaseFactory create(
            Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
            Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
        // Returns a new factory each time, taking the two providers in the order the constructor
        // expects.
        return new ArtistOptionsDialogModule_ProvideArtistOptionsDialogUseCaseFactory(userInteractionsRepositoryProvider, firebaseEngagementUseCaseProvider);
    }

    public static ArtistOptionsDialogUseCase provideArtistOptionsDialogUseCase(
            UserInteractionsRepository userInteractionsRepository,
            FirebaseEngagementUseCase firebaseEngagementUseCase) {
        // Callable directly when both dependencies are already resolved; a null from the module is
        // rejected.
        return Preconditions.checkNotNullFromProvides(ArtistOptionsDialogModule.INSTANCE.provideArtistOptionsDialogUseCase(userInteractionsRepository, firebaseEngagementUseCase));
    }
}
