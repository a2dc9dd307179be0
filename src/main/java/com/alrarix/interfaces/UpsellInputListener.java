/*
 * Tells a tap on an upsell input's arrow from a tap on the input itself, each with its position.
 */
package com.alrarix.interfaces;

import com.alrarix.components.UpsellInput;

public interface UpsellInputListener {
    void onUpsellArrowSelected(UpsellInput upsellInput, int position);
    void onUpsellInputSelected(UpsellInput upsellInput, int position);
}
