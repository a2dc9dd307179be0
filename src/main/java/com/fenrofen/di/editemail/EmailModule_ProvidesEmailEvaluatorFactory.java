/*
 * Dagger factory for EmailEvaluatorUseCase. Its module method takes no inputs, so the factory
 * holds no state and one shared instance serves every caller.
 */
package com.fenrofen.di.editemail;

import com.fenrofen.domain.usecase.editemail.EmailEvaluatorUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmailModule_ProvidesEmailEvaluatorFactory implements Factory<EmailEvaluatorUseCase> {
  @Override
  public EmailEvaluatorUseCase get() {
    // The ViewModelScoped scope exists only as metadata here, and this method builds a new use
    // case on each call.
    return providesEmailEvaluator();
  }

  public static EmailModule_ProvidesEmailEvaluatorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmailEvaluatorUseCase providesEmailEvaluator() {
    return Preconditions.checkNotNullFromProvides(EmailModule.INSTANCE.providesEmailEvaluator());
  }

  // The holder class defers creating INSTANCE until create() first reads it, and JVM class
  // initialization makes that one-time creation thread-safe.
  public static final class InstanceHolder {
    private static final EmailModule_ProvidesEmailEvaluatorFactory INSTANCE = new EmailModule_ProvidesEmailEvaluatorFactory();

    private InstanceHolder() {}
  }
}
