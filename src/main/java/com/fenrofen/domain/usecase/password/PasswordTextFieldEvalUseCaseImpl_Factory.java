/*
 * Supplies PasswordTextFieldEvalUseCaseImpl, which takes no dependencies, so the factory holds no
 * state and one shared factory object serves all callers through create().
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
public final class PasswordTextFieldEvalUseCaseImpl_Factory implements Factory<PasswordTextFieldEvalUseCaseImpl> {
  @Override
  public PasswordTextFieldEvalUseCaseImpl get() {
    return newInstance();
  }

  public static PasswordTextFieldEvalUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PasswordTextFieldEvalUseCaseImpl newInstance() {
    return new PasswordTextFieldEvalUseCaseImpl();
  }

  public static final class InstanceHolder {
    /**
     * Created the first time InstanceHolder is touched, and JVM class initialization makes that
     * happen once even with concurrent callers; get() still returns a new use case each time.
     */
    private static final PasswordTextFieldEvalUseCaseImpl_Factory INSTANCE = new PasswordTextFieldEvalUseCaseImpl_Factory();

    private InstanceHolder() {}
  }
}
