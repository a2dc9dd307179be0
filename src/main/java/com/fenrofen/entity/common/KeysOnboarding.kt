/*
 * Onboarding key names, declared var, so any code can reassign them at runtime.
 */
package com.fenrofen.entity.common

object KeysOnboarding {

    var LOGIN_REGISTER_CACHE_KEY: String = "loginRegisterCacheKey"
    var KEY_ORIGIN: String = "ORIGIN"
}
