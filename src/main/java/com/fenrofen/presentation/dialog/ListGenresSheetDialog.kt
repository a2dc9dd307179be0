/*
 * Shows a genre list in a bottom sheet and sends the picked genre back to the calling fragment
 * through the fragment result API. The genre list and the currently selected genre come in as
 * arguments. onCreateView reads them once and hands them to the ListGenresDialog composable
 * together with two callbacks. The selection callback posts a result bundle under RESULT_ID, and
 * the dismiss callback closes the sheet.
 */
package com.fenrofen.presentation.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResult
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.presentation.dialog.listgenres.ListGenresDialog

class ListGenresSheetDialog : CmBottomSheetDialog() {

    companion object {
        const val TYPE_LIST_GENRES = "list_genres"
        const val TYPE_GENRE_SELECTED = "genre_selected"
        const val RESULT_ID = "genre_selected_id"
        const val RESULT_GENRE = "new_genre_selected"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view detaches from its window or is released
            // from a pooling container, so the captured callbacks do not outlive the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)

            val genreSelected = arguments?.getString(TYPE_GENRE_SELECTED, "").toString()
            // From API 33 on, the typed overload is used; older versions use the deprecated
            // untyped one, which takes GenreItem from the declared result type.
            val listGenres = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelableArrayList(
                    TYPE_LIST_GENRES,
                    GenreItem::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                arguments?.getParcelableArrayList(TYPE_LIST_GENRES)
            }

            setContent {
                // If no genre list was passed, nothing is composed and the sheet has no content.
                listGenres?.let {
                    // Both callbacks are wrapped in remember keyed on this fragment, so
                    // recompositions reuse the same lambda instances.
                    ListGenresDialog(
                        onGenreSelected = genreSelected,
                        onGenreList = it,
                        onItemSelected = remember(this@ListGenresSheetDialog) {
                            { genreSelected ->
                                val resultBundle = Bundle()
                                resultBundle.putParcelable(
                                    RESULT_GENRE,
                                    genreSelected
                                )
                                // A listener registered for RESULT_ID reads the genre under
                                // RESULT_GENRE; this callback does not dismiss the sheet itself.
                                setFragmentResult(RESULT_ID, resultBundle)
                            }
                        },
                        onDismiss = remember(this@ListGenresSheetDialog) {
                            { dismiss() }
                        }
                    )
                }
            }
        }
    }
}
