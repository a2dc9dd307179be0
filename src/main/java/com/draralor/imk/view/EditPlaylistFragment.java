/*
 * Edits one playlist through a presenter: the user can rename it, reorder or remove tracks, and
 * delete the whole playlist. onCreate builds the model and presenter from the "plId" and "plTitle"
 * arguments. The view then forwards save, delete-confirm, track-removed and track-moved actions to
 * the presenter. The presenter reads the name back through getPlaylistName and calls setTracks,
 * showEmptyTitleError and goBackToMyMusic. The presenter must exist before onCreateView runs,
 * because the listeners and onViewCreated use it; setTracks needs the recycler that onCreateView
 * sets up.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.EditableReproductionListAdapter;
import com.alrarix.adapters.ItemMoveCallback;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.mvp.EditPlaylistMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.TrackVO;
import com.alrarix.mvp.models.EditPlaylistModel;
import com.alrarix.presenter.EditPlaylistPresenter;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

import java.util.List;

public class EditPlaylistFragment extends AbstractFragment implements EditPlaylistMVP.View {

    /**
     * Created in onCreate and used by the menu, the delete dialog and the adapter listeners, so it
     * is non-null from onCreate onward.
     */
    private EditPlaylistMVP.Presenter presenter;
    private EditText name;
    private View delete;
    private RecyclerView recyclerView;
    /**
     * Kept so that setTracks can detach the previous helper and requestDrag can start drags on the
     * current one.
     */
    private ItemTouchHelper touchHelper;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called, and the save
        // action never appears.
        setHasOptionsMenu(true);

        final String playlistId = requireArguments().getString("plId");
        final String playlistName = requireArguments().getString("plTitle");

        // Only the id is required; a missing "plTitle" passes into the model as null.
        if (playlistId == null) {
            throw new IllegalArgumentException("No plId argument found");
        }

        final EditPlaylistModel model = new EditPlaylistModel(getContext(), playlistId, playlistName);

        presenter = new EditPlaylistPresenter(this, model);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.view_playlist_detail_edit_options_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.imu_action_save_playlist_edition) {
            presenter.onSaveClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.edit_playlist, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        removeRecyclerItemAnimator(recyclerView);

        name = view.findViewById(R.id.name);
        // Saved state wins, so a name that was typed but not saved survives recreation;
        // onSaveInstanceState writes it under the same "plTitle" key the arguments use.
        if (savedInstanceState != null) {
            name.setText(savedInstanceState.getString("plTitle"));
        } else {
            name.setText(requireArguments().getString("plTitle"));
        }

        delete = view.findViewById(R.id.delete);
        delete.setOnClickListener(v -> showDeleteAlert());

        // A missing "isRemovable" argument reads as false, so the delete control stays hidden.
        if (requireArguments().getBoolean("isRemovable")) {
            isRemovable(View.VISIBLE);
        } else {
            isRemovable(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(ApaManager.getInstance().getMetadata().getString("title_view_playlists_edit"));
        // Runs after onCreateView, so anything the presenter triggers here, such as setTracks,
        // finds the recycler already built.
        presenter.onViewCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the presenter whether the activity is only being recreated, for example on
        // rotation, or is truly going away.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("plTitle", getPlaylistName());
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the profile action that other menu sources may add while this screen is shown.
        final MenuItem searchItem = menu.findItem(R.id.action_profile);
        if (searchItem != null) {
            searchItem.setVisible(false);
        }

        final MenuItem saveItem = menu.findItem(R.id.imu_action_save_playlist_edition);
        if (saveItem != null) {
            saveItem.setTitle(ApaManager.getInstance().getMetadata().getString("title_btn_salvar"));
        }
    }

    @Override
    public String getPlaylistName() {
        return name.getText().toString();
    }

    @Override
    public void isRemovable(final int visibility) {
        delete.setVisibility(visibility);
    }

    @Override
    public void showEmptyTitleError() {
        // The dialog needs the activity's inflater and window, so nothing is shown while detached.
        if (getActivity() == null) {
            return;
        }

        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated without a parent because DialogCustom hosts the view.
        final View mView = layoutInflater.inflate(R.layout.alert_rename_playlist, null);

        TextView alertTitle = mView.findViewById(R.id.pincode_description1);
        alertTitle.setText(ApaManager.getInstance().getMetadata().getString("imu_rename_playlist"));

        final DialogCustom dialog = new DialogCustom(getActivity(), mView, false);
        dialog.show();

        View button = mView.findViewById(R.id.btn_alert_confirm);
        if (button != null) {
            button.setOnClickListener(view -> dialog.dismiss());
        }
    }

    @Override
    public void goBackToMyMusic() {
        // Pops this screen from the navigation stack before asking the host to navigate back.
        NavigationController.getInstance().remove();

        if (uiCallback != null) {
            uiCallback.backNavigation();
        }
    }

    @Override
    public void setTracks(final List<TrackVO> elements) {
        // A fresh adapter is built on each call; its drag handle calls back into requestDrag.
        final EditableReproductionListAdapter adapter =
                new EditableReproductionListAdapter(elements, this::requestDrag);

        adapter.setRemoveClickListener(presenter::onTrackRemoved);
        adapter.setRowMovedListener(presenter::onTrackMoved);
        recyclerView.setAdapter(adapter);

        final ItemMoveCallback callback = new ItemMoveCallback(adapter);
        // Detaches the old helper so that two helpers never handle gestures on the same recycler
        // after the list is reloaded.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    private void requestDrag(final RecyclerView.ViewHolder holder) {
        // touchHelper is assigned in setTracks right after the adapter is attached, so a drag from
        // that adapter finds it set.
        touchHelper.startDrag(holder);
    }

    private void showDeleteAlert() {
        // Stops when the user's data is incomplete; the helper receives this fragment and shows
        // its own dialog in that case.
        if (!UserUtils.userHasCompleteDataWithDialog(this, 6)) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View mView = layoutInflater.inflate(R.layout.alert_delete_playlist, null);
        final TextView alertTitle = mView.findViewById(R.id.pincode_description1);
        final Button alertCancelBtn = mView.findViewById(R.id.btn_alert_cancel);
        final Button alertConfirmBtn = mView.findViewById(R.id.btn_alert_confirm);

        alertTitle.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_playlist"));
        alertCancelBtn.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
        alertConfirmBtn.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));


        final DialogCustom dialog = new DialogCustom(getActivity(), mView, false);
        dialog.show();

        alertCancelBtn.setOnClickListener(view -> dialog.dismiss());
        // The dialog is dismissed before the presenter is told, so it is already gone if the
        // presenter navigates away.
        alertConfirmBtn.setOnClickListener(view -> {
            dialog.dismiss();
            presenter.onDeletePlaylistClick();
        });
    }
}
