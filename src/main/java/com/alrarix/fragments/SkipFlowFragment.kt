/*
 * Shows a two-button skip screen whose buttons each send a recommendations analytics event and
 * then finish the hosting activity. The listen-now path also clears the saved deeplink and stores
 * 2 under "home_playlist" before finishing. onCreateView inflates the layout, and onViewCreated
 * then wires the buttons found in it.
 */
package com.alrarix.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alrarix.managers.AnalyticsManager
import com.alrarix.utils.UserDataPersistentUtility
import com.draralor.imk.helpers.DeeplinkHelper
import com.draralor.imk.lib.R

class SkipFlowFragment : AbstractFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.landing_skip_flow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnLater = view.findViewById<View>(R.id.btn_later)
        val btnListenNow = view.findViewById<View>(R.id.btn_listen_now)

        btnListenNow.setOnClickListener {
            // This runs before goToHomeAndPlay, so the deeplink is already removed when the
            // activity finishes.
            DeeplinkHelper.removeDeeplinkInSharedPreferences(requireContext())
            goToHomeAndPlay()
        }
        btnLater.setOnClickListener { goToHome() }
    }

    private fun goToHomeAndPlay() {
        // The value is written before finish(), so it is stored whichever path closes the screen.
        UserDataPersistentUtility(context).setValueDataStorage(context, "home_playlist", 2)

        AnalyticsManager.getInstance(context).sendEvent(
            "ANALYTICS_ACTION_RECOMMENDATIONS",
            "ANALYTICS_ACTION_SECTION_ARTIST",
            "ANALYTICS_ACTION_LISTEN_NOW"
        )
        // Finishing the host activity also tears down this fragment. Nothing is called after this
        // line.
        activity.finish()
    }

    private fun goToHome() {
        AnalyticsManager.getInstance(context)
            .sendEvent(
                "ANALYTICS_ACTION_RECOMMENDATIONS",
                "ANALYTICS_ACTION_SECTION_ARTIST",
                "ANALYTICS_ACTION_LATER"
            )
        activity.finish()
    }
}
