/*
 * Supplies EditPlaylistViewModel instances to the injector. Six providers are stored at
 * construction, and every get() resolves each of them once and passes the results to newInstance,
 * which invokes the view model's constructor. create builds the factory from providers, and
 * newInstance builds the view model directly from finished objects, so both paths share one
 * construction call. Nothing is kept between calls, so repeated get() calls produce separate view
 * models.
 */
package com.fenrofen.presentation.playlist.edit;

import com.fenrofen.domain.playlist.edit.EditPlaylistExecutorUseCase;
import com.fenrofen.domain.playlist.edit.EditPlaylistInfoUseCase;
import com.fenrofen.domain.playlist.edit.EditPlaylistInitUseCase;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EditPlaylistViewModel_Factory implements Factory<EditPlaylistViewModel> {
  // Each stored provider maps to one view-model constructor argument in the same position, and is
  // resolved only when get() runs.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<EditPlaylistInfoUseCase> editPlaylistInfoUseCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<EditPlaylistInitUseCase> editPlaylistInitUseCaseProvider;

  private final Provider<EditPlaylistExecutorUseCase> editPlaylistExecutorUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public EditPlaylistViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<EditPlaylistInfoUseCase> editPlaylistInfoUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<EditPlaylistInitUseCase> editPlaylistInitUseCaseProvider,
      Provider<EditPlaylistExecutorUseCase> editPlaylistExecutorUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.editPlaylistInfoUseCaseProvider = editPlaylistInfoUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.editPlaylistInitUseCaseProvider = editPlaylistInitUseCaseProvider;
    this.editPlaylistExecutorUseCaseProvider = editPlaylistExecutorUseCaseProvider;
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  @Override
  public EditPlaylistViewModel get() {
    // Providers are resolved left to right. For example, if the third one (the engagement use
    // case) throws, the init, executor and image-manager providers are never called and no view
    // model is created.
    return newInstance(dispatcherProvider.get(), editPlaylistInfoUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), editPlaylistInitUseCaseProvider.get(), editPlaylistExecutorUseCaseProvider.get(), imageManagerRepositoryProvider.get());
  }

  public static EditPlaylistViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<EditPlaylistInfoUseCase> editPlaylistInfoUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<EditPlaylistInitUseCase> editPlaylistInitUseCaseProvider,
      Provider<EditPlaylistExecutorUseCase> editPlaylistExecutorUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new EditPlaylistViewModel_Factory(dispatcherProvider, editPlaylistInfoUseCaseProvider, firebaseEngagementUseCaseProvider, editPlaylistInitUseCaseProvider, editPlaylistExecutorUseCaseProvider, imageManagerRepositoryProvider);
  }

  // Arguments go straight to the constructor in declared order, so any change to
  // EditPlaylistViewModel's parameter list must be mirrored here and in get().
  public static EditPlaylistViewModel newInstance(CoroutineDispatcher dispatcher,
      EditPlaylistInfoUseCase epiuc, FirebaseEngagementUseCase feuc,
      EditPlaylistInitUseCase initUseCase, EditPlaylistExecutorUseCase epeuc,
      ImageManagerRepository repository) {
    return new EditPlaylistViewModel(dispatcher, epiuc, feuc, initUseCase, epeuc, repository);
  }
}
