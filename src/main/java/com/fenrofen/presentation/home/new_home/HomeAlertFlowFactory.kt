/*
 * Each invoke creates a new MutableStateFlow of nullable HomeAlertType that starts at null, so
 * flows are never shared between calls.
 */
package com.fenrofen.presentation.home.new_home

import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertType

import kotlinx.coroutines.flow.MutableStateFlow

object HomeAlertFlowFactory : () -> MutableStateFlow<HomeAlertType?> {
    override fun invoke() = MutableStateFlow<HomeAlertType?>(null)
}
