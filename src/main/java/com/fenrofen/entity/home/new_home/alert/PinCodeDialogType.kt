/*
 * Kinds of PIN code dialog, each paired with a distinct integer.
 */
package com.fenrofen.entity.home.new_home.alert

enum class PinCodeDialogType(val value: Int) {
    PROVISION(1),
    UNLIMITED(2),
    MOBILE_PAYMENT(3),
    OTHER_PAYMENT(4)
}
