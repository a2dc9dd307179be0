/*
 * Assembles an AlbumOptionsDialogUseCase from six dependencies: the metadata repository, the
 * player manager, the album repository, a coroutine dispatcher, the user interactions repository
 * and the engagement use case. The constructor stores one provider for each. get() resolves all
 * six and hands them to the static providesAlbumOptionsUseCase, which forwards them in the same
 * order to AlbumOptionsDialogModule.INSTANCE and rejects a null result. The dispatcher is the only
 * input bound under a qualifier.
 */
package com.fenrofen.di.dialog;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.AlbumOptionsDialogUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.MainDispatcher")
@DaggerGenerated
public final class AlbumOptionsDialogModule_ProvidesAlbumOptionsUseCaseFactory implements Factory<AlbumOptionsDialogUseCase> {
    private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

    private final Provider<PlayerMusicManager> playerMusicManagerProvider;

    private final Provider<AlbumRepository> albumRepositoryProvider;

    /**
     * Supplies the dispatcher handed to the use case; like the other inputs, it is resolved on
     * each get() call.
     */
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

    private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

    public AlbumOptionsDialogModule_ProvidesAlbumOptionsUseCaseFactory(
            Provider<ApaMetaDataRepository> apaRepositoryProvider,
            Provider<PlayerMusicManager> playerMusicManagerProvider,
            Provider<AlbumRepository> albumRepositoryProvider,
            Provider<CoroutineDispatcher> dispatcherProvider,
            Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
            Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
        this.apaRepositoryProvider = apaRepositoryProvider;
        this.playerMusicManagerProvider = playerMusicManagerProvider;
        this.albumRepositoryProvider = albumRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
        this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    }

    @Override
    public AlbumOptionsDialogUseCase get() {
        // Arguments are evaluated left to right, so the six providers are queried in parameter
        // order. An exception from one stops the rest, and no use case is built.
        return providesAlbumOptionsUseCase(apaRepositoryProvider.get(), playerMusicManagerProvider.get(), albumRepositoryProvider.get(), dispatcherProvider.get(), userInteractionsRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get());
    }

    public static AlbumOptionsDialogModule_ProvidesAlbumOptionsUseCaseFactory create(
            Provider<ApaMetaDataRepository> apaRepositoryProvider,
            Provider<PlayerMusicManager> playerMusicManagerProvider,
            Provider<AlbumRepository> albumRepositoryProvider,
            Provider<CoroutineDispatcher> dispatcherProvider,
            Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
            Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
        // The parameters of create() follow the constructor's order exactly; all six provider
        // types differ, so the compiler rejects a misordered call.
        return new AlbumOptionsDialogModule_ProvidesAlbumOptionsUseCaseFactory(apaRepositoryProvider, playerMusicManagerProvider, albumRepositoryProvider, dispatcherProvider, userInteractionsRepositoryProvider, firebaseEngagementUseCaseProvider);
    }

    public static AlbumOptionsDialogUseCase providesAlbumOptionsUseCase(
            ApaMetaDataRepository apaRepository, PlayerMusicManager playerMusicManager,
            AlbumRepository albumRepository, CoroutineDispatcher dispatcher,
            UserInteractionsRepository userInteractionsRepository,
            FirebaseEngagementUseCase firebaseEngagementUseCase) {
        // The module method must take these six arguments in this order; a null return raises a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(AlbumOptionsDialogModule.INSTANCE.providesAlbumOptionsUseCase(apaRepository, playerMusicManager, albumRepository, dispatcher, userInteractionsRepository, firebaseEngagementUseCase));
    }
}
