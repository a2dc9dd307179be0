package com.alrarix.utils;

import com.alrarix.models.exceptions.AkamaiTokenException;

/**
 * The CDN's streaming token for a path (its callers pass the playTrackCdn path with a trailing
 * wildcard). The token is signed with the CDN's edge key, which the app is never given here, so no
 * token can be made: generateToken refuses, and its callers stream without a token, as their catch
 * does whenever the token fails.
 */
public final class AkamaiToken {

    private AkamaiToken() {
    }

    public static String generateToken(String acl) throws AkamaiTokenException {
        throw new AkamaiTokenException("No edge key to sign the streaming token for " + acl);
    }
}
