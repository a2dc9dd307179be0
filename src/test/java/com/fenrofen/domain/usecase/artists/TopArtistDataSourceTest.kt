/*
 * Drives the top-artist paging source through load, with a repository object that records each
 * start it is asked for and returns pages from a queue. The tests pin the keys. A refresh starts
 * at 0, and after a full first page of 100 the next start is 100. An empty page sets no next key.
 * A thrown exception becomes a LoadResult.Error. currentArtists gathers every artist loaded so
 * far.
 */
package com.fenrofen.domain.usecase.artists

import androidx.paging.PagingSource
import com.alrarix.models.ArtistTop
import com.fenrofen.domain.artists.TopArtistPagingRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The top-artist picker's pages, over a repository that answers at once. */
class TopArtistDataSourceTest {

    private val ana = ArtistTop("1", "Ana", "", false)
    private val leo = ArtistTop("2", "Leo", "", false)

    /**
     * A refresh with a null key and load size 100; the source is expected to turn the null key
     * into start 0.
     */
    private fun refresh() = PagingSource.LoadParams.Refresh<Int>(null, 100, false)

    @Test
    fun theFirstPageStartsAtZeroAndAnEmptyPageEndsPaging() = runBlocking {
        val starts = mutableListOf<Int>()
        // Pages are handed out in order, two artists and then an empty list; a third load would
        // make removeFirst throw.
        val pages = ArrayDeque(listOf(arrayListOf(ana, leo), arrayListOf()))
        val source = TopArtistDataSource(object : TopArtistPagingRepository {
            override suspend fun getArtistTop(pageParam: Int): ArrayList<ArtistTop> {
                starts.add(pageParam)
                return pages.removeFirst()
            }
        })

        val first = source.load(refresh()) as PagingSource.LoadResult.Page
        assertEquals(listOf(0), starts)
        assertEquals(listOf(ana, leo), first.data)
        assertNull(first.prevKey)

        // Appends with the key the first page gave; the empty answer is expected to give a null
        // nextKey, which ends paging.
        val last = source.load(PagingSource.LoadParams.Append(first.nextKey!!, 100, false)) as PagingSource.LoadResult.Page
        assertTrue(last.data.isEmpty())
        assertNull(last.nextKey)
        assertEquals(listOf(ana, leo), source.currentArtists)
    }

    @Test
    fun afterAFullFirstPageTheNextPageStartsAtTheHundredthArtist() = runBlocking {
        val starts = mutableListOf<Int>()
        // A full first page of 100, so the second start must be 100: 0 plus 100 loaded.
        val firstHundred = ArrayList((1..100).map { ArtistTop("$it", "Artist $it", "", false) })
        val pages = ArrayDeque(listOf(firstHundred, arrayListOf(ana)))
        val source = TopArtistDataSource(object : TopArtistPagingRepository {
            override suspend fun getArtistTop(pageParam: Int): ArrayList<ArtistTop> {
                starts.add(pageParam)
                return pages.removeFirst()
            }
        })

        val first = source.load(refresh()) as PagingSource.LoadResult.Page
        source.load(PagingSource.LoadParams.Append(first.nextKey!!, 100, false))

        // the second page's start is the first page's size: no artist skipped or asked twice
        assertEquals(listOf(0, 100), starts)
        assertEquals(firstHundred + ana, source.currentArtists)
    }

    @Test
    fun aFailedRequestBecomesALoadError() = runBlocking {
        val source = TopArtistDataSource(object : TopArtistPagingRepository {
            override suspend fun getArtistTop(pageParam: Int): ArrayList<ArtistTop> = throw RuntimeException("offline")
        })

        val result = source.load(refresh())

        assertTrue(result is PagingSource.LoadResult.Error)
        // A failed first load adds nothing to currentArtists.
        assertTrue(source.currentArtists.isEmpty())
    }
}
