package com.alrarix.fragments;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments; AbstractFragment.showDialogFragment creates and shows them
 * by class.
 */
public abstract class AbstractDialogFragment extends DialogFragment {
}
