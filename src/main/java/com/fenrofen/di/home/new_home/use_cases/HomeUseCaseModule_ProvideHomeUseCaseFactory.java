/*
 * Builds a HomeUseCase by pulling twenty dependencies from javax.inject providers and passing
 * them, in one fixed order, to provideHomeUseCase on HomeUseCaseModule.INSTANCE. Callers either
 * build a factory through create or the constructor and then call get, which resolves every
 * provider at that moment, or call the static provideHomeUseCase directly with instances they
 * already hold. The factory keeps only the provider references it was handed and caches no
 * HomeUseCase, so whether repeated get calls share objects depends on the module method and on the
 * providers passed in. The module's result passes through a non-null check before it is returned.
 */
package com.fenrofen.di.home.new_home.use_cases;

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
import com.fenrofen.domain.usecase.home.new_home.HomeUseCase;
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
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * An empty ScopeMetadata marks this binding as unscoped, and an empty QualifierMetadata says none
 * of its twenty inputs is requested under a qualifier, so nothing here pins a single HomeUseCase
 * instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeUseCaseModule_ProvideHomeUseCaseFactory implements Factory<HomeUseCase> {
  // Each provider field is final, assigned once in the constructor and read only inside get, which
  // calls each one's get exactly once per invocation; a provider that yields new objects therefore
  // yields a new one every time a HomeUseCase is built.
  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<ShowDialogUseCases> dialogUCsProvider;

  private final Provider<GenreUseCase> genreUseCaseProvider;

  private final Provider<ProvisionPackErrorUseCase> provisionPackErrorUseCaseProvider;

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

  private final Provider<TopArtistPagingRepository> topArtistPagingRepoProvider;

  private final Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  // Stores the providers as given, with no null check, so a null provider only shows up later as a
  // NullPointerException when get dereferences it. Every parameter has a distinct type, so passing
  // them in the wrong order fails to compile rather than silently miswiring a dependency.
  public HomeUseCaseModule_ProvideHomeUseCaseFactory(Provider<HomeRepository> homeRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ShowDialogUseCases> dialogUCsProvider, Provider<GenreUseCase> genreUseCaseProvider,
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

  // Implements Factory.get, which the object graph calls whenever a HomeUseCase is requested
  // through this factory; each call returns whatever the module builds, never a stored value.
  @Override
  public HomeUseCase get() {
    // Java evaluates these arguments left to right, so providers are asked in declaration order
    // from homeRepositoryProvider to mySubscriptionProvider; if, for example, the fifth,
    // provisionPackErrorUseCaseProvider, throws, the remaining fifteen are never called and no
    // HomeUseCase is built.
    return provideHomeUseCase(homeRepositoryProvider.get(), apaMetaDataRepositoryProvider.get(), dialogUCsProvider.get(), genreUseCaseProvider.get(), provisionPackErrorUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), recentlyPlayedUseCaseProvider.get(), userPlaylistUseCaseProvider.get(), followingUseCaseProvider.get(), loginDataUseCaseProvider.get(), podcastUseCaseProvider.get(), addonUseCaseProvider.get(), userInteractionsUseCaseProvider.get(), userDataPersistentUseCaseProvider.get(), persistentDataDiskUseCaseProvider.get(), memCacheUseCaseProvider.get(), topArtistPagingRepoProvider.get(), programmaticUseCaseProvider.get(), errorDialogUseCaseProvider.get(), mySubscriptionProvider.get());
  }

  // Static entry point equivalent to the constructor; it adds no checks and no caching, so
  // create(...).get() and new HomeUseCaseModule_ProvideHomeUseCaseFactory(...).get() behave the
  // same.
  public static HomeUseCaseModule_ProvideHomeUseCaseFactory create(
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ShowDialogUseCases> dialogUCsProvider, Provider<GenreUseCase> genreUseCaseProvider,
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
    return new HomeUseCaseModule_ProvideHomeUseCaseFactory(homeRepositoryProvider, apaMetaDataRepositoryProvider, dialogUCsProvider, genreUseCaseProvider, provisionPackErrorUseCaseProvider, firebaseEngagementUseCaseProvider, recentlyPlayedUseCaseProvider, userPlaylistUseCaseProvider, followingUseCaseProvider, loginDataUseCaseProvider, podcastUseCaseProvider, addonUseCaseProvider, userInteractionsUseCaseProvider, userDataPersistentUseCaseProvider, persistentDataDiskUseCaseProvider, memCacheUseCaseProvider, topArtistPagingRepoProvider, programmaticUseCaseProvider, errorDialogUseCaseProvider, mySubscriptionProvider);
  }

  // Static form of the binding for callers that already hold the twenty instances: it skips every
  // Provider and delegates straight to the module. Because get funnels through this method, a
  // change to the module method's parameter list must be mirrored here, in get, in create, in the
  // constructor and in the fields.
  public static HomeUseCase provideHomeUseCase(HomeRepository homeRepository,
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
    // checkNotNullFromProvides throws a NullPointerException if the module's provideHomeUseCase
    // returns null, so the problem surfaces here instead of a null being injected into a consumer;
    // the twenty arguments themselves are passed on without any check.
    return Preconditions.checkNotNullFromProvides(HomeUseCaseModule.INSTANCE.provideHomeUseCase(homeRepository, apaMetaDataRepository, dialogUCs, genreUseCase, provisionPackErrorUseCase, firebaseEngagementUseCase, recentlyPlayedUseCase, userPlaylistUseCase, followingUseCase, loginDataUseCase, podcastUseCase, addonUseCase, userInteractionsUseCase, userDataPersistentUseCase, persistentDataDiskUseCase, memCacheUseCase, topArtistPagingRepo, programmaticUseCase, errorDialogUseCase, mySubscription));
  }
}
