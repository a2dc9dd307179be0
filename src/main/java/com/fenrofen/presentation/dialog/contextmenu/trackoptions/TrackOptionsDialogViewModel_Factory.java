/*
 * Builds TrackOptionsDialogViewModel instances for Dagger's object graph from ten dependency
 * providers. The constructor, or create, only stores the providers. Each get() call pulls one
 * value from every provider and passes them to newInstance, which calls the view model constructor
 * directly. Nothing is cached here, so every get() returns a new view model. Whether the
 * dependencies inside it are shared depends on how their own providers are scoped.
 */
package com.fenrofen.presentation.dialog.contextmenu.trackoptions;

import com.alrarix.downloads.DbInterface;
import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics;
import com.alrarix.managers.ApaManager;
import com.fenrofen.domain.dialog.TrackOptDialogUseCase;
import com.fenrofen.domain.dialog.TrackOptionsDialogAnalyticUseCase;
import com.fenrofen.domain.dialog.TrackOptionsDialogInitUseCase;
import com.fenrofen.domain.reproductionplaylist.ReproductionPlayListUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records that one injected dependency is requested under the IODispatcher
 * qualifier. Dagger must find a binding with that qualifier for this factory to resolve.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class TrackOptionsDialogViewModel_Factory implements Factory<TrackOptionsDialogViewModel> {
  /**
   * Each field keeps a Provider rather than a resolved value, so the value is fetched again on
   * every get() call.
   */
  private final Provider<ApaManager> apaManagerProvider;

  private final Provider<TrackOptionsDialogAnalyticUseCase> analyticUseCaseProvider;

  private final Provider<TrackOptionsDialogInitUseCase> trackOptionsDialogInitUseCaseProvider;

  private final Provider<TrackOptDialogUseCase> useCaseProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ReproductionPlayListUseCase> reproductionPlayListUseCaseProvider;

  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider;

  private final Provider<DbInterface> dbInterfaceProvider;

  private final Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until get() runs. The
   * parameter order matches newInstance and the view model constructor.
   */
  public TrackOptionsDialogViewModel_Factory(Provider<ApaManager> apaManagerProvider,
      Provider<TrackOptionsDialogAnalyticUseCase> analyticUseCaseProvider,
      Provider<TrackOptionsDialogInitUseCase> trackOptionsDialogInitUseCaseProvider,
      Provider<TrackOptDialogUseCase> useCaseProvider, Provider<UtilUseCase> utilUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ReproductionPlayListUseCase> reproductionPlayListUseCaseProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    this.apaManagerProvider = apaManagerProvider;
    this.analyticUseCaseProvider = analyticUseCaseProvider;
    this.trackOptionsDialogInitUseCaseProvider = trackOptionsDialogInitUseCaseProvider;
    this.useCaseProvider = useCaseProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.reproductionPlayListUseCaseProvider = reproductionPlayListUseCaseProvider;
    this.playerMusicManagerUseCaseProvider = playerMusicManagerUseCaseProvider;
    this.dbInterfaceProvider = dbInterfaceProvider;
    this.playerInteractionsEventAnalyticsProvider = playerInteractionsEventAnalyticsProvider;
  }

  @Override
  public TrackOptionsDialogViewModel get() {
    // Each call resolves all ten providers in declaration order and builds a fresh view model. If
    // any provider throws, no view model is made and the exception reaches the caller.
    return newInstance(apaManagerProvider.get(), analyticUseCaseProvider.get(), trackOptionsDialogInitUseCaseProvider.get(), useCaseProvider.get(), utilUseCaseProvider.get(), dispatcherProvider.get(), reproductionPlayListUseCaseProvider.get(), playerMusicManagerUseCaseProvider.get(), dbInterfaceProvider.get(), playerInteractionsEventAnalyticsProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It returns a new factory on every call
   * rather than a shared one.
   */
  public static TrackOptionsDialogViewModel_Factory create(Provider<ApaManager> apaManagerProvider,
      Provider<TrackOptionsDialogAnalyticUseCase> analyticUseCaseProvider,
      Provider<TrackOptionsDialogInitUseCase> trackOptionsDialogInitUseCaseProvider,
      Provider<TrackOptDialogUseCase> useCaseProvider, Provider<UtilUseCase> utilUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ReproductionPlayListUseCase> reproductionPlayListUseCaseProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    return new TrackOptionsDialogViewModel_Factory(apaManagerProvider, analyticUseCaseProvider, trackOptionsDialogInitUseCaseProvider, useCaseProvider, utilUseCaseProvider, dispatcherProvider, reproductionPlayListUseCaseProvider, playerMusicManagerUseCaseProvider, dbInterfaceProvider, playerInteractionsEventAnalyticsProvider);
  }

  /**
   * Calls the view model constructor with values that are already resolved, so callers that hold
   * the dependencies can bypass the providers. The arguments are passed by position, so their
   * order must stay in step with the view model constructor.
   */
  public static TrackOptionsDialogViewModel newInstance(ApaManager apaManager,
      TrackOptionsDialogAnalyticUseCase analyticUseCase,
      TrackOptionsDialogInitUseCase trackOptionsDialogInitUseCase, TrackOptDialogUseCase useCase,
      UtilUseCase utilUseCase, CoroutineDispatcher dispatcher,
      ReproductionPlayListUseCase reproductionPlayListUseCase,
      PlayerMusicManagerUseCase playerMusicManagerUseCase, DbInterface dbInterface,
      PlayerInteractionsEventAnalytics playerInteractionsEventAnalytics) {
    return new TrackOptionsDialogViewModel(apaManager, analyticUseCase, trackOptionsDialogInitUseCase, useCase, utilUseCase, dispatcher, reproductionPlayListUseCase, playerMusicManagerUseCase, dbInterface, playerInteractionsEventAnalytics);
  }
}
