/*
 * On a Success status, copies name, URLs, stream, encoding (via setEncoding) and image and band
 * from its data onto the given radio in place; any other status leaves it unchanged.
 */
package com.fenrofen.presentation.searchresult

import com.alrarix.models.Radio
import com.fenrofen.entity.common.Status

internal fun SearchResultViewModel.updateRadioFrom(
    radio: Radio,
    status: Status<Radio>,
) {
    when (status) {
        is Status.Success -> {
            radio.apply {
                radioName = status.data.radioName
                radioUrl = status.data.radioUrl
                urlStream = status.data.urlStream
                setEncoding(status.data.enconding)
                radioImageUrl = status.data.imageUrl
                band = status.data.band
            }
        }

        else -> {}
    }
}
