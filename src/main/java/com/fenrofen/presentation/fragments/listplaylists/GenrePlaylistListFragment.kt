/*
 * Shows a Compose playlist list filtered by genre inside a fragment, and passes user actions out
 * as navigation requests. Genre choices arrive as fragment results and go to the fragment-scoped
 * view model, which the screen also reads. Picking a playlist opens its detail view with its id
 * and type. The filter button opens the genre dialog with the current selection and the full genre
 * list.
 */
package com.fenrofen.presentation.fragments.listplaylists

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.listplaylists.GenrePlaylistListScreen
import com.fenrofen.presentation.listplaylists.GenrePlaylistListViewModel
import com.fenrofen.ui.theme.CmsTheme

class GenrePlaylistListFragment : ComposableFragment() {

    /**
     * Scoped to this fragment, so the result listener and the screen work on the same instance,
     * and it survives configuration changes.
     */
    private val listPlaylistViewModel: GenrePlaylistListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so results arrive only while it is at
        // least started, and the listener is removed when the fragment is destroyed.
        parentFragmentManager.setFragmentResultListener("genre_selected_id", this) { _, bundle ->
            val genre: GenreItem? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("new_genre_selected", GenreItem::class.java)
            } else {
                bundle.getParcelable("new_genre_selected")
            }
            // A missing or unparcelable genre leaves the current filter unchanged.
            if (genre != null) {
                listPlaylistViewModel.selectedFilter(genre)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view leaves the window, which keeps it in step
            // with the fragment's view lifecycle.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
            )

            setContent {
                CmsTheme {
                    Surface {
                        GenrePlaylistListScreen(
                            viewModel = listPlaylistViewModel,
                            openPlaylistDetail = { playlistVO: PlaylistVO ->
                                val bundle = Bundle().apply {
                                    // The id is sent as a string, while the type stays an Int.
                                    putString("plId", playlistVO.id.toString())
                                    putInt("type", playlistVO.playlistType)
                                }

                                navigateTo(RootNavigation.PLAYLIST_DETAIL, bundle)
                            },
                            onFilterClick = { genreList: List<GenreItem>, genreSelected: GenreItem ->
                                val bundle = Bundle().apply {
                                    // Only the alias of the selected genre is sent, not the whole
                                    // item.
                                    putString("genre_selected", genreSelected.alias)
                                    putParcelableArrayList("list_genres", genreList as ArrayList<GenreItem>)

                                }
                                navigateTo(RootNavigation.GENRE_DIALOG, bundle)
                            },
                            onBackNavigation = {
                                uiCallback?.backNavigation()
                            }
                        )
                    }
                }
            }
        }
    }
}
