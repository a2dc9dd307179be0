/*
 * Declares an interface with no members.
 */
package com.fenrofen.domain.artists

interface TopArtistUseCase
