/*
 * Key function for lazy lists: each carousel is identified by its id.
 */
package com.fenrofen.presentation.home.new_home

import com.alrarix.models.newHome.HomeCarousel

internal val HomeCarouselKey: (HomeCarousel) -> Any = { it.id }
