package com.brisanix.android.accordion.widget;

/**
 * Interface for displaying AccordionView item content.
 *
 */
public interface IShowContent {

    //content is being displayed
    public void onItemVisible(int itemPosition);
}
