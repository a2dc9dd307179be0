/*
 * Supplies EditPlaylistRepositoryImpl instances from a single Context provider: get asks the
 * provider for a Context and passes it through newInstance to the repository constructor, creating
 * a new repository on every call.
 */
package com.fenrofen.data.repository.playlist.edit;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EditPlaylistRepositoryImpl_Factory implements Factory<EditPlaylistRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public EditPlaylistRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EditPlaylistRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static EditPlaylistRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new EditPlaylistRepositoryImpl_Factory(contextProvider);
  }

  /**
   * Lets a caller build the repository from a Context it already holds, skipping the provider.
   */
  public static EditPlaylistRepositoryImpl newInstance(Context context) {
    return new EditPlaylistRepositoryImpl(context);
  }
}
