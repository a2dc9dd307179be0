/*
 * Describes one playback interaction by a category and a type, and builds its reported name from
 * them as type_category_playback_interaction. It also carries a mutable id and start time that
 * InteractionPlayerManager fills in when the interaction starts.
 */
package com.fenrofen.utils

data class InteractionPlayerEvent(
    private val category: Category,
    private val type: Type
) {

    enum class Category {
        TRACK,
        PODCAST,
        RADIO,
        DJ
    }

    enum class Type {
        START,
        NEXT,
        NEXT_MANUAL
    }

    private val nameCategory: String
        get() = when (category) {
            Category.TRACK -> LABEL_TRACK
            Category.PODCAST -> LABEL_PODCAST
            Category.DJ -> LABEL_DJ
            Category.RADIO -> LABEL_RADIO
        }

    private val nameType: String
        get() = when (type) {
            Type.START -> LABEL_START
            Type.NEXT -> LABEL_NEXT
            Type.NEXT_MANUAL -> LABEL_NEXT_MANUAL
        }

    /**
     * For example, NEXT_MANUAL with PODCAST gives next_manual_podcast_playback_interaction.
     */
    val nameInteraction: String
        get() = nameType + "_" + nameCategory + "_" + LABEL_INTERACTION

    /**
     * This is the same fixed name for every instance. The manager starts interactions under this
     * name and renames them to nameInteraction only when they end.
     */
    val dummyInteraction: String
        get() = LABEL_DUMMY_INTERACTION

    var idInteraction: String? = null
    var timestampStart: Long = 0

    companion object {
        private const val LABEL_INTERACTION = "playback_interaction"
        private const val LABEL_TRACK = "track"
        private const val LABEL_PODCAST = "podcast"
        private const val LABEL_DJ = "dj"
        private const val LABEL_RADIO = "radio"
        private const val LABEL_START = "start"
        private const val LABEL_NEXT = "next"
        private const val LABEL_NEXT_MANUAL = "next_manual"
        private const val LABEL_DUMMY_INTERACTION = "failed_playback_interaction"
        private const val LABEL_TEST_INTERACTION = "playback_test_interaction"
    }
}
