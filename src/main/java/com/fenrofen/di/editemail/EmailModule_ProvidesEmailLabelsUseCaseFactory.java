/*
 * Dagger factory that turns an ApaMetaDataRepository into an EmailLabelUseCase through
 * EmailModule.providesEmailLabelsUseCase and rejects a null result. The repository is requested on
 * every get() and the use case is rebuilt each time, even though the metadata marks the binding
 * ViewModelScoped.
 */
package com.fenrofen.di.editemail;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.editemail.EmailLabelUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmailModule_ProvidesEmailLabelsUseCaseFactory implements Factory<EmailLabelUseCase> {
  // Set once at construction and never reassigned; it is the only input the module method needs.
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public EmailModule_ProvidesEmailLabelsUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public EmailLabelUseCase get() {
    return providesEmailLabelsUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static EmailModule_ProvidesEmailLabelsUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new EmailModule_ProvidesEmailLabelsUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static EmailLabelUseCase providesEmailLabelsUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // Throws NullPointerException when the module returns null, whether this is reached through
    // get() or called directly.
    return Preconditions.checkNotNullFromProvides(EmailModule.INSTANCE.providesEmailLabelsUseCase(apaMetaDataRepository));
  }
}
