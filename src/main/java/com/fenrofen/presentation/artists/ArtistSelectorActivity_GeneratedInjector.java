/*
 * Declares the entry point, installed in the activity component, through which
 * Hilt_ArtistSelectorActivity's inject() hands an ArtistSelectorActivity to the component for
 * member injection.
 */
package com.fenrofen.presentation.artists;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ArtistSelectorActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ArtistSelectorActivity_GeneratedInjector {
  void injectArtistSelectorActivity(ArtistSelectorActivity artistSelectorActivity);
}
