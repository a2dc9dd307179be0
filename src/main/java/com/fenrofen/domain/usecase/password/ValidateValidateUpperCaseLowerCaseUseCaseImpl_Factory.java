/*
 * Supplies ValidateValidateUpperCaseLowerCaseUseCaseImpl, which has no dependencies, so the
 * factory keeps no providers, create() always returns the same shared instance, and get() simply
 * forwards to newInstance.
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
public final class ValidateValidateUpperCaseLowerCaseUseCaseImpl_Factory implements Factory<ValidateValidateUpperCaseLowerCaseUseCaseImpl> {
  @Override
  public ValidateValidateUpperCaseLowerCaseUseCaseImpl get() {
    return newInstance();
  }

  public static ValidateValidateUpperCaseLowerCaseUseCaseImpl_Factory create() {
    // Reading INSTANCE here is what triggers loading InstanceHolder; before the first call no
    // factory object exists.
    return InstanceHolder.INSTANCE;
  }

  public static ValidateValidateUpperCaseLowerCaseUseCaseImpl newInstance() {
    return new ValidateValidateUpperCaseLowerCaseUseCaseImpl();
  }

  public static final class InstanceHolder {
    /**
     * The private holder constructor keeps the class from being instantiated, so this field stays
     * the only factory, and the JVM builds it once, safely across threads.
     */
    private static final ValidateValidateUpperCaseLowerCaseUseCaseImpl_Factory INSTANCE = new ValidateValidateUpperCaseLowerCaseUseCaseImpl_Factory();

    private InstanceHolder() {}
  }
}
