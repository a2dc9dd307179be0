/*
 * Supplies PodcastsRepository through MyMusicPodcastsModule.INSTANCE with no dependencies, so one
 * stateless factory instance can serve every caller.
 */
package com.fenrofen.di.home.new_home.mymusic.podcasts;

import com.fenrofen.domain.repository.mymusic.podcasts.PodcastsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyMusicPodcastsModule_ProvidesPodcastsRepositoryFactory implements Factory<PodcastsRepository> {
  @Override
  public PodcastsRepository get() {
    return providesPodcastsRepository();
  }

  /**
   * With no providers to store, create() returns the shared holder instance rather than a new
   * factory.
   */
  public static MyMusicPodcastsModule_ProvidesPodcastsRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PodcastsRepository providesPodcastsRepository() {
    return Preconditions.checkNotNullFromProvides(MyMusicPodcastsModule.INSTANCE.providesPodcastsRepository());
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first touched. JVM class initialization makes this happen once,
     * even under concurrent create() calls.
     */
    private static final MyMusicPodcastsModule_ProvidesPodcastsRepositoryFactory INSTANCE = new MyMusicPodcastsModule_ProvidesPodcastsRepositoryFactory();

    private InstanceHolder() {}
  }
}
