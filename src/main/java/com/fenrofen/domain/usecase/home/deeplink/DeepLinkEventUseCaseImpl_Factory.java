/*
 * Builds DeepLinkEventUseCaseImpl objects for Dagger from a RequestMusicManager provider and a
 * TopEventDetailTask provider. The constructor or create() only stores the two providers. Later,
 * get() resolves both in order and hands them to newInstance, which calls the use case's
 * constructor.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.TopEventDetailTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkEventUseCaseImpl_Factory implements Factory<DeepLinkEventUseCaseImpl> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  /**
   * The task is obtained from this provider once for each use case. Whether repeated get() calls
   * share a task is decided by the provider, not here.
   */
  private final Provider<TopEventDetailTask> topEventDetailTaskProvider;

  public DeepLinkEventUseCaseImpl_Factory(Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<TopEventDetailTask> topEventDetailTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.topEventDetailTaskProvider = topEventDetailTaskProvider;
  }

  @Override
  public DeepLinkEventUseCaseImpl get() {
    // The manager is resolved first because Java evaluates arguments left to right. A failure
    // there stops the task provider from being called. A new use case is returned each time.
    return newInstance(requestMusicManagerProvider.get(), topEventDetailTaskProvider.get());
  }

  public static DeepLinkEventUseCaseImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<TopEventDetailTask> topEventDetailTaskProvider) {
    return new DeepLinkEventUseCaseImpl_Factory(requestMusicManagerProvider, topEventDetailTaskProvider);
  }

  /**
   * Callers with ready objects can build the use case here. The argument order is manager, then
   * task, matching the constructor.
   */
  public static DeepLinkEventUseCaseImpl newInstance(RequestMusicManager requestMusicManager,
      TopEventDetailTask topEventDetailTask) {
    return new DeepLinkEventUseCaseImpl(requestMusicManager, topEventDetailTask);
  }
}
