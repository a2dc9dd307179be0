/*
 * Parses a podcast RSS feed into a new Podcast that carries the feed's channel details and its
 * playable episodes. The init block reads a cache duration from the shared ApaManager config, and
 * getUrl, getExpiration and useCache feed the request machinery of AbstractRequestTask.
 * processResponse walks XML pull events with an "inside item" flag. Each text node is stored and
 * then applied when its closing tag arrives, either to the current Episode or to the podcast.
 * getDateEpisode turns each episode's pubDate into the suffix of its id.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alrarix.extensionfunctions.getDurationFormat
import com.alrarix.managers.ApaManager
import com.alrarix.models.Episode
import com.alrarix.models.Podcast
import com.alrarix.models.exceptions.EmptyPodcastException
import com.alrarix.models.exceptions.InvalidFeedUrlPodcastException
import java.io.ByteArrayInputStream
import java.io.StringReader
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

@StabilityInferred(parameters = 0)
class RssTask(context: Context, private var podcast: Podcast) : AbstractRequestTask<Podcast>(context) {

    /**
     * Cache duration taken from the podcast config, or 0 when ApaManager, its metadata or the
     * config is null; 0 switches caching off through useCache.
     */
    private var timeCache = 0

    init {
        timeCache = if (ApaManager.mInstance != null && ApaManager.mInstance?.metadata != null && ApaManager.mInstance!!.metadata!!.getPodcastConfig() != null)
            ApaManager.mInstance!!.metadata!!.getPodcastConfig()!!.podcastDetailCache
        else 0
    }

    override fun getMethod(): Int = 0

    // RequestTask's constructor calls this before podcast is set
    override fun getUrl(): String = (podcast as Podcast?)?.feedUrl ?: ""

    override fun getExpiration(): Long {
        return try {
            timeCache.toLong()
        } catch (ex: Exception) {
            (1000 * 300).toLong()
        }
    }

    /**
     * Caching is used only when the config supplied a positive duration.
     */
    override fun useCache(): Boolean = timeCache > 0

    override fun processResponse(response: String?): Podcast {

        // This local copy shadows the property, so every update below goes to the new object and
        // the Podcast passed to the constructor is not modified.
        var podcast = Podcast(podcast.showId, podcast.description, podcast.title,
                podcast.imageUrl, podcast.feedUrl, podcast.showGenre, podcast.category, author = podcast.author,
                language = podcast.language, countryCode = podcast.countryCode, position = podcast.position)

        val showId = podcast.showId
        try {
            val listEpisode = arrayListOf<Episode>()
            var listCategories = arrayListOf<String>()
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            // The response is encoded to UTF-8 bytes and decoded back; a null response becomes an
            // empty string, and a single leading "?" is removed before parsing.
            val streamRSSResponse = response?.toByteArray(StandardCharsets.UTF_8)?.let { ByteArrayInputStream(it) }
            val stringRSSResponse = (streamRSSResponse?.readBytes() ?: ByteArray(0)).toString(StandardCharsets.UTF_8)
            parser.setInput(StringReader(if (stringRSSResponse.startsWith("?")) stringRSSResponse.replaceFirst("?", "") else stringRSSResponse))
            var eventType: Int = parser.eventType
            // Holds the most recent TEXT event whatever tag it came from; the END_TAG branch reads
            // it as the content of the element being closed, e.g. <title>Ep 1</title> sets it to
            // "Ep 1" before the title end tag assigns it.
            var title: String? = null
            var url: String?
            var contentType: String
            var image: String?
            var isItemTag = false
            // Set when an item is dropped, so an empty result can be told apart from a feed whose
            // items all had unsupported media.
            var wrongContent = false
            // Counts accepted episodes only, so kept episodes get consecutive orderPosition values
            // 0, 1, 2 even when rejected items fall between them.
            var position = 0
            var episode: Episode? = null
            while (eventType != XmlPullParser.END_DOCUMENT) {
                val name = parser.name
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        // Each item start replaces the current Episode; tags seen outside an item
                        // go to the podcast instead.
                        if (name.equals("item", true)) {
                            episode = Episode()
                            isItemTag = true
                        }
                        if (isItemTag) {
                            // Enclosure attributes are read at the start tag and again at the end
                            // tag; if an attribute is absent the assignment fails and the catch
                            // keeps the earlier values.
                            if (name.equals("enclosure", true)) {
                                try {
                                    contentType = parser.getAttributeValue("", "type")
                                    episode!!.contentType = contentType
                                    url = parser.getAttributeValue("", "url")
                                    episode.url = url
                                } catch (ignored: Exception) {
                                }
                            } else if (name.equals("image", true)) {
                                image = parser.getAttributeValue("", "href")
                                episode!!.image = image
                            }
                        } else {
                            // Outside items, only an itunes-prefixed image sets the podcast
                            // artwork, taken from its href attribute.
                            if (name.equals("image", true) && parser.prefix == "itunes") {
                                try {
                                    podcast.imageUrl = parser.getAttributeValue("", "href")
                                } catch (ignored: java.lang.Exception) {
                                }
                            }
                            if (name.equals("category", true)) {
                                if (parser.prefix == "itunes") {
                                    try {
                                        // Stores the category's text attribute; nextTag moves the
                                        // parser on before the loop's own next() call, and any
                                        // failure there is swallowed.
                                        listCategories.add(parser.getAttributeValue(null, "text"))
                                        parser.nextTag()
                                    } catch (ignored: java.lang.Exception) {
                                    }
                                }
                            }
                        }
                    }
                    XmlPullParser.TEXT -> {
                        title = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (name.equals("item", true)) {
                            isItemTag = false
                            if (episode != null) {
                                // Example: showId 42 with an empty pubDate gives "42__unknown",
                                // and an unparsable pubDate "abc def" gives "42_abcdef".
                                episode.idEpisode = "$showId" + "_" + getDateEpisode(episode.pubDate)
                                // An episode is kept only if it has a URL and one of the four
                                // accepted audio content types; otherwise it is discarded and the
                                // feed is flagged.
                                if (!episode.url.isNullOrEmpty() && (episode.contentType == Episode.AUDIO_M4A ||
                                        episode.contentType == Episode.AUDIO_MPEG || episode.contentType == Episode.AUDIO_MP4 ||
                                        episode.contentType == Episode.AUDIO_MP3)) {
                                    episode.podcastId = podcast.showId
                                    episode.podcast = podcast.title
                                    episode.orderPosition = position
                                    episode.podcastAuthor = podcast.author
                                    if (!podcast.category.isNullOrEmpty()) {
                                        episode.categoryPodcast = podcast.category!!
                                    }
                                    // Episodes without their own image inherit the podcast
                                    // artwork.
                                    episode.image.let {
                                        if (episode.image.isNullOrEmpty()) episode.image = podcast.imageUrl
                                    }
                                    position++
                                    listEpisode.add(episode)
                                } else wrongContent = true
                            }
                        }

                        // Runs on every end tag, so the category is rebuilt from the itunes
                        // categories seen so far, e.g. "News" and "Tech" give "News, Tech". With
                        // none, it is reset to "", which replaces the copied category.
                        if (listCategories.isNotEmpty()) {
                            val stringList = listCategories.joinToString(", ");
                            podcast.category = stringList
                        } else {
                            podcast.category = ""
                        }

                        // The parser is namespace aware, so names here are local names and
                        // itunes:title, itunes:duration or itunes:author match as well.
                        if (isItemTag) {
                            if (name.equals("title", true)) {
                                episode?.titleEpisode = title.toString()
                            } else if (name.equals("description", true)) episode?.let { episode!!.description = title.toString() }
                            else if (name.equals("pubDate", true)) {
                                episode?.let {
                                    episode!!.pubDate = title.toString()
                                }
                            } else if (name.equals("duration", true)) {
                                //it's written in hours:minutes:seconds format
                                if (title.toString().contains(":")) episode!!.durationFormatHour = title.toString()
                                else { //it's written only in seconds
                                    // Seconds-only values are converted by getDurationFormat, and
                                    // the raw seconds are kept in durationDetail.
                                    episode!!.durationFormatHour = getDurationFormat(title.toString()); episode.durationDetail = title.toString()
                                }
                            } else if (name.equals("enclosure", true)) {
                                try {
                                    contentType = parser.getAttributeValue("", "type")
                                    url = parser.getAttributeValue("", "url")
                                    episode!!.contentType = contentType
                                    episode.url = url
                                } catch (ignored: Exception) {
                                }
                            }
                        } else {
                            // Channel-level text elements overwrite the copied podcast fields.
                            if (name.equals("title", true)) {
                                podcast.title = title.toString()
                            } else if (name.equals("description", true)) podcast.description = title.toString()
                            else if (name.equals("subtitle", true)) {
                                podcast.subtitle = title.toString()
                            } else if (name.equals("author", true)) podcast.author = title.toString()
                        }
                    }
                    else -> {
                    }
                }
                eventType = parser.next()
            }

            // Throws only when nothing was accepted and at least one item was rejected; a feed
            // with no items returns the podcast with an empty episode list.
            if (listEpisode.isEmpty() && wrongContent) throw EmptyPodcastException("Invalid media types")

            podcast.episodes = listEpisode

        } catch (e: XmlPullParserException) {
            // Only XML parse errors are mapped to InvalidFeedUrlPodcastException; other exceptions
            // propagate unchanged.
            throw InvalidFeedUrlPodcastException("Invalid XML file")
        }
        return podcast
    }

    /**
     * Parses an RFC 822 style date with Locale.US so English day and month names match. On success
     * it returns the epoch milliseconds as text; otherwise it returns the input with all
     * whitespace removed, or "_unknown" when the input is empty.
     */
    private fun getDateEpisode(pubDate: String): String {
        var formatDate = ""
        var date: Date
        try {
            val formatter = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US)
            date = formatter.parse(pubDate)!!
            formatDate += date.time
        } catch (e: Exception) {
            if (pubDate.isEmpty()) formatDate = "_unknown"
            else {
                for (i in 0 until pubDate.length) if (!pubDate[i].isWhitespace()) formatDate += pubDate[i]
            }
        }

        return formatDate
    }
}
