/*
 * Fills the imageManagerRepository field of an AddToPlaylistDialog: injectMembers takes a
 * repository from the stored provider and passes it to the static setter, which writes the field
 * directly.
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
public final class AddToPlaylistDialog_MembersInjector implements MembersInjector<AddToPlaylistDialog> {
  /**
   * A provider rather than a repository, so the lookup happens at injection time and not when this
   * injector is built.
   */
  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public AddToPlaylistDialog_MembersInjector(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  public static MembersInjector<AddToPlaylistDialog> create(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new AddToPlaylistDialog_MembersInjector(imageManagerRepositoryProvider);
  }

  @Override
  public void injectMembers(AddToPlaylistDialog instance) {
    // The provider is asked on every injection; whether the same repository comes back depends on
    // its binding.
    injectImageManagerRepository(instance, imageManagerRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.fenrofen.presentation.dialog.contextmenu.AddToPlaylistDialog.imageManagerRepository")
  public static void injectImageManagerRepository(AddToPlaylistDialog instance,
      ImageManagerRepository imageManagerRepository) {
    // A plain field write, so the dialog's field must be non-private and visible from this
    // package; any earlier value is overwritten.
    instance.imageManagerRepository = imageManagerRepository;
  }
}
