package com.alrarix.beans;

/**
 * One URL rule of the response cache (the "lifeTime" and "md5" lists of {@link Cache}): a URL,
 * matched by KahImpl as a substring of the request URL, and its time, "0" for a check by MD5 on
 * every read, else a lifetime in milliseconds. Ordered by URL, as KahImpl keeps the rules in a
 * TreeSet.
 */
public class UrlCache implements Comparable<UrlCache> {

    private String url;
    private String time;

    public UrlCache(String url, String time) {
        this.url = url;
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    /**
     * True when both the URL and the time are set.
     */
    public boolean notNull() {
        return url != null && time != null;
    }

    @Override
    public int compareTo(UrlCache other) {
        return url.compareTo(other.url);
    }
}
