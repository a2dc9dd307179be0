/*
 * Supplies a DeleteAccountTask built from the application Context. get() pulls the context from
 * its provider and passes it to DeleteAccountModule.INSTANCE through the static provide method,
 * which refuses a null result.
 */
package com.fenrofen.di.deleteaccount;

import android.content.Context;

import com.alrarix.managers.request.tasks.DeleteAccountTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class DeleteAccountModule_ProvideDeleteAccountTaskFactory implements Factory<DeleteAccountTask> {
  private final Provider<Context> contextProvider;

  public DeleteAccountModule_ProvideDeleteAccountTaskFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeleteAccountTask get() {
    // The context is fetched on each call, so every task is built from whatever the provider
    // returns at that moment.
    return provideDeleteAccountTask(contextProvider.get());
  }

  public static DeleteAccountModule_ProvideDeleteAccountTaskFactory create(
      Provider<Context> contextProvider) {
    return new DeleteAccountModule_ProvideDeleteAccountTaskFactory(contextProvider);
  }

  public static DeleteAccountTask provideDeleteAccountTask(Context context) {
    // A null from the module raises NullPointerException here instead of passing into the graph.
    return Preconditions.checkNotNullFromProvides(DeleteAccountModule.INSTANCE.provideDeleteAccountTask(context));
  }
}
