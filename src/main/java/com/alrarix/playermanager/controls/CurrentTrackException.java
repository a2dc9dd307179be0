/*
 * A checked exception that carries only a message.
 */
package com.alrarix.playermanager.controls;

public class CurrentTrackException extends Exception{

    public CurrentTrackException(String message){
        super(message);
    }
}
