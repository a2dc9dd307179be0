/*
 * Sets the imageManagerRepository field of a QueueFragment. injectMembers takes a value from the
 * stored Provider on each call and passes it to the static setter, which can also be used on its
 * own.
 */
package com.fenrofen.presentation.fragments.queue;

import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class QueueFragment_MembersInjector implements MembersInjector<QueueFragment> {
  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public QueueFragment_MembersInjector(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  public static MembersInjector<QueueFragment> create(
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new QueueFragment_MembersInjector(imageManagerRepositoryProvider);
  }

  @Override
  public void injectMembers(QueueFragment instance) {
    // Resolves the provider once per injected instance. Whether the repository is shared across
    // fragments depends on how it is scoped elsewhere.
    injectImageManagerRepository(instance, imageManagerRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.fenrofen.presentation.fragments.queue.QueueFragment.imageManagerRepository")
  public static void injectImageManagerRepository(QueueFragment instance,
      ImageManagerRepository imageManagerRepository) {
    // Writes straight into the fragment's field, which therefore must not be private. The value is
    // not checked for null.
    instance.imageManagerRepository = imageManagerRepository;
  }
}
