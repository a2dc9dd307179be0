/*
 * Exposes a single setting, minCharacter, as a read-only Int.
 */
package com.fenrofen.domain.search

interface SearchUseCaseConfig {
    val minCharacter: Int
}
