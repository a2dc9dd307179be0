/*
 * Assembles LinkFireUseCaseImpl from three collaborators: the link repository, the metadata
 * repository and the user data persistence use case. The factory stores one provider per
 * collaborator. get() resolves all three and hands them to newInstance in the order the
 * constructor expects. create is the static way to build the factory, and newInstance is the
 * static way to build a use case from values that are already resolved.
 */
package com.fenrofen.domain.usecase.common;

import com.alrarix.linkfire.model.LinkfireRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.userdatapersistent.UserDataPersistentUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LinkFireUseCaseImpl_Factory implements Factory<LinkFireUseCaseImpl> {
  /**
   * The three provider fields are set once in the constructor and never reassigned, so the
   * factory's wiring is fixed for its whole lifetime.
   */
  private final Provider<LinkfireRepository> linkFireRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<UserDataPersistentUseCase> userDataPersistentUseCaseProvider;

  public LinkFireUseCaseImpl_Factory(Provider<LinkfireRepository> linkFireRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<UserDataPersistentUseCase> userDataPersistentUseCaseProvider) {
    this.linkFireRepositoryProvider = linkFireRepositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.userDataPersistentUseCaseProvider = userDataPersistentUseCaseProvider;
  }

  @Override
  public LinkFireUseCaseImpl get() {
    // The providers are resolved left to right, link repository, then metadata repository, then
    // persistence use case. A provider that fails stops construction before the later providers
    // are touched.
    return newInstance(linkFireRepositoryProvider.get(), apaMetaDataRepositoryProvider.get(), userDataPersistentUseCaseProvider.get());
  }

  public static LinkFireUseCaseImpl_Factory create(
      Provider<LinkfireRepository> linkFireRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<UserDataPersistentUseCase> userDataPersistentUseCaseProvider) {
    return new LinkFireUseCaseImpl_Factory(linkFireRepositoryProvider, apaMetaDataRepositoryProvider, userDataPersistentUseCaseProvider);
  }

  /**
   * When a constructor parameter is added or reordered, the parameters here, the arguments in
   * get() and the fields must all change together.
   */
  public static LinkFireUseCaseImpl newInstance(LinkfireRepository linkFireRepository,
      ApaMetaDataRepository apaMetaDataRepository,
      UserDataPersistentUseCase userDataPersistentUseCase) {
    return new LinkFireUseCaseImpl(linkFireRepository, apaMetaDataRepository, userDataPersistentUseCase);
  }
}
