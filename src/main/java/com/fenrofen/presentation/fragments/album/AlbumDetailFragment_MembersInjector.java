/*
 * Sets AlbumDetailFragment's imageManagerRepository field on an existing fragment. injectMembers
 * resolves the value from the provider given at construction or to create(). The static
 * injectImageManagerRepository accepts a ready value instead.
 */
package com.fenrofen.presentation.fragments.album;

import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AlbumDetailFragment_MembersInjector implements MembersInjector<AlbumDetailFragment> {
  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public AlbumDetailFragment_MembersInjector(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  public static MembersInjector<AlbumDetailFragment> create(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new AlbumDetailFragment_MembersInjector(imageManagerRepositoryProvider);
  }

  @Override
  public void injectMembers(AlbumDetailFragment instance) {
    // The provider is read on each injection, so injecting the same fragment again replaces the
    // field with whatever the binding supplies at that moment.
    injectImageManagerRepository(instance, imageManagerRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, so imageManagerRepository must remain non-private and reachable
   * from this package. The annotation identifies the target field, and a null argument is stored
   * unchanged.
   */
  @InjectedFieldSignature("com.fenrofen.presentation.fragments.album.AlbumDetailFragment.imageManagerRepository")
  public static void injectImageManagerRepository(AlbumDetailFragment instance,
      ImageManagerRepository imageManagerRepository) {
    instance.imageManagerRepository = imageManagerRepository;
  }
}
