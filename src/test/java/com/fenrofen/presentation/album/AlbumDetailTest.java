package com.fenrofen.presentation.album;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.models.AlbumVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.entity.common.ErrorDialogFields;
import com.fenrofen.entity.common.Status;
import com.fenrofen.entity.album.detail.AlbumInteraction;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The album page (frg_album) as it is shown: the stand-in's album with its tracks, and the heart,
 * whose new state the stand-in keeps for the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class AlbumDetailTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    /** Opens the album page as a tap on an album does; the shown page asks for the album as it composes. */
    private AlbumDetailViewModel open(String albumId) {
        Bundle arguments = new Bundle();
        arguments.putString("albumId", albumId);
        return ((AlbumDetailFragment) main.open(R.id.frg_album, arguments)).getViewModel();
    }

    @Test
    public void anAlbumOpensWithItsTracksAndItsHeartIsKept() {
        AlbumDetailViewModel viewModel = open("100");

        List<String> texts = await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Cumbres"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Cumbres", "Los Andes")));
        // its tracks, the rows below the page's head
        AlbumVO album = ((Status.Success<AlbumVO>) viewModel.getAlbumInfo().getValue()).getData();
        assertEquals(3, album.getTrackList().size());
        assertEquals(1001, album.getTrackList().get(0).getPhonogramId());
        assertEquals("Piedra", album.getTrackList().get(0).getName());
        // the heart (an icon without a text or description a tap could be told by): what its tap calls
        viewModel.onFavoriteClick(main.activity);
        assertEquals("[100]", await(() -> main.favorites("albums"), "[100]"::equals));
        assertEquals(new Status.Success<>(true), await(viewModel.isFavorite()::getValue, s -> s instanceof Status.Success));
    }

    @Test
    public void anAlbumTheCatalogueLacksOffersARetry() {
        AlbumDetailViewModel viewModel = open("999");

        await(viewModel.getAlbumInteraction()::getValue, i -> i instanceof AlbumInteraction.RetryDialog);
        assertEquals(new Status.Error("Album not found"), viewModel.getAlbumInfo().getValue());
        ErrorDialogFields dialog = ((AlbumInteraction.RetryDialog) viewModel.getAlbumInteraction().getValue()).getFields();
        List<String> shown = List.of(dialog.getTitleText(), dialog.getLeftButton());
        assertTrue(shown.toString(), await(() -> ProgramDriver.texts(main.activity), t -> t.containsAll(shown)).containsAll(shown));
    }
}
