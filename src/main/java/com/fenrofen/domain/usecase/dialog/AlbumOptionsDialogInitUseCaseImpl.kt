/*
 * Looks up the album options dialog's display texts from the metadata repository by key and packs
 * them into one AlbumOptionsDialogFields. The delete-confirmation texts go into an
 * ErrorDialogFields and the menu labels into a ContextualMenuDialogFields. Both are nested in the
 * result alongside the favorite and go-to-artist texts. The only input, isPremiumAccount, decides
 * whether the play-next and play-last labels are fetched or left empty. Nothing is cached, so
 * every call repeats the lookups.
 */
package com.fenrofen.domain.usecase.dialog

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.dialog.AlbumOptionsDialogInitUseCase
import com.fenrofen.entity.common.ErrorDialogFields
import com.fenrofen.entity.dialog.AlbumOptionsDialogFields
import com.fenrofen.entity.dialog.ContextualMenuDialogFields
import javax.inject.Inject

class AlbumOptionsDialogInitUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository
) : AlbumOptionsDialogInitUseCase {

    /**
     * Initialize All the Texts from Apa
     */
    override fun initializeTexts(isPremiumAccount: Boolean): AlbumOptionsDialogFields {
        // These lookups run on every call whatever the account type; only the next and last song
        // keys depend on isPremiumAccount.
        val addToPlaylistTitle =
            apaMetaDataRepository.getApaText("title_alert_add_playlist")
        val shareTitle = apaMetaDataRepository.getApaText("title_alert_share")
        val tracksText = apaMetaDataRepository.getApaText("tracks_text")
        val downloadText =
            apaMetaDataRepository.getApaText("download_text")
        val downloadingText =
            apaMetaDataRepository.getApaText("downloading_text")
        val downloadedText =
            apaMetaDataRepository.getApaText("downloaded_text")
        val favoriteText =
            apaMetaDataRepository.getApaText("dialog_favorite_text")
        val goArtistText =
            apaMetaDataRepository.getApaText("title_alert_artista")
        val validateDeleteText =
            apaMetaDataRepository.getApaText("edit_pl_delete_text")
        val confirmDeleteAlbumText =
            apaMetaDataRepository.getApaText("imu_delete_album")
        val titleBtnCancel =
            apaMetaDataRepository.getApaText("title_alert_cancelar")
        val titleBtnConfirm =
            apaMetaDataRepository.getApaText("title_btn_cofirmar")

        // The first field is given an empty string, so this dialog carries only the delete
        // confirmation message and the cancel and confirm button labels.
        val errorDialogFields = ErrorDialogFields(
            "", confirmDeleteAlbumText, titleBtnCancel, titleBtnConfirm
        )

        val nextSongText: String
        val lastSongText: String

        if (isPremiumAccount) {
            nextSongText =
                apaMetaDataRepository.getApaText("title_alert_tocar_proxima")
            lastSongText =
                apaMetaDataRepository.getApaText("title_alert_tocar_ultima")
        } else {
            // Non-premium accounts get empty strings instead of the play-next and play-last texts,
            // and no lookup is made for those two keys.
            nextSongText = ""
            lastSongText = ""
        }

        // Arguments are positional and mostly Strings, so a swapped order still compiles; keep it
        // in step with the ContextualMenuDialogFields constructor. The third slot is always empty
        // here.
        val contextualMenuFields = ContextualMenuDialogFields(
            nextSongText,
            lastSongText,
            "",
            validateDeleteText,
            downloadText,
            downloadingText,
            downloadedText,
            addToPlaylistTitle,
            shareTitle,
            tracksText
        )

        // The result is built in this order: the menu fields, the error dialog fields, then the
        // favorite and go-to-artist texts. Like the constructor above, the arguments are
        // positional.
        return AlbumOptionsDialogFields(
            contextualMenuFields,
            errorDialogFields,
            favoriteText,
            goArtistText
        )
    }
}
