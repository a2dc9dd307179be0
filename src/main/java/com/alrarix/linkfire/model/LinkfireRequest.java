/*
 * Holds one Linkfire tracking request: a visitor token, a creation value, a reference and the
 * items to attribute. The *_KEY fields are the JSON names LinkfireTask uses when it writes these
 * values and each item's fields into the request body.
 */
package com.alrarix.linkfire.model;

import java.util.List;

public class LinkfireRequest {
    /**
     * These are instance fields, not static ones, so they are read through a request object, as
     * LinkfireTask does with request.NAME_KEY.
     */
    public final String TOKEN_KEY = "visitorToken";
    public final String CREATION_KEY = "created";
    public final String REFERENCE_KEY = "reference";
    public final String ITEMS_KEY = "items";
    public final String NAME_KEY = "name";
    public final String CATEGORY_KEY = "category";
    public final String TYPE_KEY = "type";
    public final String ID_KEY = "id";
    public final String ACTION_KEY = "action";

    private String visitorToken;
    private String created;
    private String reference;
    private List<Linkfire> items;

    public LinkfireRequest(String visitorToken, String created, String reference, List<Linkfire> items) {
        this.visitorToken = visitorToken;
        this.created = created;
        this.reference = reference;
        // The list is kept as passed in, and getItems returns that same reference.
        this.items = items;
    }

    public String getCreated() {
        return created;
    }

    public List<Linkfire> getItems() {
        return items;
    }

    public String getReference() {
        return reference;
    }

    public String getVisitorToken() {
        return visitorToken;
    }
}
