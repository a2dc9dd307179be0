/*
 * Provides a CountryRepository by handing a Context to CountryModule.INSTANCE.provideRepository.
 * The Context comes from a stored provider and is resolved again on every get() call, and no
 * repository is cached here.
 */
package com.fenrofen.di.onboarding.countries;

import android.content.Context;

import com.fenrofen.domain.repository.onboarding.countries.CountryRepository;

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
    "KotlinInternalInJava"
})
public final class CountryModule_ProvideRepositoryFactory implements Factory<CountryRepository> {
  private final Provider<Context> contextProvider;

  public CountryModule_ProvideRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CountryRepository get() {
    return provideRepository(contextProvider.get());
  }

  public static CountryModule_ProvideRepositoryFactory create(Provider<Context> contextProvider) {
    return new CountryModule_ProvideRepositoryFactory(contextProvider);
  }

  public static CountryRepository provideRepository(Context context) {
    // A null repository from the module method is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(CountryModule.INSTANCE.provideRepository(context));
  }
}
