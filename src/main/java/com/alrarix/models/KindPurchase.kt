/*
 * Three outcomes a purchase attempt can be labelled with.
 */
package com.alrarix.models

enum class KindPurchase(
) {
    SUCCESS,
    ERROR,
    TRY,
}
