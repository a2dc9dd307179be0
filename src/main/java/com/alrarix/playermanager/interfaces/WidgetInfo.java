/*
 * Supplies three strings for widget use: an id, a title and an image.
 */
package com.alrarix.playermanager.interfaces;

public interface WidgetInfo {
    String getWidgetId();

    String getWidgetTitle();

    String getWidgetImage();
}
