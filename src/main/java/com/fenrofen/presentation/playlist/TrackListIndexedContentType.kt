package com.fenrofen.presentation.playlist

/**
 * Every in-range index yields null, so all items share one content type.
 */
private class TrackListIndexedContentType<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    // The item is read only for its bounds check; no content type is given.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
