/*
 * Content type function that returns null for every item.
 */
package com.fenrofen.presentation.home.new_home

internal val HomeSectionsNoContentType: (Any?) -> Nothing? = { null }
