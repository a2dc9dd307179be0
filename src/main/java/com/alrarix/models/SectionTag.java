/*
 * Lists three sections, each carrying a prefix string that ends in an underscore and is returned
 * by getSection.
 */
package com.alrarix.models;

public enum SectionTag {
    VIP_ZONE("vipZone_"),
    RECOMMENDATIONS("recommendations_"),
    EVENTS("events_");

    private final String section;

    SectionTag(final String section) {
        this.section = section;
    }

    public String getSection() {
        return section;
    }
}
