/*
 * Builds ValidateValidateLengthUseCaseImpl with its no-argument constructor. get() delegates to
 * newInstance, so a fresh object comes back on each call.
 */
package com.fenrofen.domain.usecase.new_password;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ValidateValidateLengthUseCaseImpl_Factory implements Factory<ValidateValidateLengthUseCaseImpl> {
  @Override
  public ValidateValidateLengthUseCaseImpl get() {
    return newInstance();
  }

  public static ValidateValidateLengthUseCaseImpl_Factory create() {
    // Returns the one shared factory. Since the factory has no fields, sharing it carries no state
    // between callers, while the use cases it makes are still separate.
    return InstanceHolder.INSTANCE;
  }

  public static ValidateValidateLengthUseCaseImpl newInstance() {
    return new ValidateValidateLengthUseCaseImpl();
  }

  public static final class InstanceHolder {
    private static final ValidateValidateLengthUseCaseImpl_Factory INSTANCE = new ValidateValidateLengthUseCaseImpl_Factory();

    private InstanceHolder() {}
  }
}
