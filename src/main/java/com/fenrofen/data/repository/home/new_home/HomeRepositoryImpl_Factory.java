/*
 * Builds HomeRepositoryImpl objects for Dagger from eleven providers: request handling, two tasks,
 * the subscription and user models, widget and interaction managers, three content repositories
 * and the Android Context. The constructor only keeps the providers, and nothing is resolved until
 * get(). get() pulls one value from each provider and passes them to newInstance, which calls the
 * repository constructor. Because resolution is deferred, building this factory creates none of
 * the home dependencies. create builds the same factory as the constructor.
 */
package com.fenrofen.data.repository.home.new_home;

import android.content.Context;

import com.alrarix.managers.WidgetItemManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetAppTopsTask;
import com.alrarix.managers.request.tasks.ProfileOnboardingGetTask;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.User;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Empty scope and qualifier metadata mean the binding has no scope annotation and none of its
 * dependencies carries a qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeRepositoryImpl_Factory implements Factory<HomeRepositoryImpl> {
  // Providers are held rather than values, so the User and MySubscription handed to a new
  // repository are whatever their providers return at that get() call.
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<GetAppTopsTask> getAppTopsTaskProvider;

  private final Provider<ProfileOnboardingGetTask> profileOnboardingGetTaskProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<InteractionsManager> interactionsManagerProvider;

  private final Provider<WidgetItemManager> widgetManagerProvider;

  // The field name differs from its type, PlaylistDataRepository; the value still lands in the
  // playlistDataRepository parameter of newInstance.
  private final Provider<PlaylistDataRepository> playlistsRepositoryProvider;

  private final Provider<AlbumRepository> albumRepositoryProvider;

  private final Provider<MyFavoriteSongsRepository> favoriteSongsRepositoryProvider;

  private final Provider<User> userProvider;

  private final Provider<Context> contextProvider;

  public HomeRepositoryImpl_Factory(Provider<RequestMusicManager> requestMusicManagerProvider,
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

  // Evaluates the eleven provider calls left to right, in the same order as the newInstance
  // parameters, then builds a new repository. Calling it twice gives two separate repository
  // objects.
  @Override
  public HomeRepositoryImpl get() {
    return newInstance(requestMusicManagerProvider.get(), getAppTopsTaskProvider.get(), profileOnboardingGetTaskProvider.get(), mySubscriptionProvider.get(), interactionsManagerProvider.get(), widgetManagerProvider.get(), playlistsRepositoryProvider.get(), albumRepositoryProvider.get(), favoriteSongsRepositoryProvider.get(), userProvider.get(), contextProvider.get());
  }

  // Static equivalent of the constructor; it takes the providers in the same order and likewise
  // defers every lookup until get().
  public static HomeRepositoryImpl_Factory create(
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
    return new HomeRepositoryImpl_Factory(requestMusicManagerProvider, getAppTopsTaskProvider, profileOnboardingGetTaskProvider, mySubscriptionProvider, interactionsManagerProvider, widgetManagerProvider, playlistsRepositoryProvider, albumRepositoryProvider, favoriteSongsRepositoryProvider, userProvider, contextProvider);
  }

  // Lets callers build the repository from ready values with no providers. All eleven arguments go
  // straight to the constructor in order, so a change to that constructor's signature must be
  // mirrored here and in get().
  public static HomeRepositoryImpl newInstance(RequestMusicManager requestMusicManager,
      GetAppTopsTask getAppTopsTask, ProfileOnboardingGetTask profileOnboardingGetTask,
      MySubscription mySubscription, InteractionsManager interactionsManager,
      WidgetItemManager widgetItemManager, PlaylistDataRepository playlistDataRepository,
      AlbumRepository albumRepository, MyFavoriteSongsRepository myFavoriteSongsRepository,
      User user, Context context) {
    return new HomeRepositoryImpl(requestMusicManager, getAppTopsTask, profileOnboardingGetTask, mySubscription, interactionsManager, widgetItemManager, playlistDataRepository, albumRepository, myFavoriteSongsRepository, user, context);
  }
}
