/*
 * Assembles an EditPlaylistExecutorUseCase from the application Context, an
 * ErrorDialogLabelUseCase and a UserPlaylistRepository by handing them to PlaylistEditModule's
 * INSTANCE. The three providers are kept unresolved until get(), which fetches each once and calls
 * the static providesEditPlaylistExecutorUseCase. The result is checked for null but not cached,
 * so repeated get() calls reach the module each time.
 */
package com.fenrofen.di.playlist.edit;

import android.content.Context;

import com.alrarix.repository.interfaces.UserPlaylistRepository;
import com.fenrofen.domain.playlist.edit.EditPlaylistExecutorUseCase;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier string marks the Context dependency as the one bound under Hilt's
 * ApplicationContext qualifier.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PlaylistEditModule_ProvidesEditPlaylistExecutorUseCaseFactory implements Factory<EditPlaylistExecutorUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider;

  private final Provider<UserPlaylistRepository> userPlaylistRepositoryProvider;

  public PlaylistEditModule_ProvidesEditPlaylistExecutorUseCaseFactory(
      Provider<Context> contextProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider,
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.errorDialogLabelUseCaseProvider = errorDialogLabelUseCaseProvider;
    this.userPlaylistRepositoryProvider = userPlaylistRepositoryProvider;
  }

  @Override
  public EditPlaylistExecutorUseCase get() {
    // Argument order must match providesEditPlaylistExecutorUseCase: context first, then the error
    // label use case, then the repository.
    return providesEditPlaylistExecutorUseCase(contextProvider.get(), errorDialogLabelUseCaseProvider.get(), userPlaylistRepositoryProvider.get());
  }

  public static PlaylistEditModule_ProvidesEditPlaylistExecutorUseCaseFactory create(
      Provider<Context> contextProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider,
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    // create() behaves like the constructor and resolves no provider.
    return new PlaylistEditModule_ProvidesEditPlaylistExecutorUseCaseFactory(contextProvider, errorDialogLabelUseCaseProvider, userPlaylistRepositoryProvider);
  }

  public static EditPlaylistExecutorUseCase providesEditPlaylistExecutorUseCase(Context context,
      ErrorDialogLabelUseCase edluc, UserPlaylistRepository repository) {
    // The module result passes through checkNotNullFromProvides, which throws NullPointerException
    // on null.
    return Preconditions.checkNotNullFromProvides(PlaylistEditModule.INSTANCE.providesEditPlaylistExecutorUseCase(context, edluc, repository));
  }
}
