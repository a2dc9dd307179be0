/*
 * Feeds PlsParser a two-entry playlist and expects back only the File values, in entry order.
 */
package com.alrarix.utils.files;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a parser needs no app start
public class PlsParserTest {

    @Test
    public void aPlaylistGivesItsStreamUrlsInOrderAndNothingElse() {
        // The Title, Length, NumberOfEntries and Version lines must be ignored, and the spaces
        // around the File2 line trimmed, so only the two bare URLs come back.
        String pls = "[playlist]\n"
                + "NumberOfEntries=2\n"
                + "File1=http://127.0.0.1:18080/radio/uno.mp3\n"
                + "Title1=Radio Uno\n"
                + "Length1=-1\n"
                + "  File2=http://127.0.0.1:18080/radio/dos.aac  \n"
                + "Title2=Radio Dos\n"
                + "Version=2\n";
        assertEquals(Arrays.asList("http://127.0.0.1:18080/radio/uno.mp3", "http://127.0.0.1:18080/radio/dos.aac"),
                new PlsParser(pls).getUrls());
    }
}
