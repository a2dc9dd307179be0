/*
 * Declares a Hilt entry point in the fragment component, whose injectNewPlaylistDialog method
 * fills the injectable fields of a NewPlaylistDialog.
 */
package com.fenrofen.presentation.dialog.contextmenu;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NewPlaylistDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NewPlaylistDialog_GeneratedInjector {
  void injectNewPlaylistDialog(NewPlaylistDialog newPlaylistDialog);
}
