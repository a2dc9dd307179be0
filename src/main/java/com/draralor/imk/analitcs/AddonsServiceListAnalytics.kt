package com.draralor.imk.analitcs

class AddonsServiceListAnalytics {
    object Actions {
        /**
         * Declared as a var, so this value can be reassigned at runtime.
         */
        public var addonsServicesList:String = "ANALYTICS_ACTION_ADDONS_SERVICES_LIST"//Listado de Servicios Addons
    }
}
