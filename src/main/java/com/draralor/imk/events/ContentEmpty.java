/*
 * Pairs an integer content-type code with a flag saying whether content of that type is present.
 */
package com.draralor.imk.events;

public class ContentEmpty {

    int typeContent;
    boolean hasContent;

    public ContentEmpty(int typeContent, boolean hasContent) {
        this.typeContent = typeContent;
        this.hasContent = hasContent;
    }

    public int getTypeContent () {
        return typeContent;
    }

    public boolean hasContent() {
        return hasContent;
    }
}
