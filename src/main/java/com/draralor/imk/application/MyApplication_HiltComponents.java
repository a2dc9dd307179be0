/*
 * Wires the application's object graph for Dagger Hilt as a tree of nested component types.
 * SingletonC is the root. ActivityRetainedC and ServiceC hang under it, ActivityC and ViewModelC
 * under ActivityRetainedC, FragmentC and ViewC under ActivityC, and ViewWithFragmentC under
 * FragmentC. Each parent-child link comes from a small builder module listed on the parent, whose
 * @Binds method maps Hilt's generic builder type onto the child's Builder. A child sees every
 * binding of its ancestors but none of a sibling's, so the component a module is listed on decides
 * where its objects can be injected and how long scoped ones live.
 */
package com.draralor.imk.application;

import com.alrarix.activities.BaseActivity_GeneratedInjector;
import com.alrarix.activities.NewSplashActivity_GeneratedInjector;
import com.fenrofen.di.album.AlbumUseCaseModule;
import com.fenrofen.di.album.DownloadAlbumUseCaseModule;
import com.fenrofen.di.album.ReproductionAlbumUseCaseModule;
import com.fenrofen.di.artists.ArtistDetailModule;
import com.fenrofen.di.artists.TopArtistModule;
import com.fenrofen.di.common.AddFavouriteArtistTaskModule;
import com.fenrofen.di.common.AddonRepositoryImplKModule;
import com.fenrofen.di.common.AlbumDetailTaskModule;
import com.fenrofen.di.common.AlbumRepositoryImplModule;
import com.fenrofen.di.common.ApaMetadataModule;
import com.fenrofen.di.common.ArtistDetailTaskModule;
import com.fenrofen.di.common.ChangeTemporaryPasswordTaskModule;
import com.fenrofen.di.common.ControllerUpsellMappingModule;
import com.fenrofen.di.common.DarstationsTaskModule;
import com.fenrofen.di.common.DispatchersModule;
import com.fenrofen.di.common.ErrorDialogModule;
import com.fenrofen.di.common.FavoriteArtistsTaskModule;
import com.fenrofen.di.common.FetchInfoTaskModule;
import com.fenrofen.di.common.GenreModule;
import com.fenrofen.di.common.GetAppTopsTopPlaylistsTaskModule;
import com.fenrofen.di.common.GetStoresTaskModule;
import com.fenrofen.di.common.LoginByEmailTaskModule;
import com.fenrofen.di.common.LoginDataModule;
import com.fenrofen.di.common.LoginTaskModule;
import com.fenrofen.di.common.MyMusicFilterModule;
import com.fenrofen.di.common.PasswordRecoveryTaskModule;
import com.fenrofen.di.common.PlaylistByIdTaskModule;
import com.fenrofen.di.common.PrivacyTaskModule;
import com.fenrofen.di.common.ProfileDetailTaskModule;
import com.fenrofen.di.common.ProfileOnboardingPostTaskModule;
import com.fenrofen.di.common.RegisterTaskModule;
import com.fenrofen.di.common.RequestMusicManagerModule;
import com.fenrofen.di.common.SearchPodcastTaskModule;
import com.fenrofen.di.common.TermsAndConditionsTaskModule;
import com.fenrofen.di.common.TopEventDetailTaskModule;
import com.fenrofen.di.common.UserDataPersistentUtilityModule;
import com.fenrofen.di.common.UserModule;
import com.fenrofen.di.common.UserRepositoryModule;
import com.fenrofen.di.common.UtilUseCaseModule;
import com.fenrofen.di.common.analytics.EngagementRepositoryModule;
import com.fenrofen.di.common.analytics.EngagementUseCaseModule;
import com.fenrofen.di.common.analytics.FirebaseEngagementModule;
import com.fenrofen.di.common.analytics.SalesForceEngagementUseCaseModule;
import com.fenrofen.di.common.database.AlbumRepoModule;
import com.fenrofen.di.common.database.AppDataBaseModule;
import com.fenrofen.di.common.database.DownloadDataBaseModule;
import com.fenrofen.di.common.database.LikedSongsRepoModule;
import com.fenrofen.di.common.database.PlaylistRepoModule;
import com.fenrofen.di.common.database.RecentlyPlayedRepoModule;
import com.fenrofen.di.common.followingplaylists.FollowingPlaylistsUseCaseModule;
import com.fenrofen.di.common.image_manager.FragmentScopedImageManagerModule;
import com.fenrofen.di.common.image_manager.ImageManagerModule;
import com.fenrofen.di.common.image_manager.ImageManagerRepositoryModule;
import com.fenrofen.di.common.player.PlayerManagerModule;
import com.fenrofen.di.common.task.FavoritesListAlbumTaskModule;
import com.fenrofen.di.common.task.FavoritesListArtistTaskModule;
import com.fenrofen.di.common.task.FavoritesListMusicTaskModule;
import com.fenrofen.di.common.task.FavoritesRadiosTaskModule;
import com.fenrofen.di.common.task.GetAppTopsTaskModule;
import com.fenrofen.di.common.task.IdentifiedPlaylistTaskModule;
import com.fenrofen.di.common.task.ProfileOnboardingGetTaskModule;
import com.fenrofen.di.common.task.TokenTaskModule;
import com.fenrofen.di.deleteaccount.DeleteAccountModule;
import com.fenrofen.di.demographics.birthdate.BirthdateModule;
import com.fenrofen.di.demographics.common.UserDataModule;
import com.fenrofen.di.demographics.name.NameModule;
import com.fenrofen.di.dialog.AddToPlaylistDialogModule;
import com.fenrofen.di.dialog.AlbumOptionsDialogModule;
import com.fenrofen.di.dialog.ArtistOptionsDialogModule;
import com.fenrofen.di.dialog.EditPlaylistDialogModule;
import com.fenrofen.di.dialog.PlaylistAdditionModule;
import com.fenrofen.di.dialog.RadioOptionsDialogModule;
import com.fenrofen.di.dialog.TrackDetailDialogModule;
import com.fenrofen.di.dialog.TrackOptionsDialogModule;
import com.fenrofen.di.editemail.EmailModule;
import com.fenrofen.di.home.deeplink.use_cases.DeepLinksUseCaseModule;
import com.fenrofen.di.home.deeplink.use_cases.DeeplinkInitUseCaseModule;
import com.fenrofen.di.home.deeplink.use_cases.SendInteractionsUseCaseModule;
import com.fenrofen.di.home.new_home.AddonModule;
import com.fenrofen.di.home.new_home.AlbumModule;
import com.fenrofen.di.home.new_home.BaseModel;
import com.fenrofen.di.home.new_home.DiskUtilityModule;
import com.fenrofen.di.home.new_home.FollowingModule;
import com.fenrofen.di.home.new_home.HomeModule;
import com.fenrofen.di.home.new_home.InteractionsManagerModule;
import com.fenrofen.di.home.new_home.LinkFireUseCaseModule;
import com.fenrofen.di.home.new_home.MemCacheHelperModule;
import com.fenrofen.di.home.new_home.MyFavoriteSongsModule;
import com.fenrofen.di.home.new_home.MyPlaylistModule;
import com.fenrofen.di.home.new_home.MySubscriptionModule;
import com.fenrofen.di.home.new_home.PersistentDataDiskUtilityModule;
import com.fenrofen.di.home.new_home.PlanModule;
import com.fenrofen.di.home.new_home.PlaylistsModule;
import com.fenrofen.di.home.new_home.PodcastModule;
import com.fenrofen.di.home.new_home.ProgrammaticAdConfigModule;
import com.fenrofen.di.home.new_home.RecentlyPlayedModule;
import com.fenrofen.di.home.new_home.UserInteractionsModule;
import com.fenrofen.di.home.new_home.UserPlaylistModule;
import com.fenrofen.di.home.new_home.WidgetItemManagerModule;
import com.fenrofen.di.home.new_home.mymusic.albums.MyMusicAlbumsModule;
import com.fenrofen.di.home.new_home.mymusic.artists.MyMusicArtistsModule;
import com.fenrofen.di.home.new_home.mymusic.lists.MyMusicListModule;
import com.fenrofen.di.home.new_home.mymusic.podcasts.MyMusicPodcastsModule;
import com.fenrofen.di.home.new_home.mymusic.radios.MyMusicRadiosModule;
import com.fenrofen.di.home.new_home.use_cases.HomeAlertUseCaseModule;
import com.fenrofen.di.home.new_home.use_cases.HomeUseCaseModule;
import com.fenrofen.di.home.new_home.use_cases.LoginHEUtilUseCaseModule;
import com.fenrofen.di.home.new_home.use_cases.ProvisionPackErrorUseCaseModule;
import com.fenrofen.di.mydata.MyDataModule;
import com.fenrofen.di.mymusic.albums.AlbumsUseCaseModule;
import com.fenrofen.di.mymusic.artists.ArtistsUseCaseModule;
import com.fenrofen.di.mymusic.podcast.PodcastsUseCaseModule;
import com.fenrofen.di.mymusic.radios.RadiosUseCaseModule;
import com.fenrofen.di.onboarding.countries.CountriesModule;
import com.fenrofen.di.onboarding.countries.CountryModule;
import com.fenrofen.di.onboarding.legal_information.LegalInformationModule;
import com.fenrofen.di.onboarding.sms.SmsCodeUseCasesModule;
import com.fenrofen.di.onboarding.sms.SmsReceiverModule;
import com.fenrofen.di.onboarding.welcome.WelcomeModule;
import com.fenrofen.di.playlist.DownloadPlayListUseCaseModule;
import com.fenrofen.di.playlist.PlayListUseCaseModule;
import com.fenrofen.di.playlist.ReproductionPlayListUseCaseModule;
import com.fenrofen.di.playlist.edit.PlaylistEditModule;
import com.fenrofen.di.promotercode.PromoterCodeModule;
import com.fenrofen.di.queue.PlayerQueueModule;
import com.fenrofen.di.radio.RadioModule;
import com.fenrofen.di.recommendations.ArtistRecommendationsModule;
import com.fenrofen.di.recommendations.RecommendationsUseCase;
import com.fenrofen.di.search.SearchModule;
import com.fenrofen.di.simplifiedgenre.SimplifiedGenreModule;
import com.fenrofen.di.use_cases.EmailUseCasesModule;
import com.fenrofen.di.use_cases.FacebookModule;
import com.fenrofen.di.use_cases.MobileAuthUseCasesModule;
import com.fenrofen.di.use_cases.NavigationOnBoardingModule;
import com.fenrofen.di.use_cases.NewPasswordUseCasesModule;
import com.fenrofen.di.use_cases.PasswordUseCasesModule;
import com.fenrofen.di.use_cases.RecommendationsUseCaseModule;
import com.fenrofen.di.use_cases.RecoverUseCasesModule;
import com.fenrofen.di.user_playlists.UserPlaylistsModule;
import com.fenrofen.presentation.album.AlbumDetailViewModel_HiltModules;
import com.fenrofen.presentation.artists.ArtistSelectorActivity_GeneratedInjector;
import com.fenrofen.presentation.artists.detail.ArtistDetailViewModel_HiltModules;
import com.fenrofen.presentation.artists.presentation.ArtistSelectorViewModel_HiltModules;
import com.fenrofen.presentation.artists.recommendations.RecommendationsViewModel_HiltModules;
import com.fenrofen.presentation.artists.songs.ArtistSongsViewModel_HiltModules;
import com.fenrofen.presentation.deleteaccount.DeleteAccountViewModel_HiltModules;
import com.fenrofen.presentation.demographics.DemographicsActivity_GeneratedInjector;
import com.fenrofen.presentation.demographics.name.BirthdateViewModel_HiltModules;
import com.fenrofen.presentation.demographics.name.NameViewModel_HiltModules;
import com.fenrofen.presentation.dialog.CmBottomSheetDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.EditPlaylistNameDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.MyMusicFilterModel_HiltModules;
import com.fenrofen.presentation.dialog.contextmenu.AddToPlaylistDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.contextmenu.AlbumOptionsDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.contextmenu.ArtistOptionsDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.contextmenu.ArtistSelectDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.contextmenu.EditPlaylistDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.contextmenu.NewPlaylistDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.contextmenu.PlayerQueueDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.contextmenu.RadioOptionsDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.contextmenu.TrackDetailDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.contextmenu.TrackOptionsDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.contextmenu.addtoplaylist.AddToPlaylistDialogViewModel_HiltModules;
import com.fenrofen.presentation.dialog.contextmenu.albumoptions.AlbumOptionsDialogViewModel_HiltModules;
import com.fenrofen.presentation.dialog.contextmenu.artistoptions.ArtistOptionsDialogViewModel_HiltModules;
import com.fenrofen.presentation.dialog.contextmenu.artistselect.ArtistSelectDialogViewModel_HiltModules;
import com.fenrofen.presentation.dialog.contextmenu.editplaylist.EditPlaylistDialogViewModel_HiltModules;
import com.fenrofen.presentation.dialog.contextmenu.editplaylist.EditPlaylistNameViewModel_HiltModules;
import com.fenrofen.presentation.dialog.contextmenu.newdialog.NewPlayListViewModel_HiltModules;
import com.fenrofen.presentation.dialog.contextmenu.queue.PlayerQueueOptionsViewModel_HiltModules;
import com.fenrofen.presentation.dialog.contextmenu.radiooptions.RadioOptionsDialogViewModel_HiltModules;
import com.fenrofen.presentation.dialog.contextmenu.trackdetail.TrackDetailDialogViewModel_HiltModules;
import com.fenrofen.presentation.dialog.contextmenu.trackoptions.TrackOptionsDialogViewModel_HiltModules;
import com.fenrofen.presentation.dialog.deleteaccount.DeleteAccountDialogViewModel_HiltModules;
import com.fenrofen.presentation.dialog.deleteaccount.DeleteAccountDialog_GeneratedInjector;
import com.fenrofen.presentation.dialog.podcast.PodcastSpeedModel_HiltModules;
import com.fenrofen.presentation.dialog.podcast.PodcastTimerModel_HiltModules;
import com.fenrofen.presentation.editdata.EditEmailViewModel_HiltModules;
import com.fenrofen.presentation.followingplaylists.FollowingPlaylistsViewModel_HiltModules;
import com.fenrofen.presentation.fragments.ComposableFragment_GeneratedInjector;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment_GeneratedInjector;
import com.fenrofen.presentation.fragments.artist.ArtistDetailFragment_GeneratedInjector;
import com.fenrofen.presentation.fragments.artist.ArtistSongsFragment_GeneratedInjector;
import com.fenrofen.presentation.fragments.playlist.detail.PlaylistDetailFragment_GeneratedInjector;
import com.fenrofen.presentation.fragments.promotercode.PromoterCodeViewModel_HiltModules;
import com.fenrofen.presentation.fragments.queue.QueueFragment_GeneratedInjector;
import com.fenrofen.presentation.home.deeplink.DeeplinkViewModel_HiltModules;
import com.fenrofen.presentation.home.more.MenuMoreViewModel_HiltModules;
import com.fenrofen.presentation.home.new_home.HomeViewModel_HiltModules;
import com.fenrofen.presentation.listplaylists.GenrePlaylistListViewModel_HiltModules;
import com.fenrofen.presentation.mydata.MyDataViewModel_HiltModules;
import com.fenrofen.presentation.mymusic.MyMusicViewModel_HiltModules;
import com.fenrofen.presentation.mymusic.albums.MyMusicAlbumsViewModel_HiltModules;
import com.fenrofen.presentation.mymusic.artists.MyMusicArtistsViewModel_HiltModules;
import com.fenrofen.presentation.mymusic.lists.MyMusicListViewModel_HiltModules;
import com.fenrofen.presentation.mymusic.podcasts.MyMusicPodcastsViewModel_HiltModules;
import com.fenrofen.presentation.mymusic.radios.MyMusicRadiosViewModel_HiltModules;
import com.fenrofen.presentation.offline.OfflineViewModel_HiltModules;
import com.fenrofen.presentation.onboarding.OnBoardingActivity_GeneratedInjector;
import com.fenrofen.presentation.onboarding.countries.CountriesViewModel_HiltModules;
import com.fenrofen.presentation.onboarding.email.EmailViewModel_HiltModules;
import com.fenrofen.presentation.onboarding.legal_information.LegalInformationViewModel_HiltModules;
import com.fenrofen.presentation.onboarding.mobile.MobileAuthViewModel_HiltModules;
import com.fenrofen.presentation.onboarding.new_password.NewPasswordViewModel_HiltModules;
import com.fenrofen.presentation.onboarding.password.PasswordViewModel_HiltModules;
import com.fenrofen.presentation.onboarding.recover.RecoverViewModel_HiltModules;
import com.fenrofen.presentation.onboarding.sms.SmsCodeValidationViewModel_HiltModules;
import com.fenrofen.presentation.onboarding.welcome.WelcomeViewModel_HiltModules;
import com.fenrofen.presentation.player.PlayerViewModel_HiltModules;
import com.fenrofen.presentation.player.queue.PlayerQueueViewModel_HiltModules;
import com.fenrofen.presentation.playlist.PlaylistViewModel_HiltModules;
import com.fenrofen.presentation.playlist.edit.EditPlaylistViewModel_HiltModules;
import com.fenrofen.presentation.search.SearchPredictiveViewModel_HiltModules;
import com.fenrofen.presentation.search.searchDetail.SearchDetailViewModel_HiltModules;
import com.fenrofen.presentation.searchresult.SearchResultViewModel_HiltModules;
import com.fenrofen.presentation.simplifiedgenre.SimplifiedGenreViewModel_HiltModules;
import com.draralor.imk.activities.ResponsiveUIActivity_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

/**
 * Only a holder for the nested component and module types. Dagger reads their annotations at build
 * time to assemble the concrete components, and the outer class itself carries no state or
 * behavior.
 */
public final class MyApplication_HiltComponents {
  /**
   * Private so the holder is never instantiated; callers only ever use the nested types.
   */
  private MyApplication_HiltComponents() {
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Subcomponent(modules = {
      FragmentScopedImageManagerModule.class,
      ViewWithFragmentCBuilderModule.class
  })
  @FragmentScoped
  public abstract static class FragmentC implements CmBottomSheetDialog_GeneratedInjector,
      EditPlaylistNameDialog_GeneratedInjector,
      AddToPlaylistDialog_GeneratedInjector,
      AlbumOptionsDialog_GeneratedInjector,
      ArtistOptionsDialog_GeneratedInjector,
      ArtistSelectDialog_GeneratedInjector,
      EditPlaylistDialog_GeneratedInjector,
      NewPlaylistDialog_GeneratedInjector,
      PlayerQueueDialog_GeneratedInjector,
      RadioOptionsDialog_GeneratedInjector,
      TrackDetailDialog_GeneratedInjector,
      TrackOptionsDialog_GeneratedInjector,
      DeleteAccountDialog_GeneratedInjector,
      ComposableFragment_GeneratedInjector,
      AlbumDetailFragment_GeneratedInjector,
      ArtistDetailFragment_GeneratedInjector,
      ArtistSongsFragment_GeneratedInjector,
      PlaylistDetailFragment_GeneratedInjector,
      QueueFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Hilt passes the Fragment in and builds a fresh FragmentC for it. @FragmentScoped bindings
    // are therefore shared by one fragment and the views built under it, never by two fragments.
    // For example, two dialogs open at once each get their own copy of any @FragmentScoped object
    // from FragmentScopedImageManagerModule.
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC through ViewCBuilderModule, for views that have only an activity context.
   * As a sibling of FragmentC it cannot see FragmentScopedImageManagerModule or any other fragment
   * binding. Injecting such a dependency into a view served by this component fails at build time.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Built once per view after the View is supplied. Scoped caching therefore restarts for every
     * view, as it does in ViewWithFragmentC.
     */
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(modules = {
      AddToPlaylistDialogModule.class,
      AddToPlaylistDialogViewModel_HiltModules.BindsModule.class,
      AddonModule.class,
      AlbumDetailViewModel_HiltModules.BindsModule.class,
      AlbumModule.class,
      AlbumOptionsDialogModule.class,
      AlbumOptionsDialogViewModel_HiltModules.BindsModule.class,
      AlbumRepoModule.class,
      AlbumUseCaseModule.class,
      AlbumsUseCaseModule.class,
      ArtistDetailModule.class,
      ArtistDetailViewModel_HiltModules.BindsModule.class,
      ArtistOptionsDialogModule.class,
      ArtistOptionsDialogViewModel_HiltModules.BindsModule.class,
      ArtistRecommendationsModule.class,
      ArtistSelectDialogViewModel_HiltModules.BindsModule.class,
      ArtistSelectorViewModel_HiltModules.BindsModule.class,
      ArtistSongsViewModel_HiltModules.BindsModule.class,
      ArtistsUseCaseModule.class,
      BaseModel.class,
      BirthdateModule.class,
      BirthdateViewModel_HiltModules.BindsModule.class,
      ControllerUpsellMappingModule.class,
      CountriesModule.class,
      CountriesViewModel_HiltModules.BindsModule.class,
      CountryModule.class,
      DeepLinksUseCaseModule.class,
      DeeplinkInitUseCaseModule.class,
      DeeplinkViewModel_HiltModules.BindsModule.class,
      DeleteAccountDialogViewModel_HiltModules.BindsModule.class,
      DeleteAccountModule.class,
      DeleteAccountViewModel_HiltModules.BindsModule.class,
      DiskUtilityModule.class,
      DownloadAlbumUseCaseModule.class,
      DownloadPlayListUseCaseModule.class,
      EditEmailViewModel_HiltModules.BindsModule.class,
      EditPlaylistDialogModule.class,
      EditPlaylistDialogViewModel_HiltModules.BindsModule.class,
      EditPlaylistNameViewModel_HiltModules.BindsModule.class,
      EditPlaylistViewModel_HiltModules.BindsModule.class,
      EmailModule.class,
      EmailUseCasesModule.class,
      EmailViewModel_HiltModules.BindsModule.class,
      ErrorDialogModule.class,
      FacebookModule.class,
      FavoritesListAlbumTaskModule.class,
      FavoritesListArtistTaskModule.class,
      FavoritesListMusicTaskModule.class,
      FavoritesRadiosTaskModule.class,
      FollowingModule.class,
      FollowingPlaylistsUseCaseModule.class,
      FollowingPlaylistsViewModel_HiltModules.BindsModule.class,
      GenreModule.class,
      GenrePlaylistListViewModel_HiltModules.BindsModule.class,
      GetAppTopsTaskModule.class,
      HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
      HomeAlertUseCaseModule.class,
      HomeModule.class,
      HomeUseCaseModule.class,
      HomeViewModel_HiltModules.BindsModule.class,
      IdentifiedPlaylistTaskModule.class,
      ImageManagerRepositoryModule.class,
      InteractionsManagerModule.class,
      LegalInformationModule.class,
      LegalInformationViewModel_HiltModules.BindsModule.class,
      LikedSongsRepoModule.class,
      LinkFireUseCaseModule.class,
      LoginByEmailTaskModule.class,
      LoginDataModule.class,
      LoginHEUtilUseCaseModule.class,
      MemCacheHelperModule.class,
      MenuMoreViewModel_HiltModules.BindsModule.class,
      MobileAuthUseCasesModule.class,
      MobileAuthViewModel_HiltModules.BindsModule.class,
      MyDataModule.class,
      MyDataViewModel_HiltModules.BindsModule.class,
      MyFavoriteSongsModule.class,
      MyMusicAlbumsModule.class,
      MyMusicAlbumsViewModel_HiltModules.BindsModule.class,
      MyMusicArtistsModule.class,
      MyMusicArtistsViewModel_HiltModules.BindsModule.class,
      MyMusicFilterModel_HiltModules.BindsModule.class,
      MyMusicFilterModule.class,
      MyMusicListModule.class,
      MyMusicListViewModel_HiltModules.BindsModule.class,
      MyMusicPodcastsModule.class,
      MyMusicPodcastsViewModel_HiltModules.BindsModule.class,
      MyMusicRadiosModule.class,
      MyMusicRadiosViewModel_HiltModules.BindsModule.class,
      MyMusicViewModel_HiltModules.BindsModule.class,
      MyPlaylistModule.class,
      MySubscriptionModule.class,
      NameModule.class,
      NameViewModel_HiltModules.BindsModule.class,
      NavigationOnBoardingModule.class,
      NewPasswordUseCasesModule.class,
      NewPasswordViewModel_HiltModules.BindsModule.class,
      NewPlayListViewModel_HiltModules.BindsModule.class,
      OfflineViewModel_HiltModules.BindsModule.class,
      PasswordUseCasesModule.class,
      PasswordViewModel_HiltModules.BindsModule.class,
      PersistentDataDiskUtilityModule.class,
      PlayListUseCaseModule.class,
      PlayerManagerModule.class,
      PlayerQueueModule.class,
      PlayerQueueOptionsViewModel_HiltModules.BindsModule.class,
      PlayerQueueViewModel_HiltModules.BindsModule.class,
      PlayerViewModel_HiltModules.BindsModule.class,
      PlaylistAdditionModule.class,
      PlaylistEditModule.class,
      PlaylistRepoModule.class,
      PlaylistViewModel_HiltModules.BindsModule.class,
      PlaylistsModule.class,
      PodcastModule.class,
      PodcastSpeedModel_HiltModules.BindsModule.class,
      PodcastTimerModel_HiltModules.BindsModule.class,
      PodcastsUseCaseModule.class,
      ProfileOnboardingGetTaskModule.class,
      ProgrammaticAdConfigModule.class,
      PromoterCodeModule.class,
      PromoterCodeViewModel_HiltModules.BindsModule.class,
      ProvisionPackErrorUseCaseModule.class,
      RadioModule.class,
      RadioOptionsDialogModule.class,
      RadioOptionsDialogViewModel_HiltModules.BindsModule.class,
      RadiosUseCaseModule.class,
      RecentlyPlayedModule.class,
      RecentlyPlayedRepoModule.class,
      RecommendationsUseCase.class,
      RecommendationsUseCaseModule.class,
      RecommendationsViewModel_HiltModules.BindsModule.class,
      RecoverUseCasesModule.class,
      RecoverViewModel_HiltModules.BindsModule.class,
      ReproductionAlbumUseCaseModule.class,
      ReproductionPlayListUseCaseModule.class,
      SearchDetailViewModel_HiltModules.BindsModule.class,
      SearchModule.class,
      SearchPredictiveViewModel_HiltModules.BindsModule.class,
      SearchResultViewModel_HiltModules.BindsModule.class,
      SendInteractionsUseCaseModule.class,
      SimplifiedGenreModule.class,
      SimplifiedGenreViewModel_HiltModules.BindsModule.class,
      SmsCodeUseCasesModule.class,
      SmsCodeValidationViewModel_HiltModules.BindsModule.class,
      TopArtistModule.class,
      TrackDetailDialogModule.class,
      TrackDetailDialogViewModel_HiltModules.BindsModule.class,
      TrackOptionsDialogModule.class,
      TrackOptionsDialogViewModel_HiltModules.BindsModule.class,
      UserDataModule.class,
      UserDataPersistentUtilityModule.class,
      UserInteractionsModule.class,
      UserPlaylistModule.class,
      UserPlaylistsModule.class,
      UserRepositoryModule.class,
      UtilUseCaseModule.class,
      WelcomeModule.class,
      WelcomeViewModel_HiltModules.BindsModule.class,
      WidgetItemManagerModule.class
  })
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // HiltViewModelFactory builds one ViewModelC per ViewModel it creates and reads the provider
    // map through ViewModelFactoriesEntryPoint. A @ViewModelScoped object is therefore shared only
    // inside one ViewModel's graph. If HomeViewModel and PlayerViewModel both need the same
    // @ViewModelScoped type, two instances exist. Two constructor parameters of that type inside
    // HomeViewModel receive one instance.
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC through ActivityCBuilderModule, with one instance per Activity
   * object, so it is rebuilt whenever the activity is recreated. Only activities whose
   * *_GeneratedInjector is implemented here can be injected by it. HiltWrapper_ActivityModule
   * supplies the activity bindings. FragmentCBuilderModule and ViewCBuilderModule make FragmentC
   * and ViewC its children. The entry points let Hilt's ViewModel factory code and the fragment
   * and view component managers read what they need from this activity's component.
   */
  @Subcomponent(modules = {
      HiltWrapper_ActivityModule.class,
      HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
      FragmentCBuilderModule.class,
      ViewCBuilderModule.class
  })
  @ActivityScoped
  public abstract static class ActivityC implements BaseActivity_GeneratedInjector,
      NewSplashActivity_GeneratedInjector,
      ArtistSelectorActivity_GeneratedInjector,
      DemographicsActivity_GeneratedInjector,
      OnBoardingActivity_GeneratedInjector,
      ResponsiveUIActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityComponentManager obtains this builder from ActivityRetainedC, which exposes
    // ActivityComponentBuilderEntryPoint. It passes in the Activity and builds. Every ActivityC
    // for one screen is thus created under the same retained parent.
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(modules = {
      AddToPlaylistDialogViewModel_HiltModules.KeyModule.class,
      AlbumDetailViewModel_HiltModules.KeyModule.class,
      AlbumOptionsDialogViewModel_HiltModules.KeyModule.class,
      ArtistDetailViewModel_HiltModules.KeyModule.class,
      ArtistOptionsDialogViewModel_HiltModules.KeyModule.class,
      ArtistSelectDialogViewModel_HiltModules.KeyModule.class,
      ArtistSelectorViewModel_HiltModules.KeyModule.class,
      ArtistSongsViewModel_HiltModules.KeyModule.class,
      BirthdateViewModel_HiltModules.KeyModule.class,
      CountriesViewModel_HiltModules.KeyModule.class,
      DeeplinkViewModel_HiltModules.KeyModule.class,
      DeleteAccountDialogViewModel_HiltModules.KeyModule.class,
      DeleteAccountViewModel_HiltModules.KeyModule.class,
      EditEmailViewModel_HiltModules.KeyModule.class,
      EditPlaylistDialogViewModel_HiltModules.KeyModule.class,
      EditPlaylistNameViewModel_HiltModules.KeyModule.class,
      EditPlaylistViewModel_HiltModules.KeyModule.class,
      EmailViewModel_HiltModules.KeyModule.class,
      FollowingPlaylistsViewModel_HiltModules.KeyModule.class,
      GenrePlaylistListViewModel_HiltModules.KeyModule.class,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      HomeViewModel_HiltModules.KeyModule.class,
      LegalInformationViewModel_HiltModules.KeyModule.class,
      MenuMoreViewModel_HiltModules.KeyModule.class,
      MobileAuthViewModel_HiltModules.KeyModule.class,
      ActivityCBuilderModule.class,
      ViewModelCBuilderModule.class,
      MyDataViewModel_HiltModules.KeyModule.class,
      MyMusicAlbumsViewModel_HiltModules.KeyModule.class,
      MyMusicArtistsViewModel_HiltModules.KeyModule.class,
      MyMusicFilterModel_HiltModules.KeyModule.class,
      MyMusicListViewModel_HiltModules.KeyModule.class,
      MyMusicPodcastsViewModel_HiltModules.KeyModule.class,
      MyMusicRadiosViewModel_HiltModules.KeyModule.class,
      MyMusicViewModel_HiltModules.KeyModule.class,
      NameViewModel_HiltModules.KeyModule.class,
      NewPasswordViewModel_HiltModules.KeyModule.class,
      NewPlayListViewModel_HiltModules.KeyModule.class,
      OfflineViewModel_HiltModules.KeyModule.class,
      PasswordViewModel_HiltModules.KeyModule.class,
      PlayerQueueOptionsViewModel_HiltModules.KeyModule.class,
      PlayerQueueViewModel_HiltModules.KeyModule.class,
      PlayerViewModel_HiltModules.KeyModule.class,
      PlaylistViewModel_HiltModules.KeyModule.class,
      PodcastSpeedModel_HiltModules.KeyModule.class,
      PodcastTimerModel_HiltModules.KeyModule.class,
      PromoterCodeViewModel_HiltModules.KeyModule.class,
      RadioOptionsDialogViewModel_HiltModules.KeyModule.class,
      RecommendationsViewModel_HiltModules.KeyModule.class,
      RecoverViewModel_HiltModules.KeyModule.class,
      SearchDetailViewModel_HiltModules.KeyModule.class,
      SearchPredictiveViewModel_HiltModules.KeyModule.class,
      SearchResultViewModel_HiltModules.KeyModule.class,
      SimplifiedGenreViewModel_HiltModules.KeyModule.class,
      SmsCodeValidationViewModel_HiltModules.KeyModule.class,
      TrackDetailDialogViewModel_HiltModules.KeyModule.class,
      TrackOptionsDialogViewModel_HiltModules.KeyModule.class,
      WelcomeViewModel_HiltModules.KeyModule.class
  })
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Hilt's retained component manager builds this once for an activity's retained lifetime.
    // Through ActivityComponentBuilderEntryPoint the component hands out ActivityC builders.
    // Through the lifecycle entry point it exposes the ActivityRetainedLifecycle from
    // HiltWrapper_ActivityRetainedComponentManager_LifecycleModule, which is signalled when the
    // retained scope is cleared.
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * ServiceComponentManager obtains this builder from SingletonC through
     * ServiceComponentBuilderEntryPoint, passes in the Service and builds.
     */
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(modules = {
      AddFavouriteArtistTaskModule.class,
      AddonRepositoryImplKModule.class,
      AlbumDetailTaskModule.class,
      AlbumRepositoryImplModule.class,
      ApaMetadataModule.class,
      AppDataBaseModule.class,
      ApplicationContextModule.class,
      ArtistDetailTaskModule.class,
      ChangeTemporaryPasswordTaskModule.class,
      DarstationsTaskModule.class,
      DispatchersModule.class,
      DownloadDataBaseModule.class,
      EngagementRepositoryModule.class,
      EngagementUseCaseModule.class,
      FavoriteArtistsTaskModule.class,
      FetchInfoTaskModule.class,
      FirebaseEngagementModule.class,
      GetAppTopsTopPlaylistsTaskModule.class,
      GetStoresTaskModule.class,
      HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
      ImageManagerModule.class,
      LoginTaskModule.class,
      ActivityRetainedCBuilderModule.class,
      ServiceCBuilderModule.class,
      PasswordRecoveryTaskModule.class,
      PlanModule.class,
      PlaylistByIdTaskModule.class,
      PrivacyTaskModule.class,
      ProfileDetailTaskModule.class,
      ProfileOnboardingPostTaskModule.class,
      RegisterTaskModule.class,
      RequestMusicManagerModule.class,
      SalesForceEngagementUseCaseModule.class,
      SearchPodcastTaskModule.class,
      SmsReceiverModule.class,
      TermsAndConditionsTaskModule.class,
      TokenTaskModule.class,
      TopEventDetailTaskModule.class,
      UserModule.class
  })
  @Singleton
  public abstract static class SingletonC implements MyApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  @DisableInstallInCheck
  public interface ViewWithFragmentCBuilderModule {
    /**
     * Creates no object of its own. Requests for Hilt's ViewWithFragmentComponentBuilder resolve
     * to Dagger's builder for ViewWithFragmentC. Subcomponent builders are unscoped, so each
     * request gets a new builder and each build() a new component.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Lists FragmentC as a subcomponent. Installing it on ActivityC makes every fragment component a
   * child of the activity component, so fragments inherit the activity bindings.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  @DisableInstallInCheck
  public interface FragmentCBuilderModule {
    /**
     * Lets FragmentComponentManager, which knows only FragmentComponentBuilder, obtain FragmentC's
     * builder from ActivityC via FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Lists ViewC as a subcomponent. Because ActivityC installs it, ViewC sits beside FragmentC
   * rather than under it.
   */
  @dagger.Module(subcomponents = ViewC.class)
  @DisableInstallInCheck
  public interface ViewCBuilderModule {
    /**
     * Aliases ViewComponentBuilder to ViewC.Builder, the type ViewComponentManager requests
     * through ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Lists ViewModelC as a subcomponent. ActivityRetainedC installs it, so ViewModel graphs see
   * retained-scope and singleton bindings but never activity ones.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  @DisableInstallInCheck
  public interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Lists ActivityC as a subcomponent and is installed on ActivityRetainedC. Each recreated
   * activity therefore gets a new ActivityC under the surviving retained parent.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  @DisableInstallInCheck
  public interface ActivityCBuilderModule {
    /**
     * Aliases ActivityComponentBuilder to ActivityC.Builder, the type exposed through
     * ActivityComponentBuilderEntryPoint on ActivityRetainedC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Lists ActivityRetainedC as a subcomponent. Only SingletonC installs it, so retained components
   * hang directly from the root.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  @DisableInstallInCheck
  public interface ActivityRetainedCBuilderModule {
    /**
     * Maps ActivityRetainedComponentBuilder to ActivityRetainedC.Builder, reached from SingletonC
     * through its retained-builder entry point.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Lists ServiceC as a subcomponent. SingletonC installs it, so a service graph skips the
   * activity levels entirely.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  @DisableInstallInCheck
  public interface ServiceCBuilderModule {
    /**
     * Aliases ServiceComponentBuilder to ServiceC.Builder. Each request yields a new builder, and
     * each build() a new component for one Service instance.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
