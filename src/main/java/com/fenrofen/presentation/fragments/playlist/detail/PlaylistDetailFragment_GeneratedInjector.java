/*
 * Declares a Hilt entry point installed in the fragment component. Through it, that component
 * injects the members of a PlaylistDetailFragment passed to its one method.
 */
package com.fenrofen.presentation.fragments.playlist.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PlaylistDetailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PlaylistDetailFragment_GeneratedInjector {
  void injectPlaylistDetailFragment(PlaylistDetailFragment playlistDetailFragment);
}
