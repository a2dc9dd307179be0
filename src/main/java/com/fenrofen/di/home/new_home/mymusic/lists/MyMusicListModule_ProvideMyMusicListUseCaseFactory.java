/*
 * Builds MyMusicListUseCase for the dependency graph from five collaborators: the list repository,
 * an error-label use case, an engagement analytics use case, an ApaMetaDataRepository and a
 * playlist-addition use case. get() resolves each provider and forwards the instances to the
 * static provideMyMusicListUseCase, which delegates to MyMusicListModule.INSTANCE and rejects a
 * null result. The first argument is itself a MyMusicListRepository binding, so building this use
 * case also resolves whatever that repository binding needs.
 */
package com.fenrofen.di.home.new_home.mymusic.lists;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.PlaylistAdditionUseCase;
import com.fenrofen.domain.mymusic.lists.MyMusicListUseCase;
import com.fenrofen.domain.repository.home.mymusic.lists.MyMusicListRepository;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * An empty ScopeMetadata names no scope, and QualifierMetadata lists no qualifiers, so every
 * dependency here is an unqualified binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyMusicListModule_ProvideMyMusicListUseCaseFactory implements Factory<MyMusicListUseCase> {
  private final Provider<MyMusicListRepository> myMusicListRepositoryProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetadataProvider;

  private final Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider;

  public MyMusicListModule_ProvideMyMusicListUseCaseFactory(
      Provider<MyMusicListRepository> myMusicListRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetadataProvider,
      Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider) {
    this.myMusicListRepositoryProvider = myMusicListRepositoryProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.apaMetadataProvider = apaMetadataProvider;
    this.playlistAdditionUseCaseProvider = playlistAdditionUseCaseProvider;
  }

  @Override
  public MyMusicListUseCase get() {
    // Providers are read in the same order as the module method's parameters. get() keeps no
    // instance between calls, so each call returns whatever the module method builds from freshly
    // resolved arguments.
    return provideMyMusicListUseCase(myMusicListRepositoryProvider.get(), errorDialogUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), apaMetadataProvider.get(), playlistAdditionUseCaseProvider.get());
  }

  /**
   * Only stores the five providers. Nothing is resolved here, so a provider that fails surfaces at
   * the first get() call instead.
   */
  public static MyMusicListModule_ProvideMyMusicListUseCaseFactory create(
      Provider<MyMusicListRepository> myMusicListRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetadataProvider,
      Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider) {
    return new MyMusicListModule_ProvideMyMusicListUseCaseFactory(myMusicListRepositoryProvider, errorDialogUseCaseProvider, firebaseEngagementUseCaseProvider, apaMetadataProvider, playlistAdditionUseCaseProvider);
  }

  public static MyMusicListUseCase provideMyMusicListUseCase(
      MyMusicListRepository myMusicListRepository, ErrorDialogLabelUseCase errorDialogUseCase,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      ApaMetaDataRepository apaMetaDataRepository,
      PlaylistAdditionUseCase playlistAdditionUseCase) {
    // A null from the module method becomes a NullPointerException here instead of an injected
    // null.
    return Preconditions.checkNotNullFromProvides(MyMusicListModule.INSTANCE.provideMyMusicListUseCase(myMusicListRepository, errorDialogUseCase, firebaseEngagementUseCase, apaMetaDataRepository, playlistAdditionUseCase));
  }
}
