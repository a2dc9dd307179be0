package com.fenrofen.presentation.album;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.entity.common.Status;
import com.fenrofen.entity.album.detail.AlbumInteraction;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The album page (frg_album) as its view model runs it: the stand-in's album with its tracks, and
 * the heart, whose new state the stand-in keeps for the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class AlbumDetailTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    private AlbumDetailViewModel open(String albumId) {
        AlbumDetailViewModel viewModel = main.viewModel(AlbumDetailViewModel.class);
        viewModel.initializeViewModel(albumId, null, false, false, false, null);
        viewModel.requestAlbumInfo(main.activity);
        await(viewModel.getAlbumInfo()::getValue, s -> s instanceof Status.Success || s instanceof Status.Error);
        return viewModel;
    }

    @Test
    public void anAlbumOpensWithItsTracksAndItsHeartIsKept() {
        Bundle arguments = new Bundle();
        arguments.putString("albumId", "100");
        AlbumDetailFragment screen = (AlbumDetailFragment) main.open(R.id.frg_album, arguments);
        AlbumDetailViewModel viewModel = screen.getViewModel();
        viewModel.requestAlbumInfo(main.activity); // as the screen's first composition asks (once)
        await(viewModel.getAlbumInfo()::getValue, s -> s instanceof Status.Success || s instanceof Status.Error);

        AlbumVO album = ((Status.Success<AlbumVO>) viewModel.getAlbumInfo().getValue()).getData();
        assertEquals("Cumbres", album.getAlbumName());
        assertEquals("Los Andes", album.getArtistName().get(0));
        assertEquals(3, album.getTrackList().size());
        TrackVO first = album.getTrackList().get(0);
        assertEquals(1001, first.getPhonogramId());
        assertEquals("Piedra", first.getName());

        viewModel.onFavoriteClick(main.activity);
        assertEquals("[100]", await(() -> main.favorites("albums"), "[100]"::equals));
        assertEquals(new Status.Success<>(true), await(viewModel.isFavorite()::getValue, s -> s instanceof Status.Success));
    }

    @Test
    public void anAlbumTheCatalogueLacksOffersARetry() {
        AlbumDetailViewModel viewModel = open("999");

        assertEquals(new Status.Error("Album not found"), viewModel.getAlbumInfo().getValue());
        assertTrue(viewModel.getAlbumInteraction().getValue() instanceof AlbumInteraction.RetryDialog);
    }
}
