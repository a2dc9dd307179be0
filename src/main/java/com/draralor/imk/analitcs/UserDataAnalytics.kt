/*
 * Defines the key strings for the data-acceptance and permission screens, grouped into Categories,
 * Actions, Labels and Screen objects that extend the nested types of BaseAnalytics.
 * PodcastAnalytics is a class, but this holder is itself an object, so UserDataAnalytics is also a
 * ready BaseAnalytics instance.
 */
package com.draralor.imk.analitcs

object UserDataAnalytics : BaseAnalytics(){


    object Categories: BaseAnalytics.Categories(){

            const val USER_DATA:String = "ANALYTICS_USER_DATA"

    }

    object Actions: BaseAnalytics.Actions(){
            const val ARE_YOU_SURE:String = "ANALYTICS_ARE_YOU_SURE"
            const val ACCESS_BLUETOOTH:String = "ANALYTICS_ACCESS_BLUETOOTH"
            const val ACCESS_DIRECTION:String = "ANALYTICS_ACCESS_DIRECTION"
            const val ACCESS_LOCATION:String = "ANALYTICS_ACCESS_LOCATION"
            const val ACCESS_TELMEX:String = "ANALYTICS_ACCESS_TELMEX"
            /**
             * CLICK has no declared type, so Kotlin infers String from its literal, unlike the
             * typed entries above it.
             */
            const val CLICK = "ANALYTICS_ACTION_CLICK"
    }

    object Labels: BaseAnalytics.Labels(){

            const val ACCEPT_AND_CONTINUE = "ANALYTICS_ACCEPT_AND_CONTINUE"
            const val ACCEPT_PERMISSIONS = "ANALYTICS_ACCEPT_PERMISSIONS"
            const val REJECTED = "ANALYTICS_REJECTED"
            const val REJECTED_PERMISSIONS = "ANALYTICS_REJECTED_PERMISSIONS"

    }
    /**
     * Because the object is named Screen rather than Screens, call sites write
     * UserDataAnalytics.Screen.DATA_ACCEPTANCE. It still extends BaseAnalytics.Screens.
     */
    object Screen: BaseAnalytics.Screens(){
        const val DATA_ACCEPTANCE  = "ANALYTICS_DATA_ACCEPTANCE" //Pantalla de aceptación de datos
        const val DATA_ACCEPTANCE_SURE = "ANALYTICS_DATA_ACCEPTANCE_SURE" //Pantalla de estas seguro

        const val DATA_ACCEPTANCE_LOCATION = "ANALYTICS_DATA_ACCEPTANCE_LOCATION" // Pantalla Permiso de uso de ubicación
        const val DATA_ACCEPTANCE_BLUETOOTH = "ANALYTICS_DATA_ACCEPTANCE_BLUETOOTH" // Pantalla Permiso de uso de Bluetooth
        const val DATA_ACCEPTANCE_DIRECTION = "ANALYTICS_DATA_ACCEPTANCE_DIRECTION" // Pantalla Permiso de uso de direccion
        const val DATA_ACCEPTANCE_TELMEX = "ANALYTICS_DATA_ACCEPTANCE_TELMEX"
    }
}
