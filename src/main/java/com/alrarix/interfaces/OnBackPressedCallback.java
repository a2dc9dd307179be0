/*
 * Single hook for handling a back press.
 */
package com.alrarix.interfaces;

public interface OnBackPressedCallback {

    void onBackPressed();
}
