package com.alrarix.playermanager.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alrarix.models.Radio;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The last radio the player keeps to play again, stored in the background and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the player's database needs no app start
public class AsyncDbManagerTest {

    @Test
    public void theLastRadioIsKeptUntilThePlayersMediaIsCleared() throws InterruptedException {
        AsyncDbManager manager = new AsyncDbManager(RuntimeEnvironment.getApplication());

        manager.insertLastRadio(new Radio("77", "Radio Uno", 1, "http://127.0.0.1:18080/r.png", "mp3"));
        Radio radio = await(manager::getLastRadio, true);
        assertNotNull(radio);
        assertEquals("77", radio.getId());
        assertEquals("Radio Uno", radio.getRadioName());

        manager.deletePlayerMediaInfo();
        assertNull(await(manager::getLastRadio, false));
    }

    /** Reads until the background write shows (or the value is gone), for at most five seconds. */
    private static <T> T await(Supplier<T> read, boolean present) throws InterruptedException {
        T value = read.get();
        for (int i = 0; i < 100 && (value != null) != present; i++) {
            Thread.sleep(50);
            value = read.get();
        }
        return value;
    }
}
