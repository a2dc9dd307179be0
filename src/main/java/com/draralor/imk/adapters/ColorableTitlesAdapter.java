/*
 * Lets a caller pick title and subtitle colour resources for an adapter.
 */
package com.draralor.imk.adapters;

public interface ColorableTitlesAdapter {
    void setTitleColorResource(Integer resource);
    void setSubtitleColorResource(Integer resource);
}
