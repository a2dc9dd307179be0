/*
 * Supplies LoginByMSISDNTask objects by resolving the qualified application Context in get() and
 * passing it to LoginTaskModule's shared INSTANCE through the static providesLoginTaskByMsisdn.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.LoginByMSISDNTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Marks the Context input with Hilt's ApplicationContext qualifier; the empty scope means the
 * factory does no caching.
 */
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class LoginTaskModule_ProvidesLoginTaskByMsisdnFactory implements Factory<LoginByMSISDNTask> {
  private final Provider<Context> contextProvider;

  public LoginTaskModule_ProvidesLoginTaskByMsisdnFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginByMSISDNTask get() {
    return providesLoginTaskByMsisdn(contextProvider.get());
  }

  public static LoginTaskModule_ProvidesLoginTaskByMsisdnFactory create(
      Provider<Context> contextProvider) {
    return new LoginTaskModule_ProvidesLoginTaskByMsisdnFactory(contextProvider);
  }

  public static LoginByMSISDNTask providesLoginTaskByMsisdn(Context context) {
    // Rejects a null from the module with NullPointerException, so callers always receive a task
    // object.
    return Preconditions.checkNotNullFromProvides(LoginTaskModule.INSTANCE.providesLoginTaskByMsisdn(context));
  }
}
