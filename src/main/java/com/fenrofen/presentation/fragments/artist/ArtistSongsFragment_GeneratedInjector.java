/*
 * Declares a Hilt entry point in the fragment component. Its single method lets that component
 * inject the dependencies of a given ArtistSongsFragment.
 */
package com.fenrofen.presentation.fragments.artist;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ArtistSongsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ArtistSongsFragment_GeneratedInjector {
  void injectArtistSongsFragment(ArtistSongsFragment artistSongsFragment);
}
