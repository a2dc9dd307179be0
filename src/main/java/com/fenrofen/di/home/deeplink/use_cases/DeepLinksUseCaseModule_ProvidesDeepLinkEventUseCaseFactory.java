/*
 * Dagger factory for DeepLinkEventUseCase that combines a RequestMusicManager with a
 * TopEventDetailTask through DeepLinksUseCaseModule's singleton. The two providers are captured in
 * the constructor. On each get() they are resolved, passed to the static provider method and the
 * module's result is null-checked before it is returned. No instance is kept, so each call builds
 * a new use case.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.TopEventDetailTask;
import com.fenrofen.domain.home.deeplink.DeepLinkEventUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeepLinksUseCaseModule_ProvidesDeepLinkEventUseCaseFactory implements Factory<DeepLinkEventUseCase> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  // The event task is resolved on every get(), so whether instances are shared depends on the
  // scope of its own binding.
  private final Provider<TopEventDetailTask> topEventDetailTaskProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkEventUseCaseFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<TopEventDetailTask> topEventDetailTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.topEventDetailTaskProvider = topEventDetailTaskProvider;
  }

  @Override
  public DeepLinkEventUseCase get() {
    // Left-to-right argument evaluation resolves the manager before the task, so an exception in
    // the manager provider stops the task from being fetched.
    return providesDeepLinkEventUseCase(requestMusicManagerProvider.get(), topEventDetailTaskProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkEventUseCaseFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<TopEventDetailTask> topEventDetailTaskProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkEventUseCaseFactory(requestMusicManagerProvider, topEventDetailTaskProvider);
  }

  public static DeepLinkEventUseCase providesDeepLinkEventUseCase(
      RequestMusicManager requestMusicManager, TopEventDetailTask topEventDetailTask) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkEventUseCase(requestMusicManager, topEventDetailTask));
  }
}
