package com.alrarix.common.utils;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackEndStandIn;

/**
 * Starts the back-end stand-in on a free loopback port for a test and points the app at it: the
 * apa host (as R.string.apa_host does for port 18080) and, for tests that name
 * ShadowSocializationHost, the socialization host, and, with loadMetadata, the remote config
 * it serves, as the splash would have stored it, so that a test may start past the splash.
 */
public class BackEndRule extends ExternalResource {

    private final boolean loadMetadata;
    public BackEndStandIn standIn;

    public BackEndRule(boolean loadMetadata) {
        this.loadMetadata = loadMetadata;
    }

    @Override
    protected void before() throws Throwable {
        standIn = BackEndStandIn.start(0);
        String base = standIn.base();
        ApaManager.mInstance = null;
        resetEndPoints();
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apaHost", base.substring(0, base.length() - 1));
        ShadowSocializationHost.host = base.substring(0, base.length() - 1);
        if (loadMetadata) {
            ApaManager.getInstance().getMetadata().setApaMetadata(get("services/apa/metadata?sessionKey=test-ar"), "AR");
        }
    }

    /** The stand-in's answer to a GET of path (relative to its base). */
    public String get(String path) throws Exception {
        try (InputStream in = new URL(standIn.base() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    protected void after() {
        standIn.stop();
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apaHost", null);
        ShadowSocializationHost.host = null;
        resetEndPoints();
        ApaManager.mInstance = null;
    }

    private static void resetEndPoints() {
        RequestMusicManager.resetEndPoints();
    }
}
