/*
 * Defines a sealed set of five singleton cases, so a `when` over them can be exhaustive.
 */
package com.fenrofen.entity.deleteaccount

sealed interface KindSubscription {
    object With: KindSubscription
    object Without: KindSubscription
    object WithItunes: KindSubscription
    object WithTelmex: KindSubscription
    object None: KindSubscription
}
