/*
 * Produces AlbumUseCaseImpl by feeding its constructor six dependencies: an application-qualified
 * Context, an AlbumRepository, a UtilUseCase, a UserInteractionsRepository, an
 * ApaMetaDataRepository and a LinkFireUseCase. The providers are stored at construction and
 * resolved only inside get(), with one get() per provider per call. newInstance then invokes the
 * constructor with the values in the same positional order.
 */
package com.fenrofen.domain.usecase.album;

import android.content.Context;

import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.LinkFireUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class AlbumUseCaseImpl_Factory implements Factory<AlbumUseCaseImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AlbumRepository> albumRepositoryProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  public AlbumUseCaseImpl_Factory(Provider<Context> contextProvider,
      Provider<AlbumRepository> albumRepositoryProvider, Provider<UtilUseCase> utilUseCaseProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LinkFireUseCase> linkFireUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.albumRepositoryProvider = albumRepositoryProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
    this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.linkFireUseCaseProvider = linkFireUseCaseProvider;
  }

  @Override
  public AlbumUseCaseImpl get() {
    // The six providers are resolved left to right on each call, so a failing binding late in the
    // list is reached only after the earlier ones have already been resolved. Every call yields a
    // separate AlbumUseCaseImpl.
    return newInstance(contextProvider.get(), albumRepositoryProvider.get(), utilUseCaseProvider.get(), userInteractionsRepositoryProvider.get(), apaMetaDataRepositoryProvider.get(), linkFireUseCaseProvider.get());
  }

  // Does the same as the constructor: it takes the same six providers in the same order and stores
  // them without resolving any.
  public static AlbumUseCaseImpl_Factory create(Provider<Context> contextProvider,
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LinkFireUseCase> linkFireUseCaseProvider) {
    return new AlbumUseCaseImpl_Factory(contextProvider, albumRepositoryProvider, utilUseCaseProvider, userInteractionsRepositoryProvider, apaMetaDataRepositoryProvider, linkFireUseCaseProvider);
  }

  // A static entry point that skips providers entirely. Parameters go to the constructor in the
  // order they are declared, and none is null-checked here, unlike the results of the
  // module-provided factories.
  public static AlbumUseCaseImpl newInstance(Context context, AlbumRepository albumRepository,
      UtilUseCase utilUseCase, UserInteractionsRepository userInteractionsRepository,
      ApaMetaDataRepository apaMetaDataRepository, LinkFireUseCase linkFireUseCase) {
    return new AlbumUseCaseImpl(context, albumRepository, utilUseCase, userInteractionsRepository, apaMetaDataRepository, linkFireUseCase);
  }
}
