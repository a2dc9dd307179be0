/*
 * Pairs a podcast with one of its episodes in a single value.
 */
package com.alrarix.models.util

import com.alrarix.models.Episode
import com.alrarix.models.Podcast

data class EpisodeDownload(var podcast: Podcast,
                           var episode: Episode)
