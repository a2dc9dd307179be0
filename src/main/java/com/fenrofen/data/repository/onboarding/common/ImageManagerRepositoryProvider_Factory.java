/*
 * Builds ImageManagerRepositoryProvider objects for Dagger from a Context provider and an
 * ImageManager provider. Both are resolved only when get() runs and are passed to the constructor
 * through newInstance.
 */
package com.fenrofen.data.repository.onboarding.common;

import android.content.Context;

import com.alrarix.managers.ImageManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Though the built class name ends in Provider, this is the Dagger factory for it, and the
 * metadata records no scope or qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ImageManagerRepositoryProvider_Factory implements Factory<ImageManagerRepositoryProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageManager> imageManagerProvider;

  public ImageManagerRepositoryProvider_Factory(Provider<Context> contextProvider,
      Provider<ImageManager> imageManagerProvider) {
    this.contextProvider = contextProvider;
    this.imageManagerProvider = imageManagerProvider;
  }

  // Resolves the Context first, then the ImageManager, and returns a new object on each call.
  @Override
  public ImageManagerRepositoryProvider get() {
    return newInstance(contextProvider.get(), imageManagerProvider.get());
  }

  public static ImageManagerRepositoryProvider_Factory create(Provider<Context> contextProvider,
      Provider<ImageManager> imageManagerProvider) {
    return new ImageManagerRepositoryProvider_Factory(contextProvider, imageManagerProvider);
  }

  public static ImageManagerRepositoryProvider newInstance(Context context,
      ImageManager imageManager) {
    return new ImageManagerRepositoryProvider(context, imageManager);
  }
}
