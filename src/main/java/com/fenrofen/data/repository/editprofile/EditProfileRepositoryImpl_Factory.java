/*
 * Builds EditProfileRepositoryImpl for Dagger from a single EditProfileTask, which is resolved
 * from the held provider when get is called and then handed to newInstance.
 */
package com.fenrofen.data.repository.editprofile;

import com.alrarix.managers.request.tasks.EditProfileTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EditProfileRepositoryImpl_Factory implements Factory<EditProfileRepositoryImpl> {
  private final Provider<EditProfileTask> taskProvider;

  public EditProfileRepositoryImpl_Factory(Provider<EditProfileTask> taskProvider) {
    this.taskProvider = taskProvider;
  }

  // Resolution is deferred to this point, so creating the factory constructs no EditProfileTask.
  // Each call yields a separate repository object.
  @Override
  public EditProfileRepositoryImpl get() {
    return newInstance(taskProvider.get());
  }

  public static EditProfileRepositoryImpl_Factory create(
      Provider<EditProfileTask> taskProvider) {
    return new EditProfileRepositoryImpl_Factory(taskProvider);
  }

  public static EditProfileRepositoryImpl newInstance(EditProfileTask task) {
    return new EditProfileRepositoryImpl(task);
  }
}
