/*
 * Exception with a nullable message, no cause and no other state.
 */
package com.alrarix.models.exceptions

class InvalidFeedUrlPodcastException(message: String?) : Exception(message)
