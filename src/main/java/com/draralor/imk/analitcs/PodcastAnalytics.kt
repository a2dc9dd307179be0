/*
 * Groups the podcast event key strings into Categories, Actions and Labels objects, each extending
 * the nested type of the same name in BaseAnalytics. Every value is a const String, so it can be
 * used wherever Kotlin needs a compile-time constant, such as annotation arguments or when
 * branches.
 */
package com.draralor.imk.analitcs

class PodcastAnalytics : BaseAnalytics(){


    /**
     * As a nested object this is a singleton, so keys are read as PodcastAnalytics.Categories.HOME
     * without creating a PodcastAnalytics instance.
     */
    object Categories: BaseAnalytics.Categories(){

            const val CAROUSEL:String = "ANALYTICS_CATEGORY_CAROUSEL_PODCAST"
            const val HOME:String = "ANALYTICS_CATEGORY_HOME_PODCAST"
            const val MY_MUSIC:String = "ANALYTICS_CATEGORY_MY_MUSIC_PODCAST"
            const val PLAYER:String = "ANALYTICS_CATEGORY_PLAYER_PODCAST"
            const val PODCAST:String = "ANALYTICS_CATEGORY_PODCAST"

    }

    /**
     * Each action key here is distinct from the category keys, so an action value can't be taken
     * for a category when the raw strings are compared.
     */
    object Actions: BaseAnalytics.Actions(){

            const val CAROUSEL_PODCAST:String =  "ANALYTICS_CAROUSEL_PODCAST_ACTION"
            const val HOME:String =  "ANALYTICS_ACTION_HOME_PODCAST"
            const val MY_MUSIC_CLICK:String =  "ANALYTICS_MY_MUSIC_PODCAST_ACTION_CLICK"
            const val PLAYER_CLICK:String =  "ANALYTICS_PLAYER_PODCAST_ACTION_CLICK"
            const val PODCAST_CLICK:String =  "ANALYTICS_PODCAST_ACTION_CLICK"
            const val PODCAST_COMPLETE_30_SEC:String =  "ANALYTICS_PODCAST_ACTION_COMPLETE_30_SEC"
            const val PODCAST_DETAIL:String =  "ANALYTICS_PODCAST_ACTION_DETAIL"
            const val PODCAST_DOWNLOAD:String =  "ANALYTICS_PODCAST_ACTION_DOWNLOAD"
            const val PODCAST_GENRE:String =  "ANALYTICS_PODCAST_ACTION_GENRE"

    }

    /**
     * Player-control and podcast-screen labels share this one object, and only the PLAYER_ and
     * PODCAST_ name prefixes keep them apart.
     */
    object Labels: BaseAnalytics.Labels(){

            const val HOME_PODCAST:String =  "ANALYTICS_HOME_PODCAST_LABEL"
            const val MY_MUSIC_LABEL_SELECTED:String =  "ANALYTICS_MY_MUSIC_PODCAST_LABEL_SELECTED"
            const val PLAYER_NEXT_INTERVAL_SELECTED:String =  "ANALYTICS_PLAYER_NEXT_INTERVAL_LABEL"
            const val PLAYER_PLAY:String =  "ANALYTICS_PLAYER_PLAY"
            const val PLAYER_PREV_INTERVAL_SELECTED:String =  "ANALYTICS_PLAYER_PREV_INTERVAL_LABEL"
            const val PLAYER_SPEED_SELECTED:String =  "ANALYTICS_PLAYER_SPEED_LABEL"
            const val PLAYER_TIMER_END_EPISODIE:String =  "ANALYTICS_PLAYER_TIMER_END_EPISODIE"
            const val PLAYER_TIMER_SELECTED:String =  "ANALYTICS_PLAYER_TIMER_LABEL"
            const val PODCAST_CLICK_GENRE:String =  "ANALYTICS_PODCAST_CLICK_LABEL_GENRE"
            const val PODCAST_CLICK_TOP_PODCAST:String =  "ANALYTICS_PODCAST_CLICK_LABEL_TOP_PODCAST"
            const val PODCAST_DETAIL_PLAY:String =  "ANALYTICS_PODCAST_DETAIL_LABEL_PLAY"
            const val PODCAST_DETAIL_RECENT:String =  "ANALYTICS_PODCAST_DETAIL_LABEL_RECENT"

    }


}
