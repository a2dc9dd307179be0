/*
 * Distinguishes two artist origins, launch and home, as enum constants.
 */
package com.fenrofen.utils

enum  class ArtistOrigin {
    LAUNCH,
    HOME
}
