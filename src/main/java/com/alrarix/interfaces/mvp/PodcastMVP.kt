/*
 * Contract for the podcast screen. The model caches the main podcast list and the podcast groups,
 * along with the main list position and the scroll position. It exposes the main podcast id and
 * the group order, and loads groups for a list of ids through a Kotlin lambda plus an error
 * callback. The presenter can start fresh or from the cache, handles podcast and button clicks,
 * and passes position saves and reads through. The view sets the main list, two button labels and
 * the groups, and opens the top, genre or detail screens.
 */
package com.alrarix.interfaces.mvp

import androidx.compose.runtime.internal.StabilityInferred
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.models.GroupPodCast
import com.alrarix.models.Podcast
import com.alrarix.models.ScrollPosition

@StabilityInferred(parameters = 0)
class PodcastMVP {
    interface View : BaseMVP.View {
        fun setMainPodcast(mainPodcast: List<Podcast>)
        fun setPodcastButtons(btn1Text: String, btn2Text: String)
        fun setPodcastGroup(groupPodCasts: List<GroupPodCast>?)
        fun openTopPodcast()
        fun openGenrePodcast()
        fun openTopPodcastDetail(podcast: Podcast)
    }

    interface Model : BaseMVP.Model {
        fun sendScreenName()

        fun getGroupPodcastsCache(): List<GroupPodCast>?

        fun savePodcastPrincipal(podcasts: List<Podcast>)

        fun getPodcastPrincipalCache(): List<Podcast>?

        fun clearCache()

        val mainPodcastId: String

        fun getGroupsOrder(): List<String>

        /**
         * The success path is a plain lambda receiving the loaded groups, while failure still goes
         * through ErrorCallback.
         */
        fun getPodcast(ids: List<String>, successCallback: (List<GroupPodCast>) -> Unit, errorCallback: ErrorCallback)

        fun savePositionMain(position: Int)

        fun savePositionScroll(scrollPosition: ScrollPosition)

        fun getPositionMain(): Int?

        fun getPositionScroll(): ScrollPosition?

        fun saveGroupPodcasts(groupPodCast: List<GroupPodCast>)

        fun isPodcastCache(): Boolean
    }

    interface Presenter {
        fun onViewCreated()

        fun onViewCreatedCache()

        fun onResume()

        fun onPodcastClick(podcast: Podcast)
        /**
         * Nullable overload that also carries the carousel list, the horizontal index and the
         * carousel name.
         */
        fun onPodcastClick(podcast: Podcast?, podcasts: List<Podcast>?, positionHorizontal: Int, nameCarousel: String?)
        fun clearCache()

        fun getPositionMain(): Int?

        fun getPositionScroll(): ScrollPosition?

        fun isPodcastCache(): Boolean

        fun savePositionMain(position: Int)

        fun savePositionScroll(scrollPosition: ScrollPosition)

        /**
         * Takes the clicked Android view, which may be null.
         */
        fun onTopPodcastBtnClick(view: android.view.View?)

        fun onGenrePodcastBtnClick(view: android.view.View?)
    }
}
