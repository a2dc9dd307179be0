/*
 * Same screen as UpsellReactActivity, with no behaviour of its own.
 */
package com.alrarix.react.activities;

public class UpsellFixedReactActivity extends UpsellReactActivity {

}
