/*
 * Fills the field named imageManager, not imageManagerRepository, of a TrackDetailDialog:
 * injectMembers takes a repository from the stored provider and passes it to the static setter,
 * which writes it directly.
 */
package com.fenrofen.presentation.dialog.contextmenu;

import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TrackDetailDialog_MembersInjector implements MembersInjector<TrackDetailDialog> {
  /**
   * A provider, so the repository is fetched only when a dialog is injected.
   */
  private final Provider<ImageManagerRepository> imageManagerProvider;

  public TrackDetailDialog_MembersInjector(
      Provider<ImageManagerRepository> imageManagerProvider) {
    this.imageManagerProvider = imageManagerProvider;
  }

  public static MembersInjector<TrackDetailDialog> create(
      Provider<ImageManagerRepository> imageManagerProvider) {
    return new TrackDetailDialog_MembersInjector(imageManagerProvider);
  }

  @Override
  public void injectMembers(TrackDetailDialog instance) {
    // Each injection asks the provider again; sharing of the instance depends on its binding.
    injectImageManager(instance, imageManagerProvider.get());
  }

  @InjectedFieldSignature("com.fenrofen.presentation.dialog.contextmenu.TrackDetailDialog.imageManager")
  public static void injectImageManager(TrackDetailDialog instance,
      ImageManagerRepository imageManager) {
    // A plain field write, so imageManager must be non-private and visible from this package; any
    // earlier value is overwritten.
    instance.imageManager = imageManager;
  }
}
