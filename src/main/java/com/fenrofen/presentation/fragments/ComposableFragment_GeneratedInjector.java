/*
 * Hilt entry point installed in FragmentComponent. The fragment component implements it, and its
 * single method fills ComposableFragment's injected members.
 */
package com.fenrofen.presentation.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ComposableFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ComposableFragment_GeneratedInjector {
  void injectComposableFragment(ComposableFragment composableFragment);
}
