/*
 * Supplies a PodcastRepository by resolving the application Context and handing it to the
 * PodcastModule INSTANCE. PodcastModule_ProvidePodcastUseCaseFactory consumes the same type. Each
 * get() calls the module again, since no scope is recorded.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.podcast.model.PodcastRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PodcastModule_ProvidePodcastRepositoryFactory implements Factory<PodcastRepository> {
  /**
   * Resolved at get() time only.
   */
  private final Provider<Context> contextProvider;

  public PodcastModule_ProvidePodcastRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PodcastRepository get() {
    return providePodcastRepository(contextProvider.get());
  }

  public static PodcastModule_ProvidePodcastRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new PodcastModule_ProvidePodcastRepositoryFactory(contextProvider);
  }

  /**
   * A null from the module causes checkNotNullFromProvides to throw.
   */
  public static PodcastRepository providePodcastRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(PodcastModule.INSTANCE.providePodcastRepository(context));
  }
}
