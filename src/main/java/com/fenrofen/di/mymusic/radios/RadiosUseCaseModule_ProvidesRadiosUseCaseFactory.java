/*
 * Creates RadiosUseCase objects by resolving a RadiosRepository and a DarstationsTask from two
 * stored providers and giving both to RadiosUseCaseModule.INSTANCE. Both dependencies are looked
 * up lazily, at each get() call rather than at construction. The class holds only the two
 * providers, never a built use case, so each call runs the module method again.
 */
package com.fenrofen.di.mymusic.radios;

import com.alrarix.managers.request.tasks.DarstationsTask;
import com.fenrofen.domain.mymusic.radios.RadiosUseCase;
import com.fenrofen.domain.repository.mymusic.radios.RadiosRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ViewModelScoped scope is recorded as metadata only, and no caching happens in this class.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RadiosUseCaseModule_ProvidesRadiosUseCaseFactory implements Factory<RadiosUseCase> {
  private final Provider<RadiosRepository> repositoryProvider;

  private final Provider<DarstationsTask> darstationsTaskProvider;

  public RadiosUseCaseModule_ProvidesRadiosUseCaseFactory(
      Provider<RadiosRepository> repositoryProvider,
      Provider<DarstationsTask> darstationsTaskProvider) {
    this.repositoryProvider = repositoryProvider;
    this.darstationsTaskProvider = darstationsTaskProvider;
  }

  @Override
  public RadiosUseCase get() {
    // The repository is resolved first and the task second, matching the parameter order of
    // providesRadiosUseCase.
    return providesRadiosUseCase(repositoryProvider.get(), darstationsTaskProvider.get());
  }

  public static RadiosUseCaseModule_ProvidesRadiosUseCaseFactory create(
      Provider<RadiosRepository> repositoryProvider,
      Provider<DarstationsTask> darstationsTaskProvider) {
    return new RadiosUseCaseModule_ProvidesRadiosUseCaseFactory(repositoryProvider, darstationsTaskProvider);
  }

  public static RadiosUseCase providesRadiosUseCase(RadiosRepository repository,
      DarstationsTask darstationsTask) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException instead of
    // passing it on.
    return Preconditions.checkNotNullFromProvides(RadiosUseCaseModule.INSTANCE.providesRadiosUseCase(repository, darstationsTask));
  }
}
