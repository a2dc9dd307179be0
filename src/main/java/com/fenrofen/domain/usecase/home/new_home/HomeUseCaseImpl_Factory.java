/*
 * Assembles a HomeUseCaseImpl for Dagger from twenty dependencies, mostly other use cases and
 * repositories. The constructor and create only keep the twenty providers. get() resolves each
 * provider once, in field order, and passes the results positionally to newInstance, which calls
 * the HomeUseCaseImpl constructor. Every get() therefore builds a new HomeUseCaseImpl, while
 * whether its dependencies are shared with other objects depends on each provider. The parameter
 * order is the same in the constructor, create and newInstance, and it has to stay aligned with
 * the HomeUseCaseImpl constructor.
 */
package com.fenrofen.domain.usecase.home.new_home;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.artists.TopArtistPagingRepository;
import com.fenrofen.domain.repository.home.new_home.HomeRepository;
import com.fenrofen.domain.usecase.addon.AddonUseCase;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase;
import com.fenrofen.domain.usecase.common.ProvisionPackErrorUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.common.common.MemCacheUseCase;
import com.fenrofen.domain.usecase.following.FollowingUseCase;
import com.fenrofen.domain.usecase.genre.GenreUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowDialogUseCases;
import com.fenrofen.domain.usecase.logindata.LoginDataUseCase;
import com.fenrofen.domain.usecase.persistentdata.PersistentDataDiskUseCase;
import com.fenrofen.domain.usecase.podcast.PodcastUseCase;
import com.fenrofen.domain.usecase.recentlyplayed.RecentlyPlayedUseCase;
import com.fenrofen.domain.usecase.userdatapersistent.UserDataPersistentUseCase;
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase;
import com.fenrofen.domain.usecase.userplaylist.UserPlaylistUseCase;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope metadata names no scope, and nothing in this class keeps the HomeUseCaseImpl it
 * builds, so each request produces a separate object.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeUseCaseImpl_Factory implements Factory<HomeUseCaseImpl> {
  /**
   * Providers are stored unresolved and none of the twenty is queried until get(), so creating the
   * factory never fails because a dependency cannot be produced.
   */
  private final Provider<HomeRepository> homeRepositoryProvider;

  /**
   * The deep-link factories also take a provider of this repository type, each through its own
   * Provider reference.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<ShowDialogUseCases> dialogUCsProvider;

  private final Provider<GenreUseCase> genreUseCaseProvider;

  private final Provider<ProvisionPackErrorUseCase> provisionPackErrorUseCaseProvider;

  /**
   * This provider and mySubscriptionProvider have the same two types that
   * HomeUseAnalyticImpl_Factory takes, so both use cases receive equal objects only if their
   * providers return them.
   */
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<RecentlyPlayedUseCase> recentlyPlayedUseCaseProvider;

  private final Provider<UserPlaylistUseCase> userPlaylistUseCaseProvider;

  private final Provider<FollowingUseCase> followingUseCaseProvider;

  private final Provider<LoginDataUseCase> loginDataUseCaseProvider;

  private final Provider<PodcastUseCase> podcastUseCaseProvider;

  private final Provider<AddonUseCase> addonUseCaseProvider;

  private final Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider;

  private final Provider<UserDataPersistentUseCase> userDataPersistentUseCaseProvider;

  private final Provider<PersistentDataDiskUseCase> persistentDataDiskUseCaseProvider;

  private final Provider<MemCacheUseCase> memCacheUseCaseProvider;

  /**
   * This dependency is a repository type rather than a use case, injected directly next to the use
   * cases.
   */
  private final Provider<TopArtistPagingRepository> topArtistPagingRepoProvider;

  private final Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  /**
   * The constructor only assigns the fields. A null provider is stored as it is and would surface
   * only when get() calls it.
   */
  public HomeUseCaseImpl_Factory(Provider<HomeRepository> homeRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ShowDialogUseCases> dialogUCsProvider, Provider<GenreUseCase> genreUseCaseProvider,
      Provider<ProvisionPackErrorUseCase> provisionPackErrorUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<RecentlyPlayedUseCase> recentlyPlayedUseCaseProvider,
      Provider<UserPlaylistUseCase> userPlaylistUseCaseProvider,
      Provider<FollowingUseCase> followingUseCaseProvider,
      Provider<LoginDataUseCase> loginDataUseCaseProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider, Provider<AddonUseCase> addonUseCaseProvider,
      Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider,
      Provider<UserDataPersistentUseCase> userDataPersistentUseCaseProvider,
      Provider<PersistentDataDiskUseCase> persistentDataDiskUseCaseProvider,
      Provider<MemCacheUseCase> memCacheUseCaseProvider,
      Provider<TopArtistPagingRepository> topArtistPagingRepoProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.dialogUCsProvider = dialogUCsProvider;
    this.genreUseCaseProvider = genreUseCaseProvider;
    this.provisionPackErrorUseCaseProvider = provisionPackErrorUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.recentlyPlayedUseCaseProvider = recentlyPlayedUseCaseProvider;
    this.userPlaylistUseCaseProvider = userPlaylistUseCaseProvider;
    this.followingUseCaseProvider = followingUseCaseProvider;
    this.loginDataUseCaseProvider = loginDataUseCaseProvider;
    this.podcastUseCaseProvider = podcastUseCaseProvider;
    this.addonUseCaseProvider = addonUseCaseProvider;
    this.userInteractionsUseCaseProvider = userInteractionsUseCaseProvider;
    this.userDataPersistentUseCaseProvider = userDataPersistentUseCaseProvider;
    this.persistentDataDiskUseCaseProvider = persistentDataDiskUseCaseProvider;
    this.memCacheUseCaseProvider = memCacheUseCaseProvider;
    this.topArtistPagingRepoProvider = topArtistPagingRepoProvider;
    this.programmaticUseCaseProvider = programmaticUseCaseProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public HomeUseCaseImpl get() {
    // Arguments are evaluated left to right, so homeRepositoryProvider is queried first and
    // mySubscriptionProvider last. If any provider throws, the providers after it are never asked
    // and no HomeUseCaseImpl is created. Adding a dependency means adding a field, a constructor
    // parameter, a create parameter, an entry here and a newInstance parameter, all at the same
    // position.
    return newInstance(homeRepositoryProvider.get(), apaMetaDataRepositoryProvider.get(), dialogUCsProvider.get(), genreUseCaseProvider.get(), provisionPackErrorUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), recentlyPlayedUseCaseProvider.get(), userPlaylistUseCaseProvider.get(), followingUseCaseProvider.get(), loginDataUseCaseProvider.get(), podcastUseCaseProvider.get(), addonUseCaseProvider.get(), userInteractionsUseCaseProvider.get(), userDataPersistentUseCaseProvider.get(), persistentDataDiskUseCaseProvider.get(), memCacheUseCaseProvider.get(), topArtistPagingRepoProvider.get(), programmaticUseCaseProvider.get(), errorDialogUseCaseProvider.get(), mySubscriptionProvider.get());
  }

  /**
   * Mirrors the constructor parameter for parameter, giving Dagger a static way to obtain a
   * factory without resolving any dependency.
   */
  public static HomeUseCaseImpl_Factory create(
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ShowDialogUseCases> dialogUCsProvider,
      Provider<GenreUseCase> genreUseCaseProvider,
      Provider<ProvisionPackErrorUseCase> provisionPackErrorUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<RecentlyPlayedUseCase> recentlyPlayedUseCaseProvider,
      Provider<UserPlaylistUseCase> userPlaylistUseCaseProvider,
      Provider<FollowingUseCase> followingUseCaseProvider,
      Provider<LoginDataUseCase> loginDataUseCaseProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<AddonUseCase> addonUseCaseProvider,
      Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider,
      Provider<UserDataPersistentUseCase> userDataPersistentUseCaseProvider,
      Provider<PersistentDataDiskUseCase> persistentDataDiskUseCaseProvider,
      Provider<MemCacheUseCase> memCacheUseCaseProvider,
      Provider<TopArtistPagingRepository> topArtistPagingRepoProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new HomeUseCaseImpl_Factory(homeRepositoryProvider, apaMetaDataRepositoryProvider, dialogUCsProvider, genreUseCaseProvider, provisionPackErrorUseCaseProvider, firebaseEngagementUseCaseProvider, recentlyPlayedUseCaseProvider, userPlaylistUseCaseProvider, followingUseCaseProvider, loginDataUseCaseProvider, podcastUseCaseProvider, addonUseCaseProvider, userInteractionsUseCaseProvider, userDataPersistentUseCaseProvider, persistentDataDiskUseCaseProvider, memCacheUseCaseProvider, topArtistPagingRepoProvider, programmaticUseCaseProvider, errorDialogUseCaseProvider, mySubscriptionProvider);
  }

  /**
   * This is the one place that calls the HomeUseCaseImpl constructor. get() routes through it, and
   * callers that already hold all twenty objects can use it to bypass the providers.
   */
  public static HomeUseCaseImpl newInstance(HomeRepository homeRepository,
      ApaMetaDataRepository apaMetaDataRepository, ShowDialogUseCases dialogUCs,
      GenreUseCase genreUseCase, ProvisionPackErrorUseCase provisionPackErrorUseCase,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      RecentlyPlayedUseCase recentlyPlayedUseCase, UserPlaylistUseCase userPlaylistUseCase,
      FollowingUseCase followingUseCase, LoginDataUseCase loginDataUseCase,
      PodcastUseCase podcastUseCase, AddonUseCase addonUseCase,
      UserInteractionsUseCase userInteractionsUseCase,
      UserDataPersistentUseCase userDataPersistentUseCase,
      PersistentDataDiskUseCase persistentDataDiskUseCase, MemCacheUseCase memCacheUseCase,
      TopArtistPagingRepository topArtistPagingRepo,
      ProgrammaticAdsConfigUseCase programmaticUseCase,
      ErrorDialogLabelUseCase errorDialogUseCase, MySubscription mySubscription) {
    // Values are passed positionally, so this list must follow the HomeUseCaseImpl constructor's
    // parameter order exactly. Reordering newInstance's parameters without reordering this call
    // would send objects to the wrong slots or stop the code from compiling.
    return new HomeUseCaseImpl(homeRepository, apaMetaDataRepository, dialogUCs, genreUseCase, provisionPackErrorUseCase, firebaseEngagementUseCase, recentlyPlayedUseCase, userPlaylistUseCase, followingUseCase, loginDataUseCase, podcastUseCase, addonUseCase, userInteractionsUseCase, userDataPersistentUseCase, persistentDataDiskUseCase, memCacheUseCase, topArtistPagingRepo, programmaticUseCase, errorDialogUseCase, mySubscription);
  }
}
