/*
 * Makes ValidateValidateUpperCaseLowerCaseUseCaseImpl objects without any dependencies. get()
 * forwards to newInstance, which calls the no-argument constructor, so each request gets a
 * distinct use case.
 */
package com.fenrofen.domain.usecase.new_password;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ValidateValidateUpperCaseLowerCaseUseCaseImpl_Factory implements Factory<ValidateValidateUpperCaseLowerCaseUseCaseImpl> {
  @Override
  public ValidateValidateUpperCaseLowerCaseUseCaseImpl get() {
    return newInstance();
  }

  public static ValidateValidateUpperCaseLowerCaseUseCaseImpl_Factory create() {
    // Every call returns the same factory from InstanceHolder. The holder class loads lazily, so
    // the factory exists only after its first access.
    return InstanceHolder.INSTANCE;
  }

  public static ValidateValidateUpperCaseLowerCaseUseCaseImpl newInstance() {
    return new ValidateValidateUpperCaseLowerCaseUseCaseImpl();
  }

  public static final class InstanceHolder {
    private static final ValidateValidateUpperCaseLowerCaseUseCaseImpl_Factory INSTANCE = new ValidateValidateUpperCaseLowerCaseUseCaseImpl_Factory();

    private InstanceHolder() {}
  }
}
