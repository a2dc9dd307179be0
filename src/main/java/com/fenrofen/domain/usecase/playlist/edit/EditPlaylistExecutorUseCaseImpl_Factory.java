/*
 * Produces EditPlaylistExecutorUseCaseImpl objects from three providers: an Android Context, the
 * error dialog label use case and the user playlist repository. The factory stores the providers,
 * and each get() call resolves them in that order and passes the results through newInstance to
 * the constructor, so every call returns a new executor use case.
 */
package com.fenrofen.domain.usecase.playlist.edit;

import android.content.Context;

import com.alrarix.repository.interfaces.UserPlaylistRepository;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EditPlaylistExecutorUseCaseImpl_Factory implements Factory<EditPlaylistExecutorUseCaseImpl> {
  /**
   * Kept as a provider rather than as a Context value, so the Context is looked up again each time
   * get() builds an executor.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider;

  private final Provider<UserPlaylistRepository> userPlaylistRepositoryProvider;

  public EditPlaylistExecutorUseCaseImpl_Factory(Provider<Context> contextProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider,
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.errorDialogLabelUseCaseProvider = errorDialogLabelUseCaseProvider;
    this.userPlaylistRepositoryProvider = userPlaylistRepositoryProvider;
  }

  @Override
  public EditPlaylistExecutorUseCaseImpl get() {
    return newInstance(
        contextProvider.get(),
        errorDialogLabelUseCaseProvider.get(),
        userPlaylistRepositoryProvider.get());
  }

  public static EditPlaylistExecutorUseCaseImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider,
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    return new EditPlaylistExecutorUseCaseImpl_Factory(contextProvider, errorDialogLabelUseCaseProvider, userPlaylistRepositoryProvider);
  }

  /**
   * Parameter order here is the same as in get(), in the static create() and in the constructor
   * call below, and all four must stay aligned.
   */
  public static EditPlaylistExecutorUseCaseImpl newInstance(Context context,
      ErrorDialogLabelUseCase errorDialogLabelUseCase,
      UserPlaylistRepository userPlaylistRepository) {
    return new EditPlaylistExecutorUseCaseImpl(context, errorDialogLabelUseCase, userPlaylistRepository);
  }
}
