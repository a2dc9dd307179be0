package com.fenrofen.presentation.search.searchDetail

import com.alrarix.models.Radio
import com.fenrofen.entity.common.Status

/**
 * Acts as a suspend callback that copies fields from a loaded Radio into the instance given at
 * construction, changing that shared object in place.
 */
class RadioUpdater(private val radio: Radio) : suspend (Status<out Radio>) -> Unit {
    override suspend fun invoke(value: Status<out Radio>) {
        // Any other status leaves the radio untouched.
        if (value is Status.Success) {

            radio.radioName = value.data.radioName
            radio.radioUrl = value.data.radioUrl
            radio.urlStream = value.data.urlStream
            // Encoding is set through a method rather than by assigning a property.
            radio.setEncoding(value.data.enconding)
            radio.radioImageUrl = value.data.imageUrl
            radio.band = value.data.band
        }
    }
}
