/*
 * Shows the details of one podcast episode. onCreate unpacks the episode, its podcast, the episode
 * list and a position from the fragment arguments. onViewCreated hands the episode to the
 * presenter and wires the play button. The view-contract setters write into views found in
 * rootView, so they work only after onCreateView has inflated the layout. onSaveInstanceState
 * writes the same four values back into the arguments.
 */
package com.alrarix.podcast.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alrarix.extensionfunctions.podcastDuration
import com.alrarix.extensionfunctions.podcastHTML
import com.alrarix.fragments.AbstractFragment
import com.alrarix.managers.ImageManager
import com.alrarix.models.Episode
import com.alrarix.models.Podcast
import com.alrarix.podcast.contract.EpisodeDetailMVP
import com.alrarix.podcast.model.EpisodeModel
import com.alrarix.podcast.presenter.EpisodePresenter
import com.draralor.imk.application.MyApplication
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.lib.R

class EpisodeFragment : AbstractFragment(), EpisodeDetailMVP.View {

    // Built with the fragment, which has no context of its own yet
    var presenter: EpisodeDetailMVP.Presenter =
        EpisodePresenter(this, EpisodeModel(MyApplication.getAppContext()))

    private var episode: Episode? = null
    private var podcast: Podcast? = null
    private var episodes: ArrayList<Episode>? = null
    private var position = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle, or a missing episode, podcast or list entry, throws here
        // because the casts are to non-null types; only the position falls back to -1.
        arguments!!.apply {
            episode = this[Episode.getID()] as Episode
            podcast = this[Podcast.ID] as Podcast
            episodes = this[Episode.getLIST()] as ArrayList<Episode>
            position = getInt(BUNDLE_POSITION, -1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.episode_detail, container, false)
        return rootView
    }

    override fun onResume() {
        super.onResume()

        uiCallback?.hideToolbarIcons(View.GONE)

    }
    override fun onSaveInstanceState(outState: Bundle) {
        // The state is rewritten only when the activity is not being rebuilt for a configuration
        // change: the outgoing bundle is emptied and the four values are put back into the
        // arguments under the keys that onCreate reads.
        if (!activity.isChangingConfigurations) {
            outState.clear()
            arguments?.clear()
            arguments?.putParcelable(Podcast.ID, podcast)
            arguments?.putParcelable(Episode.getID(), episode)
            arguments?.putParcelableArrayList(Episode.getLIST(), episodes)
            arguments?.putInt(BUNDLE_POSITION, position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val episode = episode
        // The fragment navigates back only when both episode and podcast are missing.
        if (episode == null && podcast == null) {
            toFinish()
        } else {
            presenter.onViewCreated(episode!!)
            view.findViewById<View>(R.id.btn_play).setOnClickListener {
                // The play button does nothing unless both the podcast and the episode list are
                // present.
                podcast?.let{podcast ->
                    episodes?.let{ episodes ->
                        presenter.playPodcast(podcast, position, episodes)
                    }
                }
            }
        }

    }

    override fun setTitleEpisode(episode: String) {
        uiCallback?.setToolbarTitle(episode)
    }

    override fun setTitlePodcast(podcast: String) {
        rootView.findViewById<TextView>(R.id.title_podcast).apply {
            text = podcast
            TextViewFunctions.setAmxTypeface(context, this, "medium")
        }
    }

    override fun setDescription(description: String) {
        rootView.findViewById<TextView>(R.id.description_podcast).apply {
            // Uses the fragment's context, whereas setTitlePodcast uses the TextView's own
            // context.
            TextViewFunctions.setAmxTypeface(this@EpisodeFragment.context, this, "medium")
            podcastHTML(description)
        }
    }

    override fun setImage(imageUrl: String) {
        val placeHolder =
            ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_podcast)
        val img = rootView.findViewById<ImageView>(R.id.cover)
        // The placeholder drawable is passed to ImageManager together with the URL and the cover
        // view.
        ImageManager.getInstance().setImageWithProxy(imageUrl, placeHolder, img)
    }

    override fun setDuration(pubDate: String, duration: String, durationHour: String) {
        rootView.findViewById<TextView>(R.id.duration_episode).apply {
            podcastDuration(pubDate, duration, durationHour)
            TextViewFunctions.setAmxTypeface(this@EpisodeFragment.context, this, "medium")
        }
    }

    override fun toFinish() {
        goBackNavigation()
    }

    companion object {
        /**
         * The arguments key for the episode's position; onCreate reads it and onSaveInstanceState
         * writes it.
         */
        const val BUNDLE_POSITION = "BUNDLE_POSITION"
    }
}
