/*
 * Supplies LoginByEmailGatewayTask objects through LoginByEmailTaskModule's shared INSTANCE. The
 * Context comes from a provider that is queried only inside get(), so building the factory with
 * create does not yet resolve any Context.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.LoginByEmailGatewayTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class LoginByEmailTaskModule_ProvideLoginByEmailTaskModuleFactory implements Factory<LoginByEmailGatewayTask> {
  /**
   * Held for the factory's lifetime and queried once per get() call.
   */
  private final Provider<Context> contextProvider;

  public LoginByEmailTaskModule_ProvideLoginByEmailTaskModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginByEmailGatewayTask get() {
    return provideLoginByEmailTaskModule(contextProvider.get());
  }

  public static LoginByEmailTaskModule_ProvideLoginByEmailTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new LoginByEmailTaskModule_ProvideLoginByEmailTaskModuleFactory(contextProvider);
  }

  /**
   * Lets callers build the task from a Context they already hold, skipping the provider; the null
   * check still applies.
   */
  public static LoginByEmailGatewayTask provideLoginByEmailTaskModule(Context context) {
    return Preconditions.checkNotNullFromProvides(LoginByEmailTaskModule.INSTANCE.provideLoginByEmailTaskModule(context));
  }
}
