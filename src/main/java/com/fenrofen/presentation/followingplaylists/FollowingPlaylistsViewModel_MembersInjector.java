/*
 * Assigns FollowingPlaylistsViewModel's imageManager field on an object that already exists. There
 * are two paths: injectMembers resolves the value from the stored provider, while the static
 * injectImageManager takes a ready value. FollowingPlaylistsViewModel_Factory.get() uses the
 * static path right after construction.
 */
package com.fenrofen.presentation.followingplaylists;

import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FollowingPlaylistsViewModel_MembersInjector implements MembersInjector<FollowingPlaylistsViewModel> {
  private final Provider<ImageManagerRepository> imageManagerProvider;

  public FollowingPlaylistsViewModel_MembersInjector(
      Provider<ImageManagerRepository> imageManagerProvider) {
    this.imageManagerProvider = imageManagerProvider;
  }

  public static MembersInjector<FollowingPlaylistsViewModel> create(
      Provider<ImageManagerRepository> imageManagerProvider) {
    return new FollowingPlaylistsViewModel_MembersInjector(imageManagerProvider);
  }

  @Override
  public void injectMembers(FollowingPlaylistsViewModel instance) {
    injectImageManager(instance, imageManagerProvider.get());
  }

  /**
   * Writes the field directly, so imageManager must stay visible to this package. The annotation
   * records which field is injected. The value is stored as given, with no null check.
   */
  @InjectedFieldSignature("com.fenrofen.presentation.followingplaylists.FollowingPlaylistsViewModel.imageManager")
  public static void injectImageManager(FollowingPlaylistsViewModel instance,
      ImageManagerRepository imageManager) {
    instance.imageManager = imageManager;
  }
}
