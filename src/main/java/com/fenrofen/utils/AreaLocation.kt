/*
 * Marks which of two areas, start or end, something refers to.
 */
package com.fenrofen.utils

enum class AreaLocation { Start, End }
