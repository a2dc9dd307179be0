/*
 * Supplies a CountriesRepository built by CountriesModule.INSTANCE from a GetStoresTask and a
 * RequestMusicManager. Both come from providers that the constructor only stores and that get()
 * resolves on every call. The repository made here is the same type that
 * CountriesModule_ProvideUseCaseFactory consumes, so the two factories can be chained. No scope is
 * declared, and nothing is cached between calls.
 */
package com.fenrofen.di.onboarding.countries;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetStoresTask;
import com.fenrofen.domain.repository.onboarding.countries.CountriesRepository;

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
    "KotlinInternalInJava"
})
public final class CountriesModule_ProvideRepositoryFactory implements Factory<CountriesRepository> {
  // Consulted only inside get(), so the task is never created while the factory is being built.
  private final Provider<GetStoresTask> getStoresTaskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public CountriesModule_ProvideRepositoryFactory(Provider<GetStoresTask> getStoresTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.getStoresTaskProvider = getStoresTaskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public CountriesRepository get() {
    // The stores task is resolved before the request manager, following provideRepository's
    // parameter order.
    return provideRepository(getStoresTaskProvider.get(), requestMusicManagerProvider.get());
  }

  public static CountriesModule_ProvideRepositoryFactory create(
      Provider<GetStoresTask> getStoresTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new CountriesModule_ProvideRepositoryFactory(getStoresTaskProvider, requestMusicManagerProvider);
  }

  // Static entry point for callers that already hold both dependencies. A null module result is
  // turned into a NullPointerException.
  public static CountriesRepository provideRepository(GetStoresTask getStoresTask,
      RequestMusicManager requestMusicManager) {
    return Preconditions.checkNotNullFromProvides(CountriesModule.INSTANCE.provideRepository(getStoresTask, requestMusicManager));
  }
}
