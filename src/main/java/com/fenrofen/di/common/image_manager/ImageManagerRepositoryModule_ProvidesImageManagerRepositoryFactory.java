/*
 * Supplies an ImageManagerRepository from a Context and an ImageManager via
 * ImageManagerRepositoryModule. It takes the same inputs as the fragment-scoped variant but uses a
 * different module and scope. Each get() reads both providers and calls the static method, which
 * delegates to the module's INSTANCE and throws on a null result. No instance is kept here.
 */
package com.fenrofen.di.common.image_manager;

import android.content.Context;

import com.alrarix.managers.ImageManager;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope marker records ViewModel scope for this binding. The qualifier marker ties the Context
 * dependency to the application context qualifier.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ImageManagerRepositoryModule_ProvidesImageManagerRepositoryFactory implements Factory<ImageManagerRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageManager> imageManagerProvider;

  public ImageManagerRepositoryModule_ProvidesImageManagerRepositoryFactory(
      Provider<Context> contextProvider, Provider<ImageManager> imageManagerProvider) {
    this.contextProvider = contextProvider;
    this.imageManagerProvider = imageManagerProvider;
  }

  @Override
  public ImageManagerRepository get() {
    // The providers are read left to right, so the Context is obtained first. A failure in either
    // one stops the module method from running.
    return providesImageManagerRepository(contextProvider.get(), imageManagerProvider.get());
  }

  public static ImageManagerRepositoryModule_ProvidesImageManagerRepositoryFactory create(
      Provider<Context> contextProvider, Provider<ImageManager> imageManagerProvider) {
    return new ImageManagerRepositoryModule_ProvidesImageManagerRepositoryFactory(contextProvider, imageManagerProvider);
  }

  public static ImageManagerRepository providesImageManagerRepository(Context context,
      ImageManager imageManager) {
    // checkNotNullFromProvides converts a null module result into a NullPointerException at this
    // point.
    return Preconditions.checkNotNullFromProvides(ImageManagerRepositoryModule.INSTANCE.providesImageManagerRepository(context, imageManager));
  }
}
