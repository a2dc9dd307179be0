/*
 * Dagger factory that builds an EditProfileTask from a Context through EmailModule's provider
 * method and rejects a null result. The qualifier metadata records that the Context it depends on
 * is the one bound under Hilt's ApplicationContext qualifier.
 */
package com.fenrofen.di.editemail;

import android.content.Context;

import com.alrarix.managers.request.tasks.EditProfileTask;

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
    "rawtypes"
})
public final class EmailModule_ProvideEditProfileTaskFactory implements Factory<EditProfileTask> {
  private final Provider<Context> contextProvider;

  public EmailModule_ProvideEditProfileTaskFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EditProfileTask get() {
    // The Context is resolved and a new task is built on every call, since nothing is kept between
    // calls.
    return provideEditProfileTask(contextProvider.get());
  }

  public static EmailModule_ProvideEditProfileTaskFactory create(
      Provider<Context> contextProvider) {
    return new EmailModule_ProvideEditProfileTaskFactory(contextProvider);
  }

  public static EditProfileTask provideEditProfileTask(Context context) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(EmailModule.INSTANCE.provideEditProfileTask(context));
  }
}
