package com.fenrofen.presentation.playlist;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.compose.ui.test.FiltersKt;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.interfaces.mvp.BaseFragmentView;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.fenrofen.domain.common.AddToPlaylistUseCase;
import com.fenrofen.entity.dialog.ContextualMenuDialogFields;
import com.fenrofen.entity.common.Status;
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.MyMusicListInteraction;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.dialog.EditPlaylistNameDialog;
import com.fenrofen.presentation.dialog.contextmenu.EditPlaylistDialog;
import com.fenrofen.presentation.dialog.contextmenu.NewPlaylistDialog;
import com.fenrofen.presentation.fragments.playlist.edit.EditPlaylistFragment;
import com.fenrofen.presentation.fragments.playlist.detail.PlaylistDetailFragment;
import com.fenrofen.presentation.dialog.contextmenu.addtoplaylist.AddToPlaylistDialogViewModel;
import com.fenrofen.presentation.dialog.contextmenu.newdialog.NewPlayListViewModel;
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import kotlin.Unit;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.FlowKt;

/**
 * A user's own playlist through the screens that make and change it: a song's menu, "add to
 * playlist" and the new-playlist sheet; another song added from the sheet's list; the playlist's
 * page, its menu's "edit", the name sheet and a row's "remove"; the page again, its menu's "delete".
 * An album added through its view model, then a row dragged by its handle on the edit screen, the page opened again. A second playlist of a name
 * is refused, a list's tracks are added, a catalogue list is followed. The stand-in keeps each change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class PlaylistTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    /** The new-playlist sheet opened from a track's menu ("1004"), named and saved; its interactions. */
    private List<MyMusicListInteraction> create(String name) {
        NewPlayListViewModel sheet = main.viewModel(NewPlayListViewModel.class);
        List<MyMusicListInteraction> shown = new CopyOnWriteArrayList<>();
        FlowKt.launchIn(FlowKt.onEach(sheet.getMyMusicListInteraction(), (interaction, c) -> {
            shown.add(interaction);
            return Unit.INSTANCE;
        }), GlobalScope.INSTANCE);
        sheet.init(new ContextMenuType.PlaylistOptions("1004", "1004", 1));
        sheet.onCreatePlayList(main.activity, name);
        await(() -> shown, s -> s.size() > 1);
        return shown;
    }

    private JsonObject playlist(String title) {
        for (JsonElement playlist : main.catalogue().getAsJsonArray("playlists")) {
            if (playlist.getAsJsonObject().get("title").getAsString().equals(title)) {
                return playlist.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> names(List<TrackVO> tracks) {
        List<String> names = new ArrayList<>();
        for (TrackVO track : tracks) {
            names.add(track.getName());
        }
        return names;
    }

    /** Taps what shows the text (a line, a button's label, a row) once it shows (a composed list lays out its new rows as it draws). */
    private void tap(String text) {
        assertTrue(text + " not in " + ProgramDriver.texts(main.activity), await(() -> {
            for (View window : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
                window.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            }
            return ProgramDriver.tap(main.activity, text);
        }, tapped -> tapped));
    }

    /** Taps the shown menu's line of that icon. */
    private void tapLine(String icon) {
        assertTrue(icon, await(() -> ProgramDriver.tap(main.activity, FiltersKt.hasContentDescription(icon, false, false)), tapped -> tapped));
    }

    @Test
    public void aPlaylistMadeFromASongsMenuTakesAnotherAndIsRenamedOnItsEditScreen() {
        // a song's menu: "add to playlist", the sheet's "new playlist", named and saved with the song
        main.songMenu("10", "Piedra");
        tapLine("Add to playlist icon");
        tap(ApaManager.getInstance().getMetadata().getString("title_alert_nova_playlist"));
        NewPlaylistDialog sheet = main.dialog(NewPlaylistDialog.class);
        assertTrue(await(() -> main.typeIn("Ruta"), typed -> typed));
        tap(new ViewModelProvider(sheet).get(NewPlayListViewModel.class).getFields().getValue().getBtnSave());
        JsonObject created = await(() -> playlist("Ruta"), p -> p != null);
        assertEquals(1001, created.get("ownerId").getAsInt());
        assertEquals("[\"1001\"]", await(() -> created.getAsJsonArray("trackIds").toString(), "[\"1001\"]"::equals));
        await(sheet::isAdded, added -> !added); // the "added" note closes itself, and the sheet with it

        // another song's menu: the sheet lists the user's playlist (with its owner's full name), whose tap adds the song
        main.songMenu("10", "Viento Norte");
        tapLine("Add to playlist icon");
        Predicate<List<String>> owner = texts -> texts.stream().anyMatch(text -> text.startsWith("Ana Pérez ・ 1 "));
        assertTrue(owner.test(await(() -> ProgramDriver.texts(main.activity), owner)));
        tap("Ruta");
        assertEquals("[\"1001\",\"1002\"]", await(() -> created.getAsJsonArray("trackIds").toString(), "[\"1001\",\"1002\"]"::equals));

        // the "added" note gone, the playlist's page, as a tap on the playlist opens it; its menu, "edit"
        String added = ApaManager.getInstance().getMetadata().getString("added_track_to_your_list");
        await(() -> ProgramDriver.texts(main.activity), t -> !t.contains(added));
        Bundle arguments = new Bundle();
        arguments.putString("plId", created.get("id").getAsString());
        main.open(R.id.frg_playlist_detail, arguments);
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Viento Norte"));
        String button = "Circular outlined button res LG";
        assertTrue(await(() -> main.touchBeside(button, button), touched -> touched)); // its options, the last of its buttons' row (after download and share)
        tapLine("Edit playlist, edit icon");
        await(main::current, f -> f instanceof EditPlaylistFragment);
        // the name's tap opens the name sheet
        tap("Ruta");
        main.dialog(EditPlaylistNameDialog.class);
        assertTrue(await(() -> main.typeIn("Ruta 40"), typed -> typed));
        tap(ApaManager.getInstance().getMetadata().getString("btn_save_sheet_edit_pl_text"));
        assertEquals("Ruta 40", await(() -> created.get("title").getAsString(), "Ruta 40"::equals));

        // back on the edit screen, the "remove" of a song's row
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Ruta 40"));
        assertTrue(await(() -> main.touchBeside("Piedra", "Remove track"), touched -> touched));
        assertEquals("[\"1002\"]", await(() -> created.getAsJsonArray("trackIds").toString(), "[\"1002\"]"::equals));

        // back on the playlist's page; its menu's "delete", confirmed
        main.activity.getOnBackPressedDispatcher().onBackPressed();
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Viento Norte") && !t.contains("Edit playlist"));
        assertTrue(await(() -> main.touchBeside(button, button), touched -> touched));
        tapLine("Edit playlist, delete icon");
        tap(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));
        assertNull(await(() -> playlist("Ruta 40"), p -> p == null));
    }

    @Test
    public void aNewPlaylistTakesAnAlbumAndIsReordered() {
        assertEquals(MyMusicListInteraction.PlaylistCreated.INSTANCE, create("Ruta").get(1));
        JsonObject created = playlist("Ruta");
        String id = created.get("id").getAsString();
        assertEquals(1001, created.get("ownerId").getAsInt());
        assertEquals("[\"1004\"]", created.getAsJsonArray("trackIds").toString());

        AddToPlaylistDialogViewModel add = main.viewModel(AddToPlaylistDialogViewModel.class);
        add.setArgument(new ContextMenuType.PlaylistOptions("100", "100", 2));
        add.onAddClick(main.activity, id, false);
        assertEquals(AddToPlaylistUseCase.Result.Added.INSTANCE, await(add.getResult()::getValue,
                r -> r != AddToPlaylistUseCase.Result.None.INSTANCE && r != AddToPlaylistUseCase.Result.Loading.INSTANCE));

        // its edit screen (Ola, Piedra, Viento Norte, Cumbre Blanca; its list takes no swipe, and shows the first rows below the header): Ola's row dragged by its handle below Piedra's, saved as the finger lifts
        Bundle arguments = new Bundle();
        arguments.putString("plId", id);
        arguments.putInt("type", PlaylistVO.TYPE_PLAYLIST_USER);
        main.open(R.id.frg_playlist_detail_edit, arguments);
        assertTrue(await(() -> main.dragBeside("Ola", "Reorder playlist", 24), dragged -> dragged));
        assertEquals("[\"1001\",\"1004\",\"1002\",\"1003\"]", await(() -> created.getAsJsonArray("trackIds").toString(), "[\"1001\",\"1004\",\"1002\",\"1003\"]"::equals));

        // the playlist's page, opened again, shows what the stand-in kept
        arguments.remove("type");
        PlaylistViewModel page = ((PlaylistDetailFragment) main.open(R.id.frg_playlist_detail, arguments)).getViewModel();
        Status<PlaylistVO> info = (Status<PlaylistVO>) await(page.getPlayListInfo()::getValue, s -> s instanceof Status.Success);
        assertEquals(List.of("Piedra", "Ola", "Viento Norte", "Cumbre Blanca"), names(((Status.Success<PlaylistVO>) info).getData().getTrackList()));
    }

    @Test
    public void aListOfTheCatalogueIsFollowedFromItsPage() {
        Bundle arguments = new Bundle();
        arguments.putString("plId", "500");
        PlaylistViewModel page = ((PlaylistDetailFragment) main.open(R.id.frg_playlist_detail, arguments)).getViewModel();
        Status<PlaylistVO> info = (Status<PlaylistVO>) await(page.getPlayListInfo()::getValue, s -> s instanceof Status.Success);
        assertEquals(List.of("Zamba del Río", "Chacarera Lenta", "Ola"), names(((Status.Success<PlaylistVO>) info).getData().getTrackList()));

        assertTrue(await(() -> main.touchIcon("Circular outlined button res LG", 0), touched -> touched)); // the shown page's heart (then download, options)
        assertEquals("[500]", await(() -> main.favorites("playlists"), "[500]"::equals));
        // the answer reaches the page after the stand-in has kept the follow
        assertEquals(true, await(page.isFollowed()::getValue, Boolean.TRUE::equals));
    }

    @Test
    public void aSecondPlaylistOfTheSameNameIsRefused() {
        create("Ruta");

        assertEquals(new MyMusicListInteraction.OpenToast(main.activity.getString(R.string.PLAYLIST_ALREADY_EXIST)), create("ruta").get(1));
        assertEquals("[\"1004\"]", playlist("Ruta").getAsJsonArray("trackIds").toString());
    }

    @Test
    public void aListsTracksAreAddedToAnOwnPlaylist() {
        create("Ruta");
        JsonObject created = playlist("Ruta");

        // "add to playlist" from a list's menu: the list's tracks, those already in it once
        AddToPlaylistDialogViewModel add = main.viewModel(AddToPlaylistDialogViewModel.class);
        add.setArgument(new ContextMenuType.PlaylistOptions("500", "", 3));
        add.onAddClick(main.activity, created.get("id").getAsString(), false);
        assertEquals(AddToPlaylistUseCase.Result.Added.INSTANCE, await(add.getResult()::getValue,
                r -> r != AddToPlaylistUseCase.Result.None.INSTANCE && r != AddToPlaylistUseCase.Result.Loading.INSTANCE));
        assertEquals("[\"1004\",\"1007\",\"1008\"]", created.getAsJsonArray("trackIds").toString());
    }

    /** A list that the back end lets the user edit but not delete: its menu offers "edit" and no "delete". */
    @Test
    public void aListThatMayBeEditedButNotDeletedOffersEditAndNoDelete() {
        PlaylistVO list = new PlaylistVO();
        list.setId(500);
        list.setTitle("Tardes tranquilas");
        list.setEditable(true);
        list.setRemovable(false);
        ((BaseFragmentView) main.open(R.id.frg_search, null)).showPlaylistMenuDialog(list, false, false);

        EditPlaylistDialog menu = main.dialog(EditPlaylistDialog.class);
        ContextualMenuDialogFields fields = await(menu.getViewModel().getDialogFields()::getValue, f -> !f.getEditLabel().isEmpty());
        List<String> shown = await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Tardes tranquilas") && t.contains(fields.getAddLabel()));
        assertTrue(shown.toString(), shown.contains(fields.getEditLabel()));
        assertFalse(shown.toString(), shown.contains(fields.getDeleteLabel()));
    }

    /** A paying user's download of a list from its menu while the back end cannot be reached: the wait ends and the menu shows again, its download line with it. */
    @Test
    public void aListsDownloadThatCannotReachTheBackEndEndsTheWait() {
        MySubscription paid = new MySubscription();
        paid.setPreview(false);
        paid.saveSharedPreference(main.activity);
        MySubscription.resetInstance();
        PlaylistVO list = new PlaylistVO();
        list.setId(500);
        list.setTitle("Tardes tranquilas");
        list.setNumTracks(3);
        ((BaseFragmentView) main.open(R.id.frg_search, null)).showPlaylistMenuDialog(list, false, false);
        EditPlaylistDialog menu = main.dialog(EditPlaylistDialog.class);
        ContextualMenuDialogFields fields = await(menu.getViewModel().getDialogFields()::getValue, f -> !f.getDownloadLabel().isEmpty());
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains(fields.getDownloadLabel()));

        // the network fails: the list's request gets no answer
        main.backEnd.standIn.stop();
        ProgramDriver.pauseFrames(); // frames wait for the test's clock: each would move it, and the loader's animation never ends
        tapLine("Playlist options, download icon");
        Status<Boolean> status = await(menu.getViewModel().getPlaylistDownloadStatus()::getValue, s -> s != null && !(s instanceof Status.Loading));
        assertTrue(String.valueOf(status), status instanceof Status.Error);
        List<String> shown = await(() -> ProgramDriver.texts(main.activity), t -> t.contains(fields.getDownloadLabel()));
        assertTrue(shown.toString(), shown.contains("Tardes tranquilas") && shown.contains(fields.getDownloadLabel()));
    }
}
