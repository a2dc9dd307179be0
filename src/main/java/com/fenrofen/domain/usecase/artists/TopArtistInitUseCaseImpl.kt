/*
 * Supplies the data for the top-artist picker: a list of favorite artists and the picker's text
 * labels. initializeFavoriteArtists wraps a callback-based request task in a suspend call. The
 * task's size and callbacks are set before the task reaches the shared request manager, and its
 * cached entry is cleared before it is queued. initializeFields reads four texts from the
 * repository and formats the header with a count of 3.
 */
package com.fenrofen.domain.usecase.artists

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.ArtistVO
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.tasks.FavoriteArtistTask
import com.fenrofen.domain.artists.TopArtistInitUseCase
import com.fenrofen.entity.artists.ArtistSelectorFields
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TopArtistInitUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : TopArtistInitUseCase {

    /**
     * matches() checks the whole string, so an id passes only if it is made entirely of digits.
     * For example, "123" passes, while "12a" and "" fail.
     */
    private val artistsRegex = Regex("[0-9]+")

    /**
     * Requests the favorite artists and keeps only those whose id is numeric
     */
    override suspend fun initializeFavoriteArtists(
        context: Context
    ) = suspendCoroutine<List<ArtistVO>> { continuation ->
        val task = FavoriteArtistTask(context).apply {
            // This is the number of favorite artists requested. Filtering can return fewer.
            size = DEFAULT_FAVORITE_ARTISTS_SIZE
            setOnRequestSuccess {
                // A null id becomes an empty string, which fails the regex, so artists without an
                // id are dropped.
                val filteredArtist = it.filter { artist ->
                    artistsRegex.matches(artist.artistId ?: "")
                }
                // A continuation may be resumed only once. Because of that, the success and
                // failure callbacks together must fire at most once for each task.
                continuation.resume(filteredArtist)
            }
            setOnRequestFailed { error ->
                continuation.resumeWithException(error)
            }
        }

        // Queuing comes after the callbacks are set, so a result can't arrive before its handlers
        // exist.
        with(RequestMusicManager.getInstance()) {
            clearCache(task)
            addRequest(task)
        }
    }

    override fun initializeFields(): ArtistSelectorFields {
        val headerText = apaRepository.getApaText(TOP_ARTIST_DEFAULT_HEADING_KEY)
        val textPlaceholder = apaRepository.getApaText(TOP_ARTIST_PLACE_HOLDER_KEY)
        val textSkipButton = apaRepository.getApaText(TOP_ARTIST_SKIP_BUTTON_KEY)
        val textNextButton = apaRepository.getApaText(TOP_ARTIST_NEXT_BUTTON_KEY)
        // The header text must contain a specifier that accepts an Int. For example, "%d" becomes
        // "3". A specifier that can't take an Int, such as "%f", throws
        // IllegalFormatConversionException.
        val formattedHeaderText = String.format(headerText, 3)

        return ArtistSelectorFields(
            headerLabel = formattedHeaderText,
            placeHolderLabel = textPlaceholder,
            skipButtonLabel = textSkipButton,
            nextButtonLabel = textNextButton
        )
    }

    companion object {
        private const val DEFAULT_FAVORITE_ARTISTS_SIZE = 20
        @VisibleForTesting
        const val TOP_ARTIST_PLACE_HOLDER_KEY = "top_artist_place_holder_text"
        @VisibleForTesting
        const val TOP_ARTIST_SKIP_BUTTON_KEY = "top_artist_skip_button_text"
        @VisibleForTesting
        const val TOP_ARTIST_NEXT_BUTTON_KEY = "top_artist_next_button_text"
        const val TOP_ARTIST_THREE_ARTIST_HEADING_KEY = "top_artist_three_artist_heading_text"
        const val TOP_ARTIST_TWO_ARTIST_HEADING_KEY = "top_artist_two_artist_heading_text"
        const val TOP_ARTIST_ONE_ARTIST_HEADING_KEY = "top_artist_one_artist_heading_text"
        const val TOP_ARTIST_DEFAULT_HEADING_KEY = "top_artist_default_heading_text"
    }

}
