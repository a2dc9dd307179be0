/*
 * Callback a row uses to report a click by its adapter position.
 */
package com.alrarix.ui;

public interface OnItemClickListener {
    void onItemClick(int position);
}
