/*
 * Holds the artist-recommendation event keys in Categories, Actions, Labels and Screens objects,
 * each extending the BaseAnalytics type of the same name. Every value is a constant String.
 */
package com.draralor.imk.analitcs

class RecommendationArtistAnalytics : BaseAnalytics(){


    object Categories: BaseAnalytics.Categories(){

            const val RECOMMENDATION : String = "ANALYTICS_ACTION_RECOMMENDATIONS"

    }

    object Actions: BaseAnalytics.Actions(){

            const val SEARCH : String = "ANALYTICS_ACTION_SEARCH"
            const val APPEARS : String = "ANALYTICS_ACTION_APPEARS"
            const val CAROUSEL : String = "ANALYTICS_ACTION_SINGLE_CAROUSEL"
            const val INIT : String = "ANALYTICS_KEY_HOME"
            const val LIST_FOR_YOU : String = "ANALYTICS_ACTION_LIST_FOR_YOU"
            const val SECTION_ARTIST : String = "ANALYTICS_ACTION_SECTION_ARTIST"

    }

    /**
     * These constants have no declared type, so Kotlin infers String from each literal, which
     * const val allows.
     */
    object Labels: BaseAnalytics.Labels(){

            const val FOLLOW = "ANALYTICS_ACTION_FOLLOW"
            const val CHOOSE_ARTIST = "ANALYTICS_ACTION_CHOOSE_ARTIST"
            const val LATER = "ANALYTICS_ACTION_LATER"
            const val SKIP = "ANALYTICS_ACTION_SKIP"
            const val CLEAR_SECTION = "ANALYTICS_ACTION_CLEAR_SECTION"
            const val LISTEN_NOW = "ANALYTICS_ACTION_LISTEN_NOW"

    }

    object Screens: BaseAnalytics.Screens(){
        const val HOME = "ANALYTICS_KEY_ACTION_HOME"

        /**
         * This holds the same string as Actions.SECTION_ARTIST, so when only the value is compared
         * the two constants can't be told apart.
         */
        const val SECTION_ARTIST : String = "ANALYTICS_ACTION_SECTION_ARTIST"
    }


}
