/*
 * Provides a User to Dagger by passing the application Context to UserModule and returning the
 * result after a null check.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.draralor.imk.model.User;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class UserModule_ProvidesUserFactory implements Factory<User> {
  private final Provider<Context> contextProvider;

  public UserModule_ProvidesUserFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public User get() {
    // No User is kept here. Every get() asks the Context provider and the module afresh, so
    // whether callers share one User is decided by the module.
    return providesUser(contextProvider.get());
  }

  public static UserModule_ProvidesUserFactory create(Provider<Context> contextProvider) {
    return new UserModule_ProvidesUserFactory(contextProvider);
  }

  public static User providesUser(Context context) {
    return Preconditions.checkNotNullFromProvides(UserModule.INSTANCE.providesUser(context));
  }
}
