/*
 * Fills the imageManagerRepository field of an ArtistOptionsDialog: injectMembers takes a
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
public final class ArtistOptionsDialog_MembersInjector implements MembersInjector<ArtistOptionsDialog> {
  /**
   * A provider rather than a repository, so the lookup is deferred until a dialog is actually
   * injected.
   */
  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public ArtistOptionsDialog_MembersInjector(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  public static MembersInjector<ArtistOptionsDialog> create(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new ArtistOptionsDialog_MembersInjector(imageManagerRepositoryProvider);
  }

  @Override
  public void injectMembers(ArtistOptionsDialog instance) {
    // The provider is consulted on every injection; whether dialogs receive the same repository
    // depends on its binding.
    injectImageManagerRepository(instance, imageManagerRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.fenrofen.presentation.dialog.contextmenu.ArtistOptionsDialog.imageManagerRepository")
  public static void injectImageManagerRepository(ArtistOptionsDialog instance,
      ImageManagerRepository imageManagerRepository) {
    // A plain field write, so the dialog's field must be non-private and visible from this
    // package; an earlier value is overwritten.
    instance.imageManagerRepository = imageManagerRepository;
  }
}
