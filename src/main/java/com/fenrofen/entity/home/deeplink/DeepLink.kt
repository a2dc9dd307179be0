/*
 * Maps deep-link host strings to enum constants through two lookups: an exact, case-insensitive
 * match and a prefix match that picks the longest matching host. Both return null for a null host
 * or when nothing matches.
 */
package com.fenrofen.entity.home.deeplink

enum class DeepLink(val host: String) {
    ADDON("addon"),
    ALBUM("album"),
    ARTIST("artist"),
    COUNTRIES("countries"),

    DJ("dj"),
    DJS("djs"),

    EVENT("event"),

    GENRE("genre"),

    HOME("home"),

    MOODS("moods"),

    MUSIC("music"),

    PLAYLIST("playlist"),
    PODCAST("podcast"),
    PODCASTS("podcasts"),
    PROFILE("profile"),

    Q("q"),

    RADIO("radio"),
    RADIOS("radios"),
    SEARCH("search"),
    SUSCRIPTION("suscription"),
    SYSTEMPLAYLIST("systemplaylist"),

    TIMEMACHINE("timemachine"),
    TOPS("tops"),
    TRACK("track"),

    UPSELL("upsell"),
    USER("user"),
    USERPLAYLIST("userplaylist"),

    VIP("vip");


    companion object {
        /**
         * Compares the whole input with each host, ignoring case. Since every host is distinct, at
         * most one constant can match, so "Album" gives ALBUM.
         */
        fun getEqualsDeepLinkOrNull(host: String?): DeepLink? {
            host ?: return null
            return values().firstOrNull { host.equals(it.host, ignoreCase = true) }
        }

        /**
         * Matches when the input begins with a host, so "playlist123" gives PLAYLIST and "xyz"
         * gives null.
         */
        fun getStartsWithDeepLinkOrNull(host: String?): DeepLink? {
            host ?: return null
            // The longest matching host wins, so "userplaylist", "djs", "radios" and "podcasts"
            // give USERPLAYLIST, DJS, RADIOS and PODCASTS rather than USER, DJ, RADIO and PODCAST.
            return values().filter { host.startsWith(it.host, ignoreCase = true) }.maxByOrNull { it.host.length }
        }

    }
}
