/*
 * Supplies a LogoutRepository built from the application Context. It resolves the context on each
 * get() and delegates construction to DeleteAccountModule.INSTANCE, with a null check on the
 * result.
 */
package com.fenrofen.di.deleteaccount;

import android.content.Context;

import com.alrarix.repository.LogoutRepository;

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
public final class DeleteAccountModule_ProvideLogoutRepositoryFactory implements Factory<LogoutRepository> {
  private final Provider<Context> contextProvider;

  public DeleteAccountModule_ProvideLogoutRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LogoutRepository get() {
    // No repository is kept here, so each call asks the module again with a freshly resolved
    // context.
    return provideLogoutRepository(contextProvider.get());
  }

  public static DeleteAccountModule_ProvideLogoutRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new DeleteAccountModule_ProvideLogoutRepositoryFactory(contextProvider);
  }

  public static LogoutRepository provideLogoutRepository(Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(DeleteAccountModule.INSTANCE.provideLogoutRepository(context));
  }
}
