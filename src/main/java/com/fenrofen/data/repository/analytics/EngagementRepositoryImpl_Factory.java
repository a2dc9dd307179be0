/*
 * Creates EngagementRepositoryImpl for Dagger from a RequestMusicManager plus a
 * PushDeleteTokenTask and a PushAddTokenTask. The providers are kept from construction and only
 * queried when get runs, so building the factory creates none of the dependencies.
 */
package com.fenrofen.data.repository.analytics;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PushAddTokenTask;
import com.alrarix.managers.request.tasks.PushDeleteTokenTask;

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
    "rawtypes"
})
public final class EngagementRepositoryImpl_Factory implements Factory<EngagementRepositoryImpl> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<PushDeleteTokenTask> pushDeleteTokenTaskProvider;

  private final Provider<PushAddTokenTask> pushAddTokenTaskProvider;

  public EngagementRepositoryImpl_Factory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PushDeleteTokenTask> pushDeleteTokenTaskProvider,
      Provider<PushAddTokenTask> pushAddTokenTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.pushDeleteTokenTaskProvider = pushDeleteTokenTaskProvider;
    this.pushAddTokenTaskProvider = pushAddTokenTaskProvider;
  }

  // Each call asks all three providers in turn (manager, delete task, add task) and returns a
  // fresh repository. If an earlier provider throws, the later ones are not called.
  @Override
  public EngagementRepositoryImpl get() {
    return newInstance(requestMusicManagerProvider.get(), pushDeleteTokenTaskProvider.get(), pushAddTokenTaskProvider.get());
  }

  public static EngagementRepositoryImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PushDeleteTokenTask> pushDeleteTokenTaskProvider,
      Provider<PushAddTokenTask> pushAddTokenTaskProvider) {
    return new EngagementRepositoryImpl_Factory(requestMusicManagerProvider, pushDeleteTokenTaskProvider, pushAddTokenTaskProvider);
  }

  // Takes the delete task before the add task, the same order used by get and the repository
  // constructor. Both are distinct types, so a swapped call does not compile.
  public static EngagementRepositoryImpl newInstance(RequestMusicManager requestMusicManager,
      PushDeleteTokenTask pushDeleteTokenTask, PushAddTokenTask pushAddTokenTask) {
    return new EngagementRepositoryImpl(requestMusicManager, pushDeleteTokenTask, pushAddTokenTask);
  }
}
