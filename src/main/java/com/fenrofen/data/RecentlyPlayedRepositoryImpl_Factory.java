/*
 * Supplies RecentlyPlayedRepositoryImpl instances to Dagger: on each get call it asks the held
 * provider for a RecentlyPlayedDao and hands it to the repository constructor.
 */
package com.fenrofen.data;

import com.alrarix.databasemanager.recently_played.RecentlyPlayedDao;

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
public final class RecentlyPlayedRepositoryImpl_Factory implements Factory<RecentlyPlayedRepositoryImpl> {
  private final Provider<RecentlyPlayedDao> recentlyPlayedDaoNewProvider;

  public RecentlyPlayedRepositoryImpl_Factory(
      Provider<RecentlyPlayedDao> recentlyPlayedDaoNewProvider) {
    this.recentlyPlayedDaoNewProvider = recentlyPlayedDaoNewProvider;
  }

  // Nothing is cached here, so every call resolves the provider again and constructs a new
  // repository. Whether the DAO is shared depends on how the provider itself is bound.
  @Override
  public RecentlyPlayedRepositoryImpl get() {
    return newInstance(recentlyPlayedDaoNewProvider.get());
  }

  public static RecentlyPlayedRepositoryImpl_Factory create(
      Provider<RecentlyPlayedDao> recentlyPlayedDaoNewProvider) {
    return new RecentlyPlayedRepositoryImpl_Factory(recentlyPlayedDaoNewProvider);
  }

  public static RecentlyPlayedRepositoryImpl newInstance(
      RecentlyPlayedDao recentlyPlayedDaoNew) {
    return new RecentlyPlayedRepositoryImpl(recentlyPlayedDaoNew);
  }
}
