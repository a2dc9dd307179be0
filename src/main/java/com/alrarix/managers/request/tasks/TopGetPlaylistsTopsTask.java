/*
 * Builds a CDN path-style URL for one category's playlist tops, with paging set by start and size,
 * and hands back the reply as the unchanged string with no caching. Since the URL is rebuilt on
 * each getUrl call, setStart and setLimit take effect only if called before it.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.disk.DiskUtility;

public class TopGetPlaylistsTopsTask extends AbstractRequestTask<String> {

    /**
     * Marked non-null and appended to the URL as is, with no encoding.
     */
    private String category;
    private int start = 0;
    private int limit = 50;

    public TopGetPlaylistsTopsTask(Context context, @NonNull String category) {
        super(context);
        this.category = category;
    }

    @Override
    public String getUrl() {
        // With the default start 0 and limit 50, the path ends "/start/0/size/50/lang/" followed
        // by the stored language.
        StringBuilder url = new StringBuilder(RequestMusicManager.getCDNEndPoint());
        url.append("top/getPlaylistsTops");
        url.append("/category/");
        url.append(this.category);
        url.append("/appId/");
        url.append(APP_ID);
        url.append("/ct/");
        url.append(getCountryCode());
        url.append("/type/novidade");
        url.append("/start/");
        url.append(start);
        url.append("/size/");
        url.append(limit);
        url.append("/lang/");
        url.append(DiskUtility.getInstance().getLanguage());
        return url.toString();
    }

    @Override
    public String processResponse(String response) throws Exception {
        return response;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean getCache() {
        return false;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
