/*
 * Assembles a RecoverButtonClickUseCaseImpl from three dependencies: get() asks each stored
 * provider for a value, then newInstance() hands them to the constructor in the order repository,
 * task, manager. create() wraps a set of providers, and newInstance() can also be called directly
 * when the dependencies are already at hand.
 */
package com.fenrofen.domain.usecase.recover;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PasswordRecoveryTask;
import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RecoverButtonClickUseCaseImpl_Factory implements Factory<RecoverButtonClickUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  // A PasswordRecoveryTask is requested on every get() call, so each use case built here gets its
  // own task unless this provider is bound to return a shared one.
  private final Provider<PasswordRecoveryTask> taskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public RecoverButtonClickUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PasswordRecoveryTask> taskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.taskProvider = taskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public RecoverButtonClickUseCaseImpl get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order, and
    // one that throws stops construction before the later ones run.
    return newInstance(apaRepositoryProvider.get(), taskProvider.get(), requestMusicManagerProvider.get());
  }

  public static RecoverButtonClickUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PasswordRecoveryTask> taskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new RecoverButtonClickUseCaseImpl_Factory(apaRepositoryProvider, taskProvider, requestMusicManagerProvider);
  }

  public static RecoverButtonClickUseCaseImpl newInstance(ApaMetaDataRepository apaRepository,
      PasswordRecoveryTask task, RequestMusicManager requestMusicManager) {
    return new RecoverButtonClickUseCaseImpl(apaRepository, task, requestMusicManager);
  }
}
