/*
 * Supplies the AlbumUseCase binding by forwarding six dependencies to
 * AlbumUseCaseModule.provideAlbumInfoUseCase. get() resolves the Context, album repository, util
 * use case, user interactions repository, metadata repository and link use case providers in that
 * order. It then calls the static provideAlbumInfoUseCase, which runs the module method on the
 * module's shared INSTANCE and rejects a null result. create() only stores the providers, so
 * nothing is built until get() is called, and each get() asks the module again.
 */
package com.fenrofen.di.album;

import android.content.Context;

import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.album.AlbumUseCase;
import com.fenrofen.domain.usecase.common.LinkFireUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;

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
    "rawtypes"
})
public final class AlbumUseCaseModule_ProvideAlbumInfoUseCaseFactory implements Factory<AlbumUseCase> {
  // The six providers are kept in the same order as the module method's parameters. Adding or
  // reordering a dependency means changing the constructor, create(), get() and
  // provideAlbumInfoUseCase together.
  private final Provider<Context> contextProvider;

  private final Provider<AlbumRepository> albumRepositoryProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  public AlbumUseCaseModule_ProvideAlbumInfoUseCaseFactory(Provider<Context> contextProvider,
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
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
  public AlbumUseCase get() {
    // All six providers are resolved on every call before the module method runs. If any of them
    // throws, the module is never reached.
    return provideAlbumInfoUseCase(contextProvider.get(), albumRepositoryProvider.get(), utilUseCaseProvider.get(), userInteractionsRepositoryProvider.get(), apaMetaDataRepositoryProvider.get(), linkFireUseCaseProvider.get());
  }

  public static AlbumUseCaseModule_ProvideAlbumInfoUseCaseFactory create(
      Provider<Context> contextProvider, Provider<AlbumRepository> albumRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LinkFireUseCase> linkFireUseCaseProvider) {
    return new AlbumUseCaseModule_ProvideAlbumInfoUseCaseFactory(contextProvider, albumRepositoryProvider, utilUseCaseProvider, userInteractionsRepositoryProvider, apaMetaDataRepositoryProvider, linkFireUseCaseProvider);
  }

  public static AlbumUseCase provideAlbumInfoUseCase(Context context,
      AlbumRepository albumRepository, UtilUseCase utilUseCase,
      UserInteractionsRepository userInteractionsRepository,
      ApaMetaDataRepository apaMetaDataRepository, LinkFireUseCase linkFireUseCase) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null AlbumUseCase never reaches the injection site.
    return Preconditions.checkNotNullFromProvides(AlbumUseCaseModule.INSTANCE.provideAlbumInfoUseCase(context, albumRepository, utilUseCase, userInteractionsRepository, apaMetaDataRepository, linkFireUseCase));
  }
}
