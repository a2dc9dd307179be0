/*
 * Checked exception that only passes a message to its superclass.
 */
package com.alrarix.managers.player;

public class AlbumCoverException extends Exception {
    public AlbumCoverException(String message) {
        super(message);
    }
}
