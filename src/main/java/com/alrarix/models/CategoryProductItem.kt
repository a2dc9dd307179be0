/*
 * Pairs a category product's integer id with its display name.
 */
package com.alrarix.models

data class CategoryProductItem(val id: Int, val name: String)
