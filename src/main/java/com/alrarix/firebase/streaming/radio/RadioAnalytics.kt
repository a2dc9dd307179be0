/*
 * Radio analytics event names and keys. The play event and the start event use separate key pairs
 * for id and title.
 */
package com.alrarix.firebase.streaming.radio

object RadioAnalytics {

    const val RADIO_ID_LABEL = "radio_id"
    const val RADIO_TITLE_LABEL = "radio_title"
    const val PARAMETER_ID_RADIO = "id_radio"
    const val PARAMETER_NAME_RADIO = "nombre_radio"
    const val EVENT_PLAY_RADIO = "reproduccion_radio"
    const val EVENT_RADIO_START = "radio_start"

}
