/*
 * Declares a Hilt entry point in the fragment component, whose injectPlayerQueueDialog method
 * fills the injectable fields of a PlayerQueueDialog.
 */
package com.fenrofen.presentation.dialog.contextmenu;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PlayerQueueDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PlayerQueueDialog_GeneratedInjector {
  void injectPlayerQueueDialog(PlayerQueueDialog playerQueueDialog);
}
