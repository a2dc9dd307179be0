/*
 * Gives Dagger a way to build DeleteAccountRepositoryImpl: the stored provider yields a
 * DeleteAccountTask, which get passes through newInstance to the repository constructor.
 */
package com.fenrofen.data.repository.deleteaccount;

import com.alrarix.managers.request.tasks.DeleteAccountTask;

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
public final class DeleteAccountRepositoryImpl_Factory implements Factory<DeleteAccountRepositoryImpl> {
  private final Provider<DeleteAccountTask> taskProvider;

  public DeleteAccountRepositoryImpl_Factory(Provider<DeleteAccountTask> taskProvider) {
    this.taskProvider = taskProvider;
  }

  @Override
  public DeleteAccountRepositoryImpl get() {
    return newInstance(taskProvider.get());
  }

  // Equivalent to calling the constructor. The provider is stored without a null check, so a null
  // one only fails with a NullPointerException at get.
  public static DeleteAccountRepositoryImpl_Factory create(
      Provider<DeleteAccountTask> taskProvider) {
    return new DeleteAccountRepositoryImpl_Factory(taskProvider);
  }

  public static DeleteAccountRepositoryImpl newInstance(DeleteAccountTask task) {
    return new DeleteAccountRepositoryImpl(task);
  }
}
