package com.fenrofen.presentation.search.searchDetail

import com.fenrofen.entity.radio.RadioEvent
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Factory object to create MutableStateFlow of RadioEvent
 */
object RadioEventFactory : () -> MutableStateFlow<RadioEvent> {
    /**
     * Each call yields a separate flow seeded with a default RadioEvent.
     */
    override fun invoke(): MutableStateFlow<RadioEvent> = MutableStateFlow(RadioEvent())
}
