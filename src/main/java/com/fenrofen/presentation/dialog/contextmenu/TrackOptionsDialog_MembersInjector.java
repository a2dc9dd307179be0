/*
 * Sets the imageManagerRepository field of a TrackOptionsDialog: injectMembers fetches a
 * repository from the stored provider and forwards it to the static setter, which assigns the
 * field directly.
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
public final class TrackOptionsDialog_MembersInjector implements MembersInjector<TrackOptionsDialog> {
  /**
   * Held as a provider so the repository is resolved per injection rather than once when this
   * injector is created.
   */
  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public TrackOptionsDialog_MembersInjector(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  public static MembersInjector<TrackOptionsDialog> create(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new TrackOptionsDialog_MembersInjector(imageManagerRepositoryProvider);
  }

  @Override
  public void injectMembers(TrackOptionsDialog instance) {
    // One provider call per dialog injected; whether the repository instance is shared depends on
    // its binding.
    injectImageManagerRepository(instance, imageManagerRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.fenrofen.presentation.dialog.contextmenu.TrackOptionsDialog.imageManagerRepository")
  public static void injectImageManagerRepository(TrackOptionsDialog instance,
      ImageManagerRepository imageManagerRepository) {
    // Direct assignment, so the field must be non-private and reachable from this package; a
    // repeated call replaces the value.
    instance.imageManagerRepository = imageManagerRepository;
  }
}
