/*
 * Declares an empty class with no fields, state or behavior.
 */
package com.draralor.imk.events

class RadioPredictiveDialog {
}
