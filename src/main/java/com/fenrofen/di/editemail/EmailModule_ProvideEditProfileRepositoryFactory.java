/*
 * Dagger factory that builds an EditProfileRepository from an EditProfileTask by delegating to the
 * EmailModule singleton's provider method. Each get() call pulls a task from the injected provider
 * and builds a new repository, because this class keeps no instance and its scope metadata names
 * no scope.
 */
package com.fenrofen.di.editemail;

import com.alrarix.managers.request.tasks.EditProfileTask;
import com.fenrofen.domain.editprofile.EditProfileRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmailModule_ProvideEditProfileRepositoryFactory implements Factory<EditProfileRepository> {
  private final Provider<EditProfileTask> editProfileTaskProvider;

  public EmailModule_ProvideEditProfileRepositoryFactory(
      Provider<EditProfileTask> editProfileTaskProvider) {
    this.editProfileTaskProvider = editProfileTaskProvider;
  }

  @Override
  public EditProfileRepository get() {
    return provideEditProfileRepository(editProfileTaskProvider.get());
  }

  public static EmailModule_ProvideEditProfileRepositoryFactory create(
      Provider<EditProfileTask> editProfileTaskProvider) {
    return new EmailModule_ProvideEditProfileRepositoryFactory(editProfileTaskProvider);
  }

  public static EditProfileRepository provideEditProfileRepository(
      EditProfileTask editProfileTask) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // injection sites never receive a null repository.
    return Preconditions.checkNotNullFromProvides(EmailModule.INSTANCE.provideEditProfileRepository(editProfileTask));
  }
}
