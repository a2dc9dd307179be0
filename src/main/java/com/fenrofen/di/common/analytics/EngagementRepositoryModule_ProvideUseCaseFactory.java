/*
 * Supplies an EngagementRepository by pulling a RequestMusicManager, a PushDeleteTokenTask and a
 * PushAddTokenTask from their providers and passing them to the provideUseCase method on
 * EngagementRepositoryModule's INSTANCE. Callers can use the factory in two ways: build it with
 * create and call get, or call the static provideUseCase directly with arguments they already
 * hold. Both routes end in the same null check. The factory stores only the three providers and
 * keeps no repository between calls.
 */
package com.fenrofen.di.common.analytics;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PushAddTokenTask;
import com.alrarix.managers.request.tasks.PushDeleteTokenTask;
import com.fenrofen.data.repository.analytics.EngagementRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EngagementRepositoryModule_ProvideUseCaseFactory implements Factory<EngagementRepository> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<PushDeleteTokenTask> pushDeleteTokenTaskProvider;

  private final Provider<PushAddTokenTask> pushAddTokenTaskProvider;

  public EngagementRepositoryModule_ProvideUseCaseFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PushDeleteTokenTask> pushDeleteTokenTaskProvider,
      Provider<PushAddTokenTask> pushAddTokenTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.pushDeleteTokenTaskProvider = pushDeleteTokenTaskProvider;
    this.pushAddTokenTaskProvider = pushAddTokenTaskProvider;
  }

  @Override
  public EngagementRepository get() {
    // Each call asks all three providers again, left to right in argument order, and builds a
    // fresh repository, so any reuse of one instance must come from how the component scopes the
    // binding.
    return provideUseCase(requestMusicManagerProvider.get(), pushDeleteTokenTaskProvider.get(), pushAddTokenTaskProvider.get());
  }

  public static EngagementRepositoryModule_ProvideUseCaseFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PushDeleteTokenTask> pushDeleteTokenTaskProvider,
      Provider<PushAddTokenTask> pushAddTokenTaskProvider) {
    return new EngagementRepositoryModule_ProvideUseCaseFactory(requestMusicManagerProvider, pushDeleteTokenTaskProvider, pushAddTokenTaskProvider);
  }

  public static EngagementRepository provideUseCase(RequestMusicManager requestMusicManager,
      PushDeleteTokenTask pushDeleteTokenTask, PushAddTokenTask pushAddTokenTask) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null repository never reaches the code that injects it.
    return Preconditions.checkNotNullFromProvides(EngagementRepositoryModule.INSTANCE.provideUseCase(requestMusicManager, pushDeleteTokenTask, pushAddTokenTask));
  }
}
