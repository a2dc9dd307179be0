/*
 * Tests favourites and follows through UserInteractionsRepositoryImpl on a signed-in main screen
 * from the SignedInMainScreen rule. Each call builds a fresh repository after clearing the static
 * Cache instance, so every check has to get its state from the backend behind the rule rather than
 * from memory. set and is turn the two callback types into one value each and wait through the
 * rule's await until that value is non-null. The rule's favorites method shows what the backend
 * stored for a kind, such as phonograms.
 */
package com.alrarix.repository;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.draralor.imk.application.MyApplication;
import com.fenrofen.presentation.SignedInMainScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The favourites and follows that every heart and follow button goes through
 * (UserInteractionsRepositoryImpl): each change reaches the stand-in, and a later check, with the
 * app's in-memory copy gone, gets the state back from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class FavoritesTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    private UserInteractionsRepositoryImpl repository() {
        // Clearing the cache before each construction is what makes a later check prove
        // persistence: without it, a check could be answered from the copy the previous update
        // left in memory.
        ReflectionHelpers.setStaticField(UserInteractionsRepositoryImpl.Cache.class, "instance", null);
        return new UserInteractionsRepositoryImpl(main.activity);
    }

    // The result is true on success or the Throwable on error; await returns once either is set.
    private static Object set(java.util.function.Consumer<UserInteractionsRepository.SetFollowedCallback> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new UserInteractionsRepository.SetFollowedCallback() {
            @Override public void onSuccess() { result.set(true); }
            @Override public void onError(Throwable ex) { result.set(ex); }
        });
        return await(result::get, r -> r != null);
    }

    private static Object is(java.util.function.Consumer<UserInteractionsRepository.IsFollowedCallback> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new UserInteractionsRepository.IsFollowedCallback() {
            @Override public void onSuccess(boolean isFavorite) { result.set(isFavorite); }
            // A string marks the error so it cannot be mistaken for either boolean and fails the
            // equality checks visibly.
            @Override public void onError() { result.set("error"); }
        });
        return await(result::get, r -> r != null);
    }

    @Test
    public void eachLikeAndFollowIsKeptAndComesBack() {
        assertEquals(true, set(c -> repository().updateFavoriteTrack("1004", true, c)));
        assertEquals(true, set(c -> repository().updateFavoriteRadio("77", true, c)));
        assertEquals(true, set(c -> repository().updateFollowedPlaylist("500", true, c)));
        assertEquals(true, is(c -> repository().isUserFollowed("1002", c))); // as the profile's data has it
        // Unfollowing 1002 reverses its earlier followed state, which the later isUserFollowed
        // check then reports as false.
        assertEquals(true, set(c -> repository().updateFollowedUser("1002", false, c)));
        // Only the liked track appears under phonograms; the radio and playlist are kept under
        // their own kinds.
        assertEquals("[1004]", main.favorites("phonograms"));

        assertEquals(true, is(c -> repository().isTrackFavorite("1004", c)));
        assertEquals(false, is(c -> repository().isTrackFavorite("1005", c)));
        assertEquals(true, is(c -> repository().isRadioFavorite("77", c)));
        assertEquals(true, is(c -> repository().isPlaylistFollowed("500", c)));
        // Id 500 is a followed playlist but not a favourite radio, so each kind keeps its own set
        // of ids.
        assertEquals(false, is(c -> repository().isRadioFavorite("500", c)));
        assertEquals(false, is(c -> repository().isUserFollowed("1002", c)));

        assertEquals(true, set(c -> repository().updateFollowedPlaylist("500", false, c)));
        assertEquals(false, is(c -> repository().isPlaylistFollowed("500", c)));
    }

    @Test
    public void aTrackTheCatalogueLacksIsNotLiked() {
        // Liking an id the catalogue lacks ends in onError, and the empty phonograms list shows
        // nothing was stored for it.
        assertNotNull(((Throwable) set(c -> repository().updateFavoriteTrack("4040", true, c))));
        assertEquals("[]", main.favorites("phonograms"));
    }
}
