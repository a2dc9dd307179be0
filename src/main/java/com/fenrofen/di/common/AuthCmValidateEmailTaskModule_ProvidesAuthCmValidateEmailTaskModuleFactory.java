/*
 * Supplies AuthCmValidateEmailTask objects by delegating to the AuthCmValidateEmailTaskModule
 * singleton. get() fetches a Context from its provider and passes it to the static
 * providesAuthCmValidateEmailTaskModule, which calls the module and null-checks the result.
 * create() builds the factory from a context provider.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.AuthCmValidateEmailTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata records that the injected Context is the one marked as the application
 * context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AuthCmValidateEmailTaskModule_ProvidesAuthCmValidateEmailTaskModuleFactory implements Factory<AuthCmValidateEmailTask> {
  private final Provider<Context> contextProvider;

  public AuthCmValidateEmailTaskModule_ProvidesAuthCmValidateEmailTaskModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthCmValidateEmailTask get() {
    // No instance is kept, so each call asks the module for a task again.
    return providesAuthCmValidateEmailTaskModule(contextProvider.get());
  }

  public static AuthCmValidateEmailTaskModule_ProvidesAuthCmValidateEmailTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new AuthCmValidateEmailTaskModule_ProvidesAuthCmValidateEmailTaskModuleFactory(contextProvider);
  }

  public static AuthCmValidateEmailTask providesAuthCmValidateEmailTaskModule(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive a null task.
    return Preconditions.checkNotNullFromProvides(AuthCmValidateEmailTaskModule.INSTANCE.providesAuthCmValidateEmailTaskModule(context));
  }
}
