/*
 * Backs the delete-account screen: it reads the toolbar title from the metadata repository, keeps
 * the callbacks the UI hands in, and loads the subscription fields and kind through the use case
 * on the injected dispatcher. initializeViewModel must run first, because both callbacks are
 * lateinit. The checkbox state and the deletion-success flag are exposed as read-only StateFlows
 * backed by private mutable ones.
 */
package com.fenrofen.presentation.deleteaccount

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.deleteaccount.DeleteAccountUseCase
import com.fenrofen.entity.deleteaccount.AccountWasDeletedFields
import com.fenrofen.entity.deleteaccount.DeleteAccountFields
import com.fenrofen.entity.deleteaccount.KindSubscription
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val deleteAccountUseCase: DeleteAccountUseCase
): ViewModel() {

    /** Variables utilizadas para construir los campos de las apas */
    lateinit var onShowConfirmDeleteDialog: (() -> Unit)
    lateinit var onClickFinish: (() -> Unit)
    var screenName : String = ""
    var deleteAccountFields: DeleteAccountFields = DeleteAccountFields()
    /**
     * Compose state, so composables reading it recompose when the background load sets it;
     * deleteAccountFields is assigned just before, so that recomposition sees the new fields.
     */
    var kindSubscription: KindSubscription by mutableStateOf(KindSubscription.None)
    var deletedAccountFields: AccountWasDeletedFields = AccountWasDeletedFields()

    /** Variables utilizadas para actualizar valor del campo en la UI */
    private val _onCheckedChange: MutableStateFlow<Boolean> by lazy { MutableStateFlow(false) }
    val onCheckedChange: StateFlow<Boolean> get() = _onCheckedChange
    private val _onDeletedWasSuccess: MutableStateFlow<Boolean> by lazy { MutableStateFlow(false) }
    val onDeletedWasSuccess: StateFlow<Boolean> get() = _onDeletedWasSuccess

    /**
     * Reading either callback before this runs throws UninitializedPropertyAccessException; each
     * call starts a new subscription request.
     */
    fun initializeViewModel(
        onShowConfirmDeleteDialog: () -> Unit,
        onClickFinish: () -> Unit,
        context: Context
    ): Unit {
        this.screenName = apaMetaDataRepository.getApaText("delete_account_toolbar_title")
        this.onShowConfirmDeleteDialog = onShowConfirmDeleteDialog
        this.onClickFinish = onClickFinish
        requestKindSubscription(context)
    }

    private fun requestKindSubscription(context: Context): Unit {
        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        viewModelScope.launch(dispatcher) {
            val subscriptionData = deleteAccountUseCase.getKindSubscription(context)
            deleteAccountFields = subscriptionData.first
            kindSubscription = subscriptionData.second
        }
    }

    /**
     * StateFlow skips values equal to the current one, so setting the same state again emits
     * nothing.
     */
    fun onCheckedChange(it: Boolean): Unit {
        _onCheckedChange.value = it
    }

    fun onDeletedSuccess(): Unit {
        viewModelScope.launch(dispatcher) {
            deletedAccountFields = deleteAccountUseCase.buildAccountWasDeleted()
            // Set only after deletedAccountFields is built, so collectors reacting to true read
            // the finished fields.
            _onDeletedWasSuccess.value = true
        }
    }
}
