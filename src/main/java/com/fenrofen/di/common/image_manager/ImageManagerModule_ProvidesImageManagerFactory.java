/*
 * Supplies the ImageManager from ImageManagerModule, which takes no inputs, so one stateless
 * factory instance is shared by every caller of create.
 */
package com.fenrofen.di.common.image_manager;

import com.alrarix.managers.ImageManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The singleton scope is only recorded here. get() itself calls the module method on every call
 * and stores nothing.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ImageManagerModule_ProvidesImageManagerFactory implements Factory<ImageManager> {
  @Override
  public ImageManager get() {
    return providesImageManager();
  }

  public static ImageManagerModule_ProvidesImageManagerFactory create() {
    // Always returns the same holder instance rather than allocating a new factory.
    return InstanceHolder.INSTANCE;
  }

  public static ImageManager providesImageManager() {
    return Preconditions.checkNotNullFromProvides(ImageManagerModule.INSTANCE.providesImageManager());
  }

  // The nested holder is initialized only on first access. JVM class initialization then creates
  // INSTANCE exactly once, even when several threads call create at the same time.
  public static final class InstanceHolder {
    private static final ImageManagerModule_ProvidesImageManagerFactory INSTANCE = new ImageManagerModule_ProvidesImageManagerFactory();

    private InstanceHolder() {}
  }
}
