/*
 * Sets the imageManagerRepository field of an ArtistSelectDialog: injectMembers fetches a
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
public final class ArtistSelectDialog_MembersInjector implements MembersInjector<ArtistSelectDialog> {
  /**
   * Held as a provider so the repository is resolved per injection instead of once when this
   * injector is created.
   */
  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public ArtistSelectDialog_MembersInjector(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  public static MembersInjector<ArtistSelectDialog> create(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new ArtistSelectDialog_MembersInjector(imageManagerRepositoryProvider);
  }

  @Override
  public void injectMembers(ArtistSelectDialog instance) {
    // One provider call per injection; whether successive dialogs share a repository depends on
    // how it is bound.
    injectImageManagerRepository(instance, imageManagerRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.fenrofen.presentation.dialog.contextmenu.ArtistSelectDialog.imageManagerRepository")
  public static void injectImageManagerRepository(ArtistSelectDialog instance,
      ImageManagerRepository imageManagerRepository) {
    // Direct assignment, so the field must be non-private and reachable from this package; a
    // second call replaces the value.
    instance.imageManagerRepository = imageManagerRepository;
  }
}
