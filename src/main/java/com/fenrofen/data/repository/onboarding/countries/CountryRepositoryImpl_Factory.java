/*
 * Builds CountryRepositoryImpl objects for Dagger from a single Context provider, which is read
 * only when get() runs.
 */
package com.fenrofen.data.repository.onboarding.countries;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Distinct from the CountriesRepositoryImpl factory in the same package; this one needs only a
 * Context.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CountryRepositoryImpl_Factory implements Factory<CountryRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public CountryRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Every call reads the Context provider again and builds a new repository.
  @Override
  public CountryRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static CountryRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new CountryRepositoryImpl_Factory(contextProvider);
  }

  public static CountryRepositoryImpl newInstance(Context context) {
    return new CountryRepositoryImpl(context);
  }
}
