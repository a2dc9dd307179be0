/*
 * Single no-argument action to run when clicked.
 */
package com.alrarix.interfaces;

public interface OnCmClickListener {
    void execute();
}
