/*
 * Shows an album's options menu as Compose content inside a dialog fragment and passes the user's
 * choice back to the caller as fragment results, keyed by the companion constants. AlbumOptions
 * draws the menu from the view model's menu fields and calls back into this class. Each callback
 * packs a Bundle, sets the result and dismisses the dialog. The download path also waits 300 ms
 * and publishes a bus event. Every use of `type` casts it to ContextMenuType.AlbumOptions, so any
 * other menu type throws ClassCastException.
 */
package com.fenrofen.presentation.dialog.contextmenu

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.alrarix.models.AlbumVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.ContextualSubMenuNav
import com.fenrofen.presentation.dialog.contextmenu.albumoptions.AlbumOptions
import com.fenrofen.presentation.dialog.contextmenu.albumoptions.AlbumOptionsDialogViewModel
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.utils.AppEventBus
import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import com.draralor.imk.controller.ControllerUpsellMapping
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint(com.fenrofen.presentation.dialog.ContextMenuDialog::class)
class AlbumOptionsDialog : Hilt_AlbumOptionsDialog() {
    @Inject
    lateinit var imageManagerRepository: ImageManagerRepository

    val viewModel: AlbumOptionsDialogViewModel by viewModels()
    private val contextualSubMenuNav = ContextualSubMenuNav(this)

    /**
     * Runs only on cancellation, such as back or an outside tap, so the close analytic is not sent
     * when an action callback dismisses the dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.analytic.sendCloseAnalytic((type as ContextMenuType.AlbumOptions).album)
    }

    private fun dismissDialog(album: AlbumVO, state: Int) {
        val bundle = Bundle()
        bundle.putInt(DOWNLOAD_STATE, state)
        // The album is wrapped again as a Parcelable ContextMenuType under "param", so a listener
        // on CLICK_DOWNLOAD reads both the state and the album.
        bundle.putParcelable("param", ContextMenuType.AlbumOptions(album))
        setFragmentResult(CLICK_DOWNLOAD, bundle)
        // The bus event reaches subscribers that are not listening for fragment results.
        AppEventBusController.publishEvent(
            AppEventBus(AppEventType.CLICK_DOWNLOAD_ALBUM, album)
        )
        this.dismiss()
    }

    fun onAlbumDownloadDeleted(id: Int) {
        val bundle = Bundle()
        bundle.putInt("id", id)
        setFragmentResult(DELETE_DOWNLOAD_STATE, bundle)
        dismiss()
    }

    fun onDeleteAlbum(id: Int) {
        // Unlike the other callbacks, this one dismisses before it sets the result.
        dismiss()
        val bundle = Bundle()
        bundle.putInt("id", id)
        setFragmentResult(DELETE_ALBUM, bundle)
    }

    fun onFavoriteClick(album: AlbumVO) {
        val bundle = Bundle()
        bundle.putSerializable("album", album)
        setFragmentResult(CLICK_FAVORITE, bundle)
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before setContent so that `type` is set when the content first reads it.
        initArguments()
        return ComposeView(requireContext()).apply {
            // Dispose the Composition when the view is detached from the window
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                val album = (type as ContextMenuType.AlbumOptions).album
                val menuFields = viewModel.menuFields
                // Called during composition, so a new lookup coroutine starts each time this
                // content recomposes.
                getDownloadAlbum(album)
                AlbumOptions(
                    album,
                    requireContext(),
                    contextualSubMenuNav,
                    menuFields = menuFields,
                    viewModel = viewModel,
                    onDownloadAlbum = ::onDownloadAlbum,
                    onAtDownloadPremiumAlert = ::showAtDownloadPremiumAlert,
                    onDismiss = ::dismiss,
                    onFavorite = ::onFavoriteClick,
                    imageManager = imageManagerRepository,
                    onDeleteAlbum = ::onDeleteAlbum,
                    onAlbumDownloadDeleted = ::onAlbumDownloadDeleted
                )
            }
        }
    }

    /**
     * Launched on the fragment's lifecycleScope, so the lookup is cancelled if the fragment is
     * destroyed first.
     */
    private fun getDownloadAlbum(album: AlbumVO) {
        lifecycleScope.launch {
            viewModel.getAlbumDownloadState(album)
        }
    }

    fun onDownloadAlbum(album: AlbumVO, state: Int) {
        lifecycleScope.launch {
            // If the fragment is destroyed within these 300 ms, lifecycleScope cancels the
            // coroutine, and no result or bus event is sent.
            delay(300)
            dismissDialog(album, state)
        }
    }

    fun showAtDownloadPremiumAlert() {
        // `activity` can be null if the fragment is detached, and it is passed through unchanged.
        ControllerUpsellMapping.getInstance().atDownloadPremium(activity, null)
    }

    /**
     * Listeners must register with these exact keys. The payload keys inside the bundles are the
     * literals "id", "album" and "param".
     */
    companion object {
        const val CLICK_DOWNLOAD = "album_option_dialog_download"
        const val DOWNLOAD_STATE = "album_option_dialog_download_state"
        const val DELETE_DOWNLOAD_STATE = "album_option_dialog_download_delete"
        const val DELETE_ALBUM = "album_option_dialog_delete"
        const val CLICK_FAVORITE = "album_option_dialog_favorite"
    }
}
