/*
 * Assembles a HomeRepository from eleven dependencies: the constructor keeps one Provider for
 * each, and get() pulls a value from every provider and passes all of them to
 * HomeModule.INSTANCE.provideHomeRepository. The static create mirrors the constructor, and the
 * static provideHomeRepository accepts ready values so a caller without Providers can still build
 * the repository. A null return from the module is rejected with a NullPointerException.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.managers.WidgetItemManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetAppTopsTask;
import com.alrarix.managers.request.tasks.ProfileOnboardingGetTask;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.fenrofen.domain.repository.home.new_home.HomeRepository;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.User;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Unscoped, so each get() builds a fresh repository; the qualifier entry marks the Context among
 * the dependencies as the Hilt application Context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class HomeModule_ProvideHomeRepositoryFactory implements Factory<HomeRepository> {
  /**
   * Each field holds a Provider and not a value, so dependencies are resolved only when get()
   * runs, not when the factory is built.
   */
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<GetAppTopsTask> getAppTopsTaskProvider;

  private final Provider<ProfileOnboardingGetTask> profileOnboardingGetTaskProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<InteractionsManager> interactionsManagerProvider;

  private final Provider<WidgetItemManager> widgetManagerProvider;

  private final Provider<PlaylistDataRepository> playlistsRepositoryProvider;

  private final Provider<AlbumRepository> albumRepositoryProvider;

  private final Provider<MyFavoriteSongsRepository> favoriteSongsRepositoryProvider;

  /**
   * The current User is read from its provider on every get(), so each repository receives
   * whatever that binding yields at that moment.
   */
  private final Provider<User> userProvider;

  /**
   * Kept last to match the position of the Context parameter in the module method; every
   * constructor, create and provide signature in this class uses this same order.
   */
  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers; none is called yet, so building the factory cannot fail because a
   * dependency is unavailable.
   */
  public HomeModule_ProvideHomeRepositoryFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<GetAppTopsTask> getAppTopsTaskProvider,
      Provider<ProfileOnboardingGetTask> profileOnboardingGetTaskProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<InteractionsManager> interactionsManagerProvider,
      Provider<WidgetItemManager> widgetManagerProvider,
      Provider<PlaylistDataRepository> playlistsRepositoryProvider,
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<MyFavoriteSongsRepository> favoriteSongsRepositoryProvider,
      Provider<User> userProvider, Provider<Context> contextProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.getAppTopsTaskProvider = getAppTopsTaskProvider;
    this.profileOnboardingGetTaskProvider = profileOnboardingGetTaskProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.interactionsManagerProvider = interactionsManagerProvider;
    this.widgetManagerProvider = widgetManagerProvider;
    this.playlistsRepositoryProvider = playlistsRepositoryProvider;
    this.albumRepositoryProvider = albumRepositoryProvider;
    this.favoriteSongsRepositoryProvider = favoriteSongsRepositoryProvider;
    this.userProvider = userProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeRepository get() {
    // Providers are queried left to right in the parameter order, so a provider that fails stops
    // the call before the remaining ones are touched. For example, if the playlist provider
    // throws, the album, favourite-songs, user and Context providers are never queried.
    return provideHomeRepository(requestMusicManagerProvider.get(), getAppTopsTaskProvider.get(), profileOnboardingGetTaskProvider.get(), mySubscriptionProvider.get(), interactionsManagerProvider.get(), widgetManagerProvider.get(), playlistsRepositoryProvider.get(), albumRepositoryProvider.get(), favoriteSongsRepositoryProvider.get(), userProvider.get(), contextProvider.get());
  }

  public static HomeModule_ProvideHomeRepositoryFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<GetAppTopsTask> getAppTopsTaskProvider,
      Provider<ProfileOnboardingGetTask> profileOnboardingGetTaskProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<InteractionsManager> interactionsManagerProvider,
      Provider<WidgetItemManager> widgetManagerProvider,
      Provider<PlaylistDataRepository> playlistsRepositoryProvider,
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<MyFavoriteSongsRepository> favoriteSongsRepositoryProvider,
      Provider<User> userProvider, Provider<Context> contextProvider) {
    // Argument order matches the constructor; each of the eleven types is distinct, so swapping
    // two arguments would fail to compile rather than wire the wrong provider.
    return new HomeModule_ProvideHomeRepositoryFactory(requestMusicManagerProvider, getAppTopsTaskProvider, profileOnboardingGetTaskProvider, mySubscriptionProvider, interactionsManagerProvider, widgetManagerProvider, playlistsRepositoryProvider, albumRepositoryProvider, favoriteSongsRepositoryProvider, userProvider, contextProvider);
  }

  public static HomeRepository provideHomeRepository(RequestMusicManager requestMusicManager,
      GetAppTopsTask getAppTopsTask, ProfileOnboardingGetTask profileOnboardingGetTask,
      MySubscription mySubscription, InteractionsManager interactionsManager,
      WidgetItemManager widgetManager, PlaylistDataRepository playlistsRepository,
      AlbumRepository albumRepository, MyFavoriteSongsRepository favoriteSongsRepository,
      User user, Context context) {
    // All eleven values go straight to the module, which decides how the repository uses them;
    // this class only checks that the result is not null.
    return Preconditions.checkNotNullFromProvides(HomeModule.INSTANCE.provideHomeRepository(requestMusicManager, getAppTopsTask, profileOnboardingGetTask, mySubscription, interactionsManager, widgetManager, playlistsRepository, albumRepository, favoriteSongsRepository, user, context));
  }
}
