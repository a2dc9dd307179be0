/*
 * extractFrom returns the indexes of this list's items that are absent from another list, and
 * remove drops the given indexes, skipping out-of-range ones.
 */
package com.fenrofen.utils

fun <T> List<T>.extractFrom(from: List<T>): List<Int> {
    val indexesToDelete = mutableListOf<Int>()
    for (index in this.indices) {
        val objectToValidate = this[index]
        if (!from.contains(objectToValidate)) {
            indexesToDelete.add(index)
        }
    }
    return indexesToDelete
}

fun <T> List<T>.remove(positions: List<Int>): List<T> {
    val tempList = this.toMutableList()
    // Removing from the highest index down keeps the lower indexes valid; for example, removing
    // [1, 3] from five items deletes index 3 first, then index 1.
    positions.sortedDescending().forEach { position ->
        if (position in this.indices) {
            tempList.removeAt(position)
        }
    }
    return tempList
}

fun <T> List<T>?.isValidList(): Boolean {
    return !this.isNullOrEmpty()
}
