/*
 * Exception whose message may be null and is passed straight to Exception.
 */
package com.alrarix.models.exceptions

class EmptyPodcastException(message: String?) : Exception(message)
