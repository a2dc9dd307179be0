/*
 * Builds the streaming URL for one phonogram. The endpoint and credentials come from
 * DownloadConfig, and the preview flag and format id come from ConfigPlayer. A non-empty playlist
 * id is appended. When DownloadConfig asks for a token, the result of AkamaiToken is appended too;
 * if token generation throws, the URL is returned without it.
 */
package com.alrarix.managers.player;

import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.StreamingUrlProvider;
import com.alrarix.utils.AkamaiToken;
import com.alrarix.utils.DownloadConfig;

public class AkamaiUrlProvider implements StreamingUrlProvider {
    private final ConfigPlayer configPlayer;
    private final DownloadConfig downloadConfig;

    public AkamaiUrlProvider(ConfigPlayer configPlayer,
                             DownloadConfig downloadConfig) {
        this.configPlayer = configPlayer;
        this.downloadConfig = downloadConfig;
    }

    @Override
    public String getStreamingUrl(String phonogramId) {
        String preview = configPlayer.getIsPreview();
        int typeId = configPlayer.getTypeIdMP3();

        String url = downloadConfig.getStreamingEndPoint() + "/api/musicStreaming/playTrackCdn?appId="
                + downloadConfig.getAppId() + "&appVersion=" + downloadConfig.getAppVersion()
                + "&token_wap=" + downloadConfig.getTokenWap() + "&phonogramId="
                + phonogramId + "&typeId=" + typeId + "&isPreview=" + preview;
        // A null or empty playlist id leaves the parameter out entirely.
        if(configPlayer.getPlaylistId() != null && !configPlayer.getPlaylistId().isEmpty()){
            url = url + "&playlistId=" + configPlayer.getPlaylistId();
        }

        if(downloadConfig.useTokenForStreaming()){
            try {
                // The token is generated only for the request path with the phonogram id and a
                // trailing wildcard, not for the full query string built above.
                String tokenUri = "/api/musicStreaming/playTrackCdn?phonogramId=" + phonogramId + "*";
                String token = AkamaiToken.generateToken(tokenUri);
                url = url + "&" + token;
            } catch (Exception ignored){
                // The URL is returned without a token
            }
        }

        return url;
    }
}
