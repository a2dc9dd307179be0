/*
 * Builds a DeleteAccountRepository by taking a DeleteAccountTask from its provider and handing it
 * to DeleteAccountModule.INSTANCE. The graph gets the factory through create(), and every get()
 * call then resolves a task and routes it through the static provide method, which rejects a null
 * result.
 */
package com.fenrofen.di.deleteaccount;

import com.alrarix.managers.request.tasks.DeleteAccountTask;
import com.fenrofen.domain.deleteaccount.DeleteAccountRepository;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class DeleteAccountModule_ProvideDeleteAccountRepositoryFactory implements Factory<DeleteAccountRepository> {
  // Supplies the task the module needs. It is queried on every get() call, not once at
  // construction, and this class keeps no instance between calls.
  private final Provider<DeleteAccountTask> deleteAccountTaskProvider;

  public DeleteAccountModule_ProvideDeleteAccountRepositoryFactory(
      Provider<DeleteAccountTask> deleteAccountTaskProvider) {
    this.deleteAccountTaskProvider = deleteAccountTaskProvider;
  }

  @Override
  public DeleteAccountRepository get() {
    return provideDeleteAccountRepository(deleteAccountTaskProvider.get());
  }

  public static DeleteAccountModule_ProvideDeleteAccountRepositoryFactory create(
      Provider<DeleteAccountTask> deleteAccountTaskProvider) {
    return new DeleteAccountModule_ProvideDeleteAccountRepositoryFactory(deleteAccountTaskProvider);
  }

  // Needs no factory instance, so a repository can be built directly from a task without going
  // through a provider.
  public static DeleteAccountRepository provideDeleteAccountRepository(
      DeleteAccountTask deleteAccountTask) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // of get() never receive null.
    return Preconditions.checkNotNullFromProvides(DeleteAccountModule.INSTANCE.provideDeleteAccountRepository(deleteAccountTask));
  }
}
