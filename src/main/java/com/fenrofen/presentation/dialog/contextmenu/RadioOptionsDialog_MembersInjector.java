/*
 * Sets the imageManagerRepository field of a RadioOptionsDialog: injectMembers fetches a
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
public final class RadioOptionsDialog_MembersInjector implements MembersInjector<RadioOptionsDialog> {
  /**
   * Held as a provider so the repository is resolved when a dialog is injected, not when this
   * injector is built.
   */
  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public RadioOptionsDialog_MembersInjector(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  public static MembersInjector<RadioOptionsDialog> create(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new RadioOptionsDialog_MembersInjector(imageManagerRepositoryProvider);
  }

  @Override
  public void injectMembers(RadioOptionsDialog instance) {
    // The provider is called on every injection; whether dialogs share one repository depends on
    // how it is bound.
    injectImageManagerRepository(instance, imageManagerRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.fenrofen.presentation.dialog.contextmenu.RadioOptionsDialog.imageManagerRepository")
  public static void injectImageManagerRepository(RadioOptionsDialog instance,
      ImageManagerRepository imageManagerRepository) {
    // Direct assignment, so the field must be non-private and reachable from this package; calling
    // it twice keeps only the last value.
    instance.imageManagerRepository = imageManagerRepository;
  }
}
