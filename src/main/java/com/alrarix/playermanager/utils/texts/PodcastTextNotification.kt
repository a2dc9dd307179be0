/*
 * Supplies podcast notification texts to the download service. On construction it reads the
 * podcast title, the single and multiple remaining-count strings, and the shared storage, network
 * and completion messages from TextPreferences; the getters then return these values unchanged.
 */
package com.alrarix.playermanager.utils.texts

import android.content.Context

import com.alrarix.playermanager.utils.TextPreferences

class PodcastTextNotification(
    context: Context
) : AbstractTextNotification() {
    // Notification Texts
    private var title: String = ""
    private var singleRemaining: String = ""
    private var multipleRemaining: String = ""

    override val msgTitle: String
        get() = title

    override val msgSingleRemaining: String
        get() = singleRemaining

    override val msgMultipleRemaining: String
        get() = multipleRemaining

    /**
     * Every value is read once here, so later changes to the stored preferences appear only in a
     * new instance.
     */
    init {
        val preferences = TextPreferences(context)
        this.title = preferences.getPodcastTitle()
        this.singleRemaining = preferences.getPodcastSingleRemaining()
        this.multipleRemaining = preferences.getPodcastMultipleRemaining()
        this.lowStorage = preferences.getMsgLowStorage()
        this.noNetwork = preferences.getMsgNoNetwork()
        this.downloadCompleted = preferences.getMsgDownloadCompleted()
    }
}
