/*
 * Declares a Hilt entry point in the fragment component, whose injectEditPlaylistDialog method
 * fills the injectable fields of an EditPlaylistDialog.
 */
package com.fenrofen.presentation.dialog.contextmenu;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EditPlaylistDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EditPlaylistDialog_GeneratedInjector {
  void injectEditPlaylistDialog(EditPlaylistDialog editPlaylistDialog);
}
