/*
 * Shows the current playback queue in a RecyclerView and acts as the passive view of an MVP pair,
 * forwarding every click to a ReproductionListPresenter and letting the presenter drive what is
 * displayed. The presenter is built in onCreate, but it is only registered with PlayerMusicManager
 * and initialised in onViewCreated, after every view field has been looked up. It is unregistered
 * again in onDestroy. The presenter can swap the RecyclerView between three adapters: a read-only
 * track list, a drag-to-reorder editable list, or a podcast episode list. Methods such as
 * setPlayingPosition and scrollToBottom act on whichever adapter is currently attached.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.activities.PlayerActivity;
import com.alrarix.adapters.EditableReproductionListAdapter;
import com.alrarix.adapters.ItemMoveCallback;
import com.alrarix.adapters.ReproductionListAdapter;
import com.alrarix.components.ConfigCheckBoxButton;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.mvp.ReproductionListMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.Podcast;
import com.alrarix.models.TrackVO;
import com.alrarix.mvp.models.ReproductionListModel;
import com.alrarix.podcast.view.PodcastEpisodesReproductionAdapter;
import com.alrarix.presenter.ReproductionListPresenter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class ReproductionListFragment extends AbstractFragment implements ReproductionListMVP.View {

    public static final String TAG = ReproductionListFragment.class.getName();

    private ReproductionListMVP.Presenter presenter;
    private RecyclerView recyclerView;
    private View addToPlaylist;
    private View okButton;
    private View editButton;
    private LinearLayout rootAutoplay;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private View backButton;
    private View optionButtonsLayout;
    /**
     * Rebuilt for each editable list so that drag gestures always act on the adapter currently
     * attached.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Kept in a field because setPlayingPosition and updatePodcastPosition call it directly rather
     * than reading the RecyclerView's adapter.
     */
    private PodcastEpisodesReproductionAdapter podcastAdapter;
    private ConfigCheckBoxButton configAutoplay;

    @Override
    public void enableAutoplay(boolean enabled) {
        configAutoplay.setCheckBoxChecked(enabled);
    }

    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void finishWithListDeleted() {
        if (getActivity() != null) {
            // The result code is set before finish so that it is delivered to whatever started the
            // activity.
            getActivity().setResult(1269);
            getActivity().finish();
        }
    }

    @Override
    public boolean isReproductionListInEditMode() {
        // Edit mode is not stored anywhere; it is read from the option buttons' visibility, so any
        // state other than VISIBLE, including the GONE used by setOptionButtonsVisible, counts as
        // not editing.
        return optionButtonsLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the presenter is created here, because the views it drives do not exist until
        // onViewCreated.
        presenter = new ReproductionListPresenter(this, new ReproductionListModel(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.reproduction_list, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerMusicManager.getInstance().removeListener(presenter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editButton = view.findViewById(R.id.edit);
        editButton.setOnClickListener(v -> presenter.onEditClick());
        okButton = view.findViewById(R.id.ok);
        okButton.setOnClickListener(v -> presenter.onOkClick());
        optionButtonsLayout = view.findViewById(R.id.option_buttons);
        titleTextView = view.findViewById(R.id.title);
        // The title starts from the metadata entry under this key, and setTitleText can replace it
        // later.
        titleTextView.setText(mApaManager.getMetadata().getString("lista_reproducao"));
        subtitleTextView = view.findViewById(R.id.subtitle);
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(v -> presenter.onBackClick());
        view.findViewById(R.id.clear_all).setOnClickListener(v -> presenter.onClearAllClick());
        addToPlaylist = view.findViewById(R.id.add_to_playlist);
        addToPlaylist.setOnClickListener(v -> presenter.onAddToPlaylistClick());
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        removeRecyclerItemAnimator(recyclerView);

        rootAutoplay = view.findViewById(R.id.root_autoplay);
        configAutoplay = view.findViewById(R.id.config_radio_autoplay);

        // Every view field is assigned above before the presenter is registered and initialised,
        // since the view methods it calls dereference those fields.
        PlayerMusicManager.getInstance().addListener(presenter);
        presenter.init();
        // The autoplay listener is attached only after init, so any checkbox state set during init
        // happens before a listener is present.
        configAutoplay.setCheckedBoxListener(presenter.clickAutoplay());
    }

    @Override
    public void scrollToBottom() {
        if (recyclerView.getAdapter() != null) {
            // Targets the last row, for example position 4 when the adapter holds 5 items.
            scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Throws NullPointerException if no layout manager is set; onViewCreated installs a
        // LinearLayoutManager.
        Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(position);
    }

    @Override
    public void setAddPlaylistEnable(boolean enabled) {
        addToPlaylist.setClickable(enabled);
        addToPlaylist.setEnabled(enabled);
    }

    @Override
    public void setBackButtonVisible(boolean visibility) {
        backButton.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEditButtonVisible(boolean visible) {
        editButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEditableReproductionList(List<TrackVO> trackVOS) {
        // The drag lambda reads the touchHelper field when a drag starts, so it uses the helper
        // created at the end of this method, not the previous one.
        EditableReproductionListAdapter adapter = new EditableReproductionListAdapter(trackVOS, holder ->
                touchHelper.startDrag(holder));
        adapter.setRemoveClickListener(presenter::onTrackRemoved);
        adapter.setRowMovedListener(presenter::onTrackMoved);

        // The layout manager's state is saved before the adapter swap and restored after it, so
        // replacing the list keeps the user's scroll position.
        Parcelable recyclerViewState = Objects.requireNonNull(recyclerView.getLayoutManager())
                .onSaveInstanceState();
        recyclerView.setAdapter(adapter);
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);

        if (touchHelper != null) {
            // Detaches the previous helper so that only one ItemTouchHelper handles gestures on
            // the RecyclerView.
            touchHelper.attachToRecyclerView(null);
        }
        ItemTouchHelper.Callback callback = new ItemMoveCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void setOkButtonVisible(boolean visible) {
        okButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setOptionButtonsVisible(boolean visible) {
        optionButtonsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPlayingPosition(int position) {
        // Dispatches on the attached adapter's type; if the adapter is neither of these two types,
        // nothing is updated.
        if(recyclerView.getAdapter() instanceof ReproductionListAdapter){
            ((ReproductionListAdapter) recyclerView.getAdapter()).setPlayingPosition(position);
        } else if(recyclerView.getAdapter() instanceof PodcastEpisodesReproductionAdapter){
            // Uses the podcastAdapter field, which is the same object setReproductionListPodcast
            // attached.
            podcastAdapter.positionPlayed(position);
        }

    }

    @Override
    public boolean setReproductionListPlaylist(List<TrackVO> trackVOS, boolean isNewExperience) {
        // Returns true only for the first adapter set on this RecyclerView, whether it is a
        // playlist, editable or podcast adapter.
        boolean isFirstTimeAdapterSet = recyclerView.getAdapter() == null;
        ReproductionListAdapter adapter = ReproductionListAdapter.newInstance(trackVOS);
        adapter.setOnRadioRefreshClickListener(presenter::onTrackRadioRefreshClick);
        adapter.setItemClickListener(presenter::onTrackClick);
        adapter.setAddIconClickListener(presenter::onTrackAddClick);
        adapter.setShowMoreIconClickListener(presenter::onTrackMoreOptionsClick);
        adapter.setNewExperience(isNewExperience);

        Parcelable recyclerViewState = Objects.requireNonNull(recyclerView.getLayoutManager())
                .onSaveInstanceState();
        recyclerView.setAdapter(adapter);
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        return isFirstTimeAdapterSet;
    }

    @Override
    public void setReproductionListPodcast(Podcast podcast) {
        // The podcast's current position is wrapped in an AtomicInteger for the adapter, and each
        // episode click passes the podcast together with the index back to the presenter.
        podcastAdapter = new PodcastEpisodesReproductionAdapter(podcast.getTitle(), new AtomicInteger(podcast.getPosition()), podcast.getEpisodes(), j -> {
            presenter.onEpisodeClick(podcast, j);
        });
        recyclerView.measure(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());

        // Unlike the track setters, this swap does not save or restore scroll state.
        recyclerView.setAdapter(podcastAdapter);
    }

    @Override
    public void setSubtitleText(String subtitleText) {
        subtitleTextView.setText(subtitleText);
    }

    @Override
    public void setSubtitleVisible(boolean visible) {
        subtitleTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleText(String titleText) {
        titleTextView.setText(titleText);
    }

    @Override
    public void showAutoplay(boolean visible) {
        rootAutoplay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTickerAutoplay() {
        // Does nothing when there is no responsive UI activity reference; when there is one, it
        // must be a PlayerActivity, and the snackbar is anchored to the autoplay row using that
        // row's height.
        if (MyApplication.getResponsiveUIActivityReference() != null) {
            ((PlayerActivity) MyApplication.getResponsiveUIActivityReference()).showSnackBar(rootAutoplay, 5, rootAutoplay.getHeight());
        }
    }

    @Override
    public void updatePodcastPosition(int position) {
        // Must only be called after setReproductionListPodcast, because podcastAdapter is null
        // until then.
        podcastAdapter.positionPlayed(position);
    }

}
