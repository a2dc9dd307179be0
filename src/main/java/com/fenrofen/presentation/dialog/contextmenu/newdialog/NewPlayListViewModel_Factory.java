/*
 * Builds NewPlayListViewModel instances from two providers: a list use case and a coroutine
 * dispatcher. The qualifier metadata marks the dispatcher as the IODispatcher binding. get() asks
 * each provider for a value and passes both to newInstance, so every call yields a new view model.
 */
package com.fenrofen.presentation.dialog.contextmenu.newdialog;

import com.fenrofen.domain.mymusic.lists.MyMusicListUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewPlayListViewModel_Factory implements Factory<NewPlayListViewModel> {
  // Kept as a provider rather than a value, so the use case is requested again on each get().
  private final Provider<MyMusicListUseCase> myMusicListUseCaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public NewPlayListViewModel_Factory(Provider<MyMusicListUseCase> myMusicListUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.myMusicListUseCaseProvider = myMusicListUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public NewPlayListViewModel get() {
    // Nothing is cached: two calls give two distinct view models, built from whatever the
    // providers return at that moment.
    return newInstance(myMusicListUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static NewPlayListViewModel_Factory create(
      Provider<MyMusicListUseCase> myMusicListUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new NewPlayListViewModel_Factory(myMusicListUseCaseProvider, dispatcherProvider);
  }

  // The argument order must match the view model's constructor, use case first and dispatcher
  // second.
  public static NewPlayListViewModel newInstance(MyMusicListUseCase myMusicListUseCase,
      CoroutineDispatcher dispatcher) {
    return new NewPlayListViewModel(myMusicListUseCase, dispatcher);
  }
}
