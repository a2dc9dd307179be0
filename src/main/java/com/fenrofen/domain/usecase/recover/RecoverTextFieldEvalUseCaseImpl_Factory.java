/*
 * Creates RecoverTextFieldEvalUseCaseImpl, which takes no dependencies, so the factory keeps no
 * state and create() always returns one shared factory, while get() still builds a new use case on
 * every call.
 */
package com.fenrofen.domain.usecase.recover;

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
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RecoverTextFieldEvalUseCaseImpl_Factory implements Factory<RecoverTextFieldEvalUseCaseImpl> {
  @Override
  public RecoverTextFieldEvalUseCaseImpl get() {
    return newInstance();
  }

  public static RecoverTextFieldEvalUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecoverTextFieldEvalUseCaseImpl newInstance() {
    return new RecoverTextFieldEvalUseCaseImpl();
  }

  // Holds the shared factory: the JVM initializes this class, and so builds INSTANCE, only when
  // create() first touches it. The private constructor keeps the holder itself from being
  // instantiated.
  public static final class InstanceHolder {
    private static final RecoverTextFieldEvalUseCaseImpl_Factory INSTANCE = new RecoverTextFieldEvalUseCaseImpl_Factory();

    private InstanceHolder() {}
  }
}
