/*
 * Declares a Hilt entry point in the fragment component. Its single method lets that component
 * inject the members of a QueueFragment passed to it.
 */
package com.fenrofen.presentation.fragments.queue;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = QueueFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface QueueFragment_GeneratedInjector {
  void injectQueueFragment(QueueFragment queueFragment);
}
