/*
 * Each call builds a new radio event state flow, seeded with a default RadioEvent instance.
 */
package com.fenrofen.presentation.searchresult

import com.fenrofen.entity.radio.RadioEvent
import kotlinx.coroutines.flow.MutableStateFlow

private val radioEventFlowFactory: () -> MutableStateFlow<RadioEvent> =
    {
        MutableStateFlow(RadioEvent())
    }
