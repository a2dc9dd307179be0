/*
 * Declares a Hilt entry point in the fragment component, whose injectAlbumOptionsDialog method
 * fills the injectable fields of an AlbumOptionsDialog.
 */
package com.fenrofen.presentation.dialog.contextmenu;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlbumOptionsDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AlbumOptionsDialog_GeneratedInjector {
  void injectAlbumOptionsDialog(AlbumOptionsDialog albumOptionsDialog);
}
