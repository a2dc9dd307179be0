/*
 * Supplies an ImageManagerRepository made from a Context and an ImageManager through
 * FragmentScopedImageManagerModule. On each get(), both values are read from the stored providers
 * and passed to the static method. That method delegates to the module's INSTANCE and rejects
 * null. This class keeps no built repository, so each get() builds a new one through the module.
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
 * The scope marker records fragment scope for this binding. The qualifier marker records that the
 * Context dependency is the one bound under the application context qualifier.
 */
@ScopeMetadata("dagger.hilt.android.scopes.FragmentScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FragmentScopedImageManagerModule_ProvidesImageManagerRepositoryFactory implements Factory<ImageManagerRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageManager> imageManagerProvider;

  public FragmentScopedImageManagerModule_ProvidesImageManagerRepositoryFactory(
      Provider<Context> contextProvider, Provider<ImageManager> imageManagerProvider) {
    this.contextProvider = contextProvider;
    this.imageManagerProvider = imageManagerProvider;
  }

  @Override
  public ImageManagerRepository get() {
    // The Context is fetched before the ImageManager, in the same order as the module method's
    // parameters.
    return providesImageManagerRepository(contextProvider.get(), imageManagerProvider.get());
  }

  public static FragmentScopedImageManagerModule_ProvidesImageManagerRepositoryFactory create(
      Provider<Context> contextProvider, Provider<ImageManager> imageManagerProvider) {
    return new FragmentScopedImageManagerModule_ProvidesImageManagerRepositoryFactory(contextProvider, imageManagerProvider);
  }

  public static ImageManagerRepository providesImageManagerRepository(Context context,
      ImageManager imageManager) {
    // A null from the module method raises a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(FragmentScopedImageManagerModule.INSTANCE.providesImageManagerRepository(context, imageManager));
  }
}
