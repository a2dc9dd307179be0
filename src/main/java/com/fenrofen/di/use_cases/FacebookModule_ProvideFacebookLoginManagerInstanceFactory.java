/*
 * Supplies a Facebook LoginManager through FacebookModule. With no dependencies the factory is
 * stateless and is shared through a lazily created holder instance.
 */
package com.fenrofen.di.use_cases;

import com.facebook.login.LoginManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class FacebookModule_ProvideFacebookLoginManagerInstanceFactory implements Factory<LoginManager> {
  @Override
  public LoginManager get() {
    // Calls the module every time; whether the same LoginManager comes back depends on the module
    // method, not on this class.
    return provideFacebookLoginManagerInstance();
  }

  public static FacebookModule_ProvideFacebookLoginManagerInstanceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoginManager provideFacebookLoginManagerInstance() {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(FacebookModule.INSTANCE.provideFacebookLoginManagerInstance());
  }

  public static final class InstanceHolder {
    private static final FacebookModule_ProvideFacebookLoginManagerInstanceFactory INSTANCE = new FacebookModule_ProvideFacebookLoginManagerInstanceFactory();

    private InstanceHolder() {}
  }
}
