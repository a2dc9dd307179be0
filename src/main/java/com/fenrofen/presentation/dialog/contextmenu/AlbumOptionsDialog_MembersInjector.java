/*
 * Sets the imageManagerRepository field of an AlbumOptionsDialog: injectMembers fetches a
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
public final class AlbumOptionsDialog_MembersInjector implements MembersInjector<AlbumOptionsDialog> {
  /**
   * Held as a provider so the repository is resolved when a dialog is injected, not when this
   * injector is created.
   */
  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public AlbumOptionsDialog_MembersInjector(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  public static MembersInjector<AlbumOptionsDialog> create(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new AlbumOptionsDialog_MembersInjector(imageManagerRepositoryProvider);
  }

  @Override
  public void injectMembers(AlbumOptionsDialog instance) {
    // A fresh provider call per injection; whether each dialog shares one repository depends on
    // how it is bound.
    injectImageManagerRepository(instance, imageManagerRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.fenrofen.presentation.dialog.contextmenu.AlbumOptionsDialog.imageManagerRepository")
  public static void injectImageManagerRepository(AlbumOptionsDialog instance,
      ImageManagerRepository imageManagerRepository) {
    // Direct assignment, so the field must be non-private and reachable from this package; calling
    // it again replaces the value.
    instance.imageManagerRepository = imageManagerRepository;
  }
}
