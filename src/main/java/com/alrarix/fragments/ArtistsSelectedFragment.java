/*
 * Shows the closing screen of an artist-picking flow as a passive view that a FinishFlowPresenter
 * drives. onCreate reads the top artists and the chosen artists from the arguments and builds the
 * presenter and its model, so it must run before onViewCreated, whose button listeners and final
 * presenter.onViewCreated call use that presenter. The presenter then calls back to run the
 * loading animation, fill one of the three-, four- or five-photo layouts, set the texts and show
 * or hide the buttons. A successful request stores the playlists that goToHomeAndPlay later
 * checks; a failed one opens a dialog whose retry repeats the request and whose cancel closes the
 * host activity.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.alrarix.interfaces.mvp.ArtistsSelectedMVP;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ArtistTop;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.FinishFlowModel;
import com.alrarix.models.PlaylistVO;
import com.alrarix.presenter.FinishFlowPresenter;
import com.alrarix.recommendation_artist.contract.ArtistTopActivityCallback;
import com.alrarix.recommendation_artist.view.ArtistTopActivity;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;

public class ArtistsSelectedFragment extends AbstractFragment
        implements ArtistsSelectedMVP.View {

    /**
     * Set only when the host context implements the callback, and updateHome uses it without a
     * null check, so the host must implement it.
     */
    private ArtistTopActivityCallback artistCallback;
    /**
     * Filled in onCreate and handed to the model; empty rather than null when the arguments hold
     * no list under the key.
     */
    public ArrayList<ArtistTop> artists;
    public ArrayList<ArtistVO> favouriteArtists;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.landing_finish_flow, container, false);
    }

    public LottieAnimationView animation;
    public Button btnLater;
    public Button btnListenNow;
    public ViewStub viewStub;
    private TextView txtTitle;
    private TextView txtContent;
    public ArtistsSelectedMVP.Presenter presenter;
    /**
     * Held so dialogRetry and dialogCancel dismiss the same dialog that called them; after
     * recreation it is looked up again by tag.
     */
    private ArtistSelectedDialog dialog;

    /**
     * Set only by requestSuccess, so goToHomeAndPlay needs that call to have happened first,
     * otherwise isEmpty runs on null.
     */
    private ArrayList<PlaylistVO> playlists;

    public ArtistsSelectedFragment(){
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // A context that does not implement the callback leaves artistCallback null.
        if (context instanceof ArtistTopActivityCallback)
            artistCallback = (ArtistTopActivityCallback) context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are required, so a fragment created without a bundle fails here instead of
        // later in the presenter.
        if (bundle == null)
            throw new IllegalArgumentException("no arguments");

        // Either key may be missing and give null, which the loops below treat as an empty list.
        ArrayList<Parcelable> artistTops = bundle.getParcelableArrayList(ArtistTopActivity.KEY_ARTIST_TOPS);
        ArrayList<Parcelable> artistSelected =
                bundle.getParcelableArrayList(ArtistTopActivity.KEY_FAVOURITE_ARTIST);

        artists = new ArrayList<>();
        // Each element is cast to the concrete model type, so a Parcelable of another type under
        // this key throws ClassCastException.
        if (artistTops != null)
            for (Parcelable artistTop : artistTops)
                artists.add((ArtistTop) artistTop);

        favouriteArtists = new ArrayList<>();
        if (artistSelected != null)
            for (Parcelable artistVo : artistSelected)
                favouriteArtists.add((ArtistVO) artistVo);

        // The model receives the same list objects held in the fields above.
        presenter = new FinishFlowPresenter(this,
                new FinishFlowModel(getContext(), artists, favouriteArtists));
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        animation = view.findViewById(R.id.lottie_animation_view);
        btnLater = view.findViewById(R.id.btn_later);
        btnListenNow = view.findViewById(R.id.btn_listen_now);
        viewStub = view.findViewById(R.id.viewStub);
        txtTitle = view.findViewById(R.id.btn_title);
        txtContent = view.findViewById(R.id.btn_content);

        btnListenNow.setOnClickListener(view1 -> {
            // The saved deeplink is removed from shared preferences before the presenter handles
            // the tap.
            DeeplinkHelper.removeDeeplinkInSharedPreferences(requireContext());
            presenter.clickListenNow();
        });

        btnLater.setOnClickListener(view1 -> presenter.clickLater());

        // A dialog the system restored with this screen gets its callbacks again.
        dialog = (ArtistSelectedDialog) getChildFragmentManager().findFragmentByTag(ArtistSelectedDialog.class.getSimpleName());
        if (dialog != null)
            dialog.setCallbacks(view1 -> dialogRetry(), view1 -> dialogCancel());

        // Called last so every view field and listener is ready before the presenter starts
        // calling back into this view.
        presenter.onViewCreated();
    }

    @Override
    public void playAnimation() {
        animation.setVisibility(View.VISIBLE);
        animation.playAnimation();
    }

    @Override
    public void requestSuccess(@NonNull ArrayList<PlaylistVO> playlists) {
        // Stops and hides the loading animation, then keeps the playlists for goToHomeAndPlay.
        animation.pauseAnimation();
        animation.setVisibility(View.GONE);
        this.playlists = playlists;
    }

    @Override
    public void updateHome() {
        artistCallback.updateHome();
    }

    @Override
    public void goToHome() {
        activity.finish();
    }

    @Override
    public void goToHomeAndPlay() {
        /*isPlay true si es el response del método getPlaylists está vacio*/
        presenter.setPlayRecommendations(playlists.isEmpty());
        activity.finish();
    }

    @Override
    public void requestFailed(@NonNull Throwable e) {
        // The animation runs and stays visible behind the error dialog.
        animation.playAnimation();
        animation.setVisibility(View.VISIBLE);

        // The class simple name is the tag, the same one onViewCreated looks up to reattach
        // callbacks after recreation.
        dialog = showDialogFragment(ArtistSelectedDialog.class.getSimpleName(),
                ArtistSelectedDialog.class);

        // A null result leaves dialog null, and dialogRetry and dialogCancel then skip the dismiss
        // step.
        if (dialog != null)
            dialog.setCallbacks(view -> dialogRetry(), view -> dialogCancel());
    }

    public void dialogCancel() {
        // Only a dialog still attached to a fragment manager is dismissed; the activity finishes
        // either way.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }

        activity.finish();
    }

    public void dialogRetry() {
        // Dismisses the dialog first, then asks the presenter to repeat its request.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }

        presenter.doRequest();
    }

    @Override
    public void setTextTitle(@NonNull String txtTitle) {
        this.txtTitle.setText(txtTitle);
    }

    @Override
    public void setTextContent(@NonNull String txtContent) {
        this.txtContent.setText(txtContent);
    }

    @Override
    public void showButtons(boolean showRetry) {
        // One flag drives both buttons: true shows both, false hides both with GONE so they take
        // no layout space.
        btnListenNow.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        btnLater.setVisibility(showRetry ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showArtistsThree(@NonNull String photo1,
                                 @NonNull String photo2, @NonNull String photo3) {
        // A ViewStub can be inflated once only, because it leaves the hierarchy, so just one of
        // the showArtists methods may run per view; a second call throws. The layout must contain
        // views with ids picture_1 and up.
        viewStub.setLayoutResource(R.layout.item_artists_top_three);
        View inflated = viewStub.inflate();

        setImage(photo1, inflated.findViewById(R.id.picture_1));
        setImage(photo2, inflated.findViewById(R.id.picture_2));
        setImage(photo3, inflated.findViewById(R.id.picture_3));
    }

    @Override
    public void showArtistsFour(@NonNull String photo1,
                                @NonNull String photo2,
                                @NonNull String photo3,
                                @NonNull String photo4) {
        viewStub.setLayoutResource(R.layout.item_artists_top_four);
        View inflated = viewStub.inflate();

        setImage(photo1, inflated.findViewById(R.id.picture_1));
        setImage(photo2, inflated.findViewById(R.id.picture_2));
        setImage(photo3, inflated.findViewById(R.id.picture_3));
        setImage(photo4, inflated.findViewById(R.id.picture_4));
    }

    @Override
    public void showArtistsFive(@NonNull String photo1,
                                @NonNull String photo2,
                                @NonNull String photo3,
                                @NonNull String photo4,
                                @NonNull String photo5) {
        viewStub.setLayoutResource(R.layout.item_artists_top_five);
        View inflated = viewStub.inflate();

        setImage(photo1, inflated.findViewById(R.id.picture_1));
        setImage(photo2, inflated.findViewById(R.id.picture_2));
        setImage(photo3, inflated.findViewById(R.id.picture_3));
        setImage(photo4, inflated.findViewById(R.id.picture_4));
        setImage(photo5, inflated.findViewById(R.id.picture_5));
    }

    private void setImage(String imageUrl, ImageView image) {
        // An empty URL shows the artist placeholder at once and skips the image load.
        if (Util.isEmpty(imageUrl)) {
            int icFeature = R.drawable.ic_place_holder_artista;
            image.setImageDrawable(ImageManager.getInstance()
                    .resourceIdToDrawable(icFeature));
            return;
        }

        int placeHolderArtist = R.drawable.ic_place_holder_artista;
        // Otherwise the URL goes through ImageManager.getImageUrl, with the same placeholder
        // passed in for the load.
        ImageManager.getInstance()
                .setImage(ImageManager.getImageUrl(imageUrl),
                        ImageManager.getInstance()
                                .resourceIdToDrawable(placeHolderArtist), image);
    }
}
