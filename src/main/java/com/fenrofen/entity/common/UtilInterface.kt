/*
 * Groups fixed values under annotation classes kept only in source, so each set has its own name
 * while the constants themselves stay plain strings or ints.
 */
package com.fenrofen.entity.common

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

class UtilInterface {

    /**
     * Sign-in method names as strings.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Method {
        companion object {
            const val MOBILE = "MOBILE"
            const val EMAIL = "EMAIL"
            const val FACEBOOK = "FACEBOOK"
        }
    }

    /**
     * Entry points a flow can be started from, as strings.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Origin {
        companion object {
            const val HOME = "HOME"
            const val LOGIN = "LOGIN"
            const val REGISTER = "REGISTER"
            const val PINCODE_LOGIN = "PINCODE_LOGIN"
            const val BANNER = "BANNER"
            const val PINCODE_REGISTER = "PINCODE_REGISTER"
        }
    }

    /**
     * It contains the view types of Home.
     */
    @Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class HomeType {
        /**
         * Codes run 0 to 2 and are ints, unlike the string constants above.
         */
        companion object {
            const val NATIVE = 0
            const val COUNTRY = 1
            const val GENRE = 2
        }
    }

}
