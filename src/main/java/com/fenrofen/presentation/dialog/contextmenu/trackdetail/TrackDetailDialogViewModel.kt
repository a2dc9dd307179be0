/*
 * Backs the track detail dialog: the field set is built once from the init use case when the view
 * model is created, and requestTrackDetail streams phonogram detail statuses from the use case, on
 * the injected IO dispatcher, into a StateFlow exposed read-only as phonogramStatus. Its value
 * stays null until the first status arrives.
 */
package com.fenrofen.presentation.dialog.contextmenu.trackdetail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.PhonogramDetail
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.dialog.TrackDetailDialogInitUseCase
import com.fenrofen.domain.dialog.TrackDetailDialogUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.dialog.TrackDetailFields
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class TrackDetailDialogViewModel @Inject constructor(
    private val trackDetailInitUseCase: TrackDetailDialogInitUseCase,
    private val useCase: TrackDetailDialogUseCase,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {


    val fields: TrackDetailFields = trackDetailInitUseCase.initializeFields()
    /**
     * Null means no request has produced a status yet; the mutable flow stays private so only this
     * class emits into it.
     */
    private val _phonogramStatus: MutableStateFlow<Status<PhonogramDetail?>?> = MutableStateFlow(null)
    val phonogramStatus: StateFlow<Status<PhonogramDetail?>?> = _phonogramStatus

    fun requestTrackDetail(context: Context, phonogramId: String) {
        viewModelScope.launch(dispatcher){
            useCase.getPhonogramDetail(context, phonogramId).collectLatest {
                _phonogramStatus.emit(it)
            }
        }
    }

    fun <T> pareListToString(list: List<T>, getName: T.() -> String) : String {
        val sb = StringBuilder()
        // Names are joined with ", " and nothing follows the last, so elements named a, b, c give
        // "a, b, c"; an empty list gives an empty string.
        list.forEachIndexed { index, element ->
            if (index + 1 == list.size) {
                sb.append(element.getName())
            } else {
                sb.append(element.getName() + ", ")
            }
        }
        return sb.toString()
    }
}
