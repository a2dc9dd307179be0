/*
 * Holds parameter keys and values for add-on and subscription analytics events, and extends
 * BaseAnalytics.
 */
package com.alrarix.analytics

object AddonAnalytics : BaseAnalytics() {

    // TAGS
    const val SOURCE_LABEL = "source"
    /**
     * This key has the same string as BaseAnalytics.CONTENT_ID_LABEL, as do SOURCE_LABEL,
     * EVENT_LABEL and CONTENT_TYPE_LABEL, so either constant writes the same Bundle key.
     */
    const val CONTENT_ID_LABEL = "content_id"
    const val CONTENT_NAME_LABEL = "content_name"
    const val BUTTON_TEXT_LABEL = "button_text"
    const val ADD_ON_LABEL = "add_on"
    const val EVENT_LABEL = "event"
    const val ITEM_ID_LABEL = "item_id"
    const val PRICE_SUBSCRIPTION_LABEL = "price_subscription"
    /**
     * The key's string is sent exactly as written.
     */
    const val SUBSCRIPTION_NAME_LABEL = "suscription_name"
    const val CONTENT_TYPE_LABEL = "content_type"
    // VALUES
    const val CONTENT_NAME_STRINGRAY_VALUE = "stingray"
    const val CONTENT_NAME_QUELLO_VALUE = "quello"
    /**
     * Pairs with CONTENT_TYPE_HOME_VALUE for the home selection event.
     */
    const val EVENT_HOME_VALUE = "select_content"
    const val CONTENT_TYPE_HOME_VALUE = "servicios adicionales"
    const val BUTTON_TEXT_STINGRAY_VALUE = "suscribete a stingray karaoke"
    const val BUTTON_TEXT_QUELLO_VALUE = "suscribete a quello concerts"
    const val STINGRAY_MENSUAL_VALUE = "stingray mensual"
    const val STINGRAY_SEMANAL_VALUE = "stingray semanal"
    const val QUELLO_MENSUAL_VALUE = "quello mensual"
    const val QUELLO_SEMANAL_VALUE = "quello semanal"

    /**
     * Pairs with CONTENT_TYPE_SUBSCRIPTION_VALUE, and with the plan values above for the
     * subscription name.
     */
    const val EVENT_SUBSCRIPTION_VALUE = "select_subscription"
    const val CONTENT_TYPE_SUBSCRIPTION_VALUE = "suscripcion"

}
