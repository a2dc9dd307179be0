/*
 * Supplies MyMusicListUseCaseImpl instances from five dependency providers: a list repository, an
 * error-dialog label use case, an engagement-analytics use case, the ApaMetaDataRepository and a
 * playlist-addition use case. create() wraps the providers in a factory, and each get() resolves
 * all five and forwards them through newInstance to the use case constructor. Because resolution
 * happens on every call, the factory itself holds no built objects.
 */
package com.fenrofen.domain.usecase.mymusic.lists;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.PlaylistAdditionUseCase;
import com.fenrofen.domain.repository.home.mymusic.lists.MyMusicListRepository;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyMusicListUseCaseImpl_Factory implements Factory<MyMusicListUseCaseImpl> {
  private final Provider<MyMusicListRepository> myMusicListRepositoryProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider;

  public MyMusicListUseCaseImpl_Factory(
      Provider<MyMusicListRepository> myMusicListRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider) {
    this.myMusicListRepositoryProvider = myMusicListRepositoryProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.playlistAdditionUseCaseProvider = playlistAdditionUseCaseProvider;
  }

  @Override
  public MyMusicListUseCaseImpl get() {
    // Each call asks every provider once, left to right, in the order the constructor expects. If
    // the providers return shared objects the new use case shares them; otherwise it gets its own.
    return newInstance(myMusicListRepositoryProvider.get(), errorDialogUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), playlistAdditionUseCaseProvider.get());
  }

  /**
   * Returns a new factory on every call. Unlike factories with no dependencies, it caches no
   * instance, since each factory holds its own set of providers.
   */
  public static MyMusicListUseCaseImpl_Factory create(
      Provider<MyMusicListRepository> myMusicListRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider) {
    return new MyMusicListUseCaseImpl_Factory(myMusicListRepositoryProvider, errorDialogUseCaseProvider, firebaseEngagementUseCaseProvider, apaMetaDataRepositoryProvider, playlistAdditionUseCaseProvider);
  }

  /**
   * Builds the use case directly from already-resolved values, bypassing the providers. get()
   * routes through here, so both paths run the same constructor call.
   */
  public static MyMusicListUseCaseImpl newInstance(MyMusicListRepository myMusicListRepository,
      ErrorDialogLabelUseCase errorDialogUseCase, FirebaseEngagementUseCase firebaseEngagementUseCase,
      ApaMetaDataRepository apaMetaDataRepository, PlaylistAdditionUseCase playlistAdditionUseCase) {
    return new MyMusicListUseCaseImpl(myMusicListRepository, errorDialogUseCase, firebaseEngagementUseCase, apaMetaDataRepository, playlistAdditionUseCase);
  }
}
