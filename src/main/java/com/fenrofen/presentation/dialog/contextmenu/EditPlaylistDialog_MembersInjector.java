/*
 * Sets the imageManagerRepository field of an EditPlaylistDialog: injectMembers fetches a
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
public final class EditPlaylistDialog_MembersInjector implements MembersInjector<EditPlaylistDialog> {
  /**
   * Kept as a provider so the repository is looked up at injection time, not when this injector is
   * constructed.
   */
  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public EditPlaylistDialog_MembersInjector(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  public static MembersInjector<EditPlaylistDialog> create(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new EditPlaylistDialog_MembersInjector(imageManagerRepositoryProvider);
  }

  @Override
  public void injectMembers(EditPlaylistDialog instance) {
    // The provider is asked anew for each dialog; whether the repository instance is shared
    // depends on its binding.
    injectImageManagerRepository(instance, imageManagerRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.fenrofen.presentation.dialog.contextmenu.EditPlaylistDialog.imageManagerRepository")
  public static void injectImageManagerRepository(EditPlaylistDialog instance,
      ImageManagerRepository imageManagerRepository) {
    // Direct assignment, so the field must be non-private and reachable from this package;
    // repeating the call replaces the value.
    instance.imageManagerRepository = imageManagerRepository;
  }
}
