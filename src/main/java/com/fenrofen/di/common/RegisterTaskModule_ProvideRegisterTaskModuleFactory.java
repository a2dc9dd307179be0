/*
 * Builds a RegisterTask for Dagger by passing the application Context to RegisterTaskModule's
 * provides method.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.tasks.RegisterTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class RegisterTaskModule_ProvideRegisterTaskModuleFactory implements Factory<RegisterTask> {
  private final Provider<Context> contextProvider;

  public RegisterTaskModule_ProvideRegisterTaskModuleFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RegisterTask get() {
    // The Context is fetched from the provider at this point, so a fresh lookup happens on every
    // get() and the factory itself holds no RegisterTask.
    return provideRegisterTaskModule(contextProvider.get());
  }

  public static RegisterTaskModule_ProvideRegisterTaskModuleFactory create(
      Provider<Context> contextProvider) {
    return new RegisterTaskModule_ProvideRegisterTaskModuleFactory(contextProvider);
  }

  public static RegisterTask provideRegisterTaskModule(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(RegisterTaskModule.INSTANCE.provideRegisterTaskModule(context));
  }
}
