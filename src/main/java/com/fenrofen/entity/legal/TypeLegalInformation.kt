/*
 * Enumerates the two kinds of legal information the code distinguishes.
 */
package com.fenrofen.entity.legal

enum class TypeLegalInformation {
    TERMS_CONDITIONS,
    PRIVACY_POLIES
}
