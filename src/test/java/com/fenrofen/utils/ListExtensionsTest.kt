package com.fenrofen.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The list rules the player queue uses to find and drop the rows that left the queue.
 */
class ListExtensionsTest {

    @Test
    fun theRowsMissingFromTheNewQueueAreFoundAndDropped() {
        val backup = listOf("a", "b", "c", "d")
        val gone = backup.extractFrom(listOf("b", "d"))

        assertEquals(listOf(0, 2), gone)
        assertEquals(listOf("b", "d"), backup.remove(gone))
    }

    @Test
    fun positionsAreDroppedHighestFirstWhateverTheirOrderAndOutOfRangeOnesAreSkipped() {
        val list = listOf("a", "b", "c", "d")

        assertEquals(listOf("b", "d"), list.remove(listOf(0, 2)))
        assertEquals(listOf("b", "d"), list.remove(listOf(2, 0)))
        assertEquals(listOf("a", "b", "c"), list.remove(listOf(3, 7, -1)))
    }
}
