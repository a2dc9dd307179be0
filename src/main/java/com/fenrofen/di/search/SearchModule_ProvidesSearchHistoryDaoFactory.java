/*
 * Supplies a SearchHistoryDao that SearchModule obtains from the application Context alone. get()
 * resolves the context and forwards it to the static providesSearchHistoryDao, which null-checks
 * the module's result.
 */
package com.fenrofen.di.search;

import android.content.Context;

import com.alrarix.playermanager.db.dao.SearchHistoryDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ViewModel scope and application-context qualifier are recorded here, but the factory itself
 * does no caching.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SearchModule_ProvidesSearchHistoryDaoFactory implements Factory<SearchHistoryDao> {
  private final Provider<Context> contextProvider;

  public SearchModule_ProvidesSearchHistoryDaoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchHistoryDao get() {
    // Every call resolves the context again and asks the module for a DAO again.
    return providesSearchHistoryDao(contextProvider.get());
  }

  public static SearchModule_ProvidesSearchHistoryDaoFactory create(
      Provider<Context> contextProvider) {
    return new SearchModule_ProvidesSearchHistoryDaoFactory(contextProvider);
  }

  /**
   * A null DAO from the module fails here with a NullPointerException.
   */
  public static SearchHistoryDao providesSearchHistoryDao(Context context) {
    return Preconditions.checkNotNullFromProvides(SearchModule.INSTANCE.providesSearchHistoryDao(context));
  }
}
