/*
 * Fills the imageManagerRepository field of a PlaylistDetailFragment from a Provider held since
 * construction. injectMembers asks that provider for a value and hands it to the static setter.
 * Code that already has a repository can call the setter directly.
 */
package com.fenrofen.presentation.fragments.playlist.detail;

import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class PlaylistDetailFragment_MembersInjector implements MembersInjector<PlaylistDetailFragment> {
  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public PlaylistDetailFragment_MembersInjector(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  public static MembersInjector<PlaylistDetailFragment> create(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new PlaylistDetailFragment_MembersInjector(imageManagerRepositoryProvider);
  }

  @Override
  public void injectMembers(PlaylistDetailFragment instance) {
    // Calls get() once per injection. Whether repeated injections receive the same repository
    // depends on the binding's scope, which this class does not set.
    injectImageManagerRepository(instance, imageManagerRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.fenrofen.presentation.fragments.playlist.detail.PlaylistDetailFragment.imageManagerRepository")
  public static void injectImageManagerRepository(PlaylistDetailFragment instance,
      ImageManagerRepository imageManagerRepository) {
    // Assigns the field directly from this separate class, so the field cannot be private. No null
    // check is made on the value.
    instance.imageManagerRepository = imageManagerRepository;
  }
}
