/*
 * Assembles an AddToPlaylistDialogUseCase from four collaborators: the metadata repository, the
 * music request manager, the user playlist repository and a PlaylistAdditionUseCase. The
 * constructor only stores one provider per collaborator. get() resolves all four and passes them
 * to the static providesAddToPlaylistDialogUseCase, which forwards them to
 * AddToPlaylistDialogModule.INSTANCE and rejects a null result. The static method can also be
 * called directly with ready objects.
 */
package com.fenrofen.di.dialog;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.interfaces.UserPlaylistRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.AddToPlaylistDialogUseCase;
import com.fenrofen.domain.dialog.PlaylistAdditionUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogUseCaseFactory implements Factory<AddToPlaylistDialogUseCase> {
    /**
     * Each of the four provider fields is read only in get(), so no collaborator is created when
     * the factory is.
     */
    private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

    private final Provider<RequestMusicManager> requestMusicManagerProvider;

    private final Provider<UserPlaylistRepository> userPlaylistRepositoryProvider;

    private final Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider;

    public AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogUseCaseFactory(
            Provider<ApaMetaDataRepository> apaRepositoryProvider,
            Provider<RequestMusicManager> requestMusicManagerProvider,
            Provider<UserPlaylistRepository> userPlaylistRepositoryProvider,
            Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider) {
        this.apaRepositoryProvider = apaRepositoryProvider;
        this.requestMusicManagerProvider = requestMusicManagerProvider;
        this.userPlaylistRepositoryProvider = userPlaylistRepositoryProvider;
        this.playlistAdditionUseCaseProvider = playlistAdditionUseCaseProvider;
    }

    @Override
    public AddToPlaylistDialogUseCase get() {
        // Java evaluates arguments left to right, so the providers are queried in this order:
        // repository, request manager, playlist repository, addition use case. If one throws, the
        // later ones are never asked and no use case is built.
        return providesAddToPlaylistDialogUseCase(apaRepositoryProvider.get(), requestMusicManagerProvider.get(), userPlaylistRepositoryProvider.get(), playlistAdditionUseCaseProvider.get());
    }

    public static AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogUseCaseFactory create(
            Provider<ApaMetaDataRepository> apaRepositoryProvider,
            Provider<RequestMusicManager> requestMusicManagerProvider,
            Provider<UserPlaylistRepository> userPlaylistRepositoryProvider,
            Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider) {
        // create() takes the providers in the same order as the constructor; all four provider
        // types differ, so a misordered call does not compile.
        return new AddToPlaylistDialogModule_ProvidesAddToPlaylistDialogUseCaseFactory(apaRepositoryProvider, requestMusicManagerProvider, userPlaylistRepositoryProvider, playlistAdditionUseCaseProvider);
    }

    public static AddToPlaylistDialogUseCase providesAddToPlaylistDialogUseCase(
            ApaMetaDataRepository apaRepository, RequestMusicManager requestMusicManager,
            UserPlaylistRepository userPlaylistRepository, PlaylistAdditionUseCase pauc) {
        // The argument order must match the module method's parameters; a null return raises a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(AddToPlaylistDialogModule.INSTANCE.providesAddToPlaylistDialogUseCase(apaRepository, requestMusicManager, userPlaylistRepository, pauc));
    }
}
