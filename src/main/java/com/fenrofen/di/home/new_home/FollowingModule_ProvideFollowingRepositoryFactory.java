/*
 * Supplies a FollowingRepository: get() reads a Context from the held provider and passes it to
 * FollowingModule.INSTANCE.provideFollowingRepository. The static create wraps a Context provider,
 * and the static provideFollowingRepository takes a Context directly.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.repository.interfaces.FollowingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata ties the Context parameter to the Hilt application Context binding, and
 * the empty scope means the result is not cached here.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FollowingModule_ProvideFollowingRepositoryFactory implements Factory<FollowingRepository> {
  private final Provider<Context> contextProvider;

  public FollowingModule_ProvideFollowingRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FollowingRepository get() {
    // The module method runs on each call; any reuse of one repository across callers has to come
    // from a scope on the binding or from the module itself.
    return provideFollowingRepository(contextProvider.get());
  }

  public static FollowingModule_ProvideFollowingRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new FollowingModule_ProvideFollowingRepositoryFactory(contextProvider);
  }

  public static FollowingRepository provideFollowingRepository(Context context) {
    // A null result from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(FollowingModule.INSTANCE.provideFollowingRepository(context));
  }
}
