/*
 * Supplies the login task type named in the class declaration from LoginTaskModule's shared
 * INSTANCE, the same static object used by LoginTaskModule_ProvidesLoginTaskByMsisdnFactory but
 * reached through its providesLoginTaskModule method.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.LoginByFacebookTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class LoginTaskModule_ProvidesLoginTaskModuleFactory implements Factory<LoginByFacebookTask> {
  /**
   * Queried on each get() call rather than at construction, so Context resolution is deferred
   * until a task is requested.
   */
  private final Provider<Context> contextProvider;

  public LoginTaskModule_ProvidesLoginTaskModuleFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginByFacebookTask get() {
    return providesLoginTaskModule(contextProvider.get());
  }

  public static LoginTaskModule_ProvidesLoginTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new LoginTaskModule_ProvidesLoginTaskModuleFactory(contextProvider);
  }

  public static LoginByFacebookTask providesLoginTaskModule(Context context) {
    // A null module result throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(LoginTaskModule.INSTANCE.providesLoginTaskModule(context));
  }
}
