/*
 * Produces a RecoverButtonClickUseCase wired with ApaMetaDataRepository, a PasswordRecoveryTask
 * and a RequestMusicManager. Construction only saves the three providers. get() resolves them in
 * parameter order and hands them to RecoverUseCasesModule.INSTANCE, checking that the result is
 * non-null.
 */
package com.fenrofen.di.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PasswordRecoveryTask;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.recover.RecoverButtonClickUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class RecoverUseCasesModule_ProvideRecoverButtonClickUseCaseFactory implements Factory<RecoverButtonClickUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * Supplies the PasswordRecoveryTask. Like the other two providers, it is queried once per get()
   * and never at construction.
   */
  private final Provider<PasswordRecoveryTask> taskProvider;

  private final Provider<RequestMusicManager> requestsMusicManagerProvider;

  public RecoverUseCasesModule_ProvideRecoverButtonClickUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PasswordRecoveryTask> taskProvider,
      Provider<RequestMusicManager> requestsMusicManagerProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.taskProvider = taskProvider;
    this.requestsMusicManagerProvider = requestsMusicManagerProvider;
  }

  @Override
  public RecoverButtonClickUseCase get() {
    // Each invocation makes three provider calls, so calling get() twice asks each provider twice.
    // Any reuse of the objects must come from the providers themselves.
    return provideRecoverButtonClickUseCase(apaMetaDataRepositoryProvider.get(), taskProvider.get(), requestsMusicManagerProvider.get());
  }

  public static RecoverUseCasesModule_ProvideRecoverButtonClickUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PasswordRecoveryTask> taskProvider,
      Provider<RequestMusicManager> requestsMusicManagerProvider) {
    return new RecoverUseCasesModule_ProvideRecoverButtonClickUseCaseFactory(apaMetaDataRepositoryProvider, taskProvider, requestsMusicManagerProvider);
  }

  /**
   * Callable without the factory when the three objects are already at hand. The argument order
   * matches the module method it forwards to.
   */
  public static RecoverButtonClickUseCase provideRecoverButtonClickUseCase(
      ApaMetaDataRepository apaMetaDataRepository, PasswordRecoveryTask task,
      RequestMusicManager requestsMusicManager) {
    // A null from RecoverUseCasesModule becomes a NullPointerException rather than a null use
    // case.
    return Preconditions.checkNotNullFromProvides(RecoverUseCasesModule.INSTANCE.provideRecoverButtonClickUseCase(apaMetaDataRepository, task, requestsMusicManager));
  }
}
