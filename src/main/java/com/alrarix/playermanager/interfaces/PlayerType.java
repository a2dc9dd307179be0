/*
 * Source-retained int constants, numbered 0 through 4, that name player and stream kinds.
 */
package com.alrarix.playermanager.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayerType {
    int DASH = 0;
    int HLS = 1;
    int MP3 = 2;
    int STREAMING = 3;
    int DJ = 4;
}
