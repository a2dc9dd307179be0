package com.draralor.imk.model.Reqs;

import com.draralor.imk.model.Details;

/**
 * Answer to the composers info request of a track (read by Gson): the track's details with its
 * songwriters.
 */
public class ComposersInfoReq {

    private Details details;

    public Details getDetails() {
        return details;
    }
}
