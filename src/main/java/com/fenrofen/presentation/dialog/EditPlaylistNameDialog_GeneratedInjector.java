/*
 * Declares a Hilt entry point in the fragment component; through injectEditPlaylistNameDialog that
 * component fills the injectable fields of an EditPlaylistNameDialog.
 */
package com.fenrofen.presentation.dialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EditPlaylistNameDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EditPlaylistNameDialog_GeneratedInjector {
  void injectEditPlaylistNameDialog(EditPlaylistNameDialog editPlaylistNameDialog);
}
