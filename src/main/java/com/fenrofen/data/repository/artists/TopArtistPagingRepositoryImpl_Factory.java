/*
 * Wires TopArtistPagingRepositoryImpl for Dagger by resolving an ArtistTopTask from its provider
 * and passing it straight to the repository constructor.
 */
package com.fenrofen.data.repository.artists;

import com.alrarix.managers.request.tasks.ArtistTopTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TopArtistPagingRepositoryImpl_Factory implements Factory<TopArtistPagingRepositoryImpl> {
  private final Provider<ArtistTopTask> taskProvider;

  public TopArtistPagingRepositoryImpl_Factory(Provider<ArtistTopTask> taskProvider) {
    this.taskProvider = taskProvider;
  }

  // A new repository is constructed on each call. Whether the ArtistTopTask is shared between them
  // depends on the provider's binding.
  @Override
  public TopArtistPagingRepositoryImpl get() {
    return newInstance(taskProvider.get());
  }

  public static TopArtistPagingRepositoryImpl_Factory create(Provider<ArtistTopTask> taskProvider) {
    return new TopArtistPagingRepositoryImpl_Factory(taskProvider);
  }

  // Lets callers build the repository from an existing task without going through any provider.
  public static TopArtistPagingRepositoryImpl newInstance(ArtistTopTask task) {
    return new TopArtistPagingRepositoryImpl(task);
  }
}
