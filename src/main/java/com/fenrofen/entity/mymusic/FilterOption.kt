/*
 * Carries a filter's key, order and orderBy strings; only name is mutable.
 */
package com.fenrofen.entity.mymusic

data class FilterOption(
	val key: String = "",
	var name: String = "",
	val order: String = "",
	val orderBy: String = "",
)
