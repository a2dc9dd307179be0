/*
 * Answers one question: is the app currently in the foreground?
 */
package com.alrarix.playermanager.offline;

public interface ForegroundProvider {
    boolean isAppOnForeground();
}
