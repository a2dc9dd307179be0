/*
 * Supplies ValidateValidateLengthUseCaseImpl, which needs no dependencies, so create() hands out
 * one shared stateless factory instead of allocating a factory per caller.
 */
package com.fenrofen.domain.usecase.password;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ValidateValidateLengthUseCaseImpl_Factory implements Factory<ValidateValidateLengthUseCaseImpl> {
  @Override
  public ValidateValidateLengthUseCaseImpl get() {
    return newInstance();
  }

  public static ValidateValidateLengthUseCaseImpl_Factory create() {
    // The holder class is initialized lazily and only once by the JVM, so every call returns the
    // same factory, while the use case objects from get() are new each time.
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
