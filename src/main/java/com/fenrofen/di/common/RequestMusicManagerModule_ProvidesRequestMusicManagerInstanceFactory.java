/*
 * Supplies a RequestMusicManager from RequestMusicManagerModule. The module takes no inputs, so
 * one shared factory instance with no state serves every caller.
 */
package com.fenrofen.di.common;

import com.alrarix.managers.request.RequestMusicManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RequestMusicManagerModule_ProvidesRequestMusicManagerInstanceFactory implements Factory<RequestMusicManager> {
  @Override
  public RequestMusicManager get() {
    return providesRequestMusicManagerInstance();
  }

  public static RequestMusicManagerModule_ProvidesRequestMusicManagerInstanceFactory create() {
    // Every create() call returns the same holder instance rather than allocating a new factory.
    return InstanceHolder.INSTANCE;
  }

  public static RequestMusicManager providesRequestMusicManagerInstance() {
    return Preconditions.checkNotNullFromProvides(RequestMusicManagerModule.INSTANCE.providesRequestMusicManagerInstance());
  }

  /**
   * The JVM initializes this holder class on first access to INSTANCE, which creates the factory
   * lazily and thread-safely. The private constructor keeps the holder from being instantiated.
   */
  public static final class InstanceHolder {
    private static final RequestMusicManagerModule_ProvidesRequestMusicManagerInstanceFactory INSTANCE = new RequestMusicManagerModule_ProvidesRequestMusicManagerInstanceFactory();

    private InstanceHolder() {
    }
  }
}
