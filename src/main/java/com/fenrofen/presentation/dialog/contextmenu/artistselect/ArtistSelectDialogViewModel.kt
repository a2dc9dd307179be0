/*
 * Resolves the header text for a list of artists by looking up one of two text keys in
 * ApaMetaDataRepository, choosing by how many artists the list holds.
 */
package com.fenrofen.presentation.dialog.contextmenu.artistselect

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import com.alrarix.models.ArtistVO
import com.fenrofen.data.ApaMetaDataRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ArtistSelectDialogViewModel @Inject constructor(
    private  val apaMetaDataRepository: ApaMetaDataRepository
) : ViewModel(){
    companion object{
        const val HEADER_ARTISTS_KEY    = "list_item_menu_artistas"
        @VisibleForTesting
        const val HEADER_ARTIST_KEY    = "list_item_menu_artista"
    }
    /**
     * Two or more artists use HEADER_ARTISTS_KEY. A single artist, and also an empty list, fall to
     * HEADER_ARTIST_KEY.
     */
    fun getHeader(artists:List<ArtistVO>):String{
        return if(artists.size > 1){
            apaMetaDataRepository.getApaText(HEADER_ARTISTS_KEY)
        }else{
            apaMetaDataRepository.getApaText(HEADER_ARTIST_KEY)
        }
    }
}
