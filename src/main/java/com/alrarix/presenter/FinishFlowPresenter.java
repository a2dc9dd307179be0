/*
 * Runs a waiting screen that shows up to five artist images and then requests playlists. The
 * images come from the model's artist tops, or failing that from its favourite artists. A
 * successful request, or an OnboardAlreadyCreatedException treated as success with an empty list,
 * starts a favourite-artist request. It also clears the artist cache, updates the user's
 * onboarding state and switches the texts and buttons. Other failures go to the view with the
 * buttons hidden. Both button clicks send analytics before navigating home.
 */
package com.alrarix.presenter;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.mvp.ArtistsSelectedMVP;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ArtistTop;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.exceptions.OnboardAlreadyCreatedException;

import java.util.ArrayList;
import java.util.List;

public class FinishFlowPresenter implements ArtistsSelectedMVP.Presenter
{
    private final ArtistsSelectedMVP.Model model;
    private final ArtistsSelectedMVP.View view;

    public FinishFlowPresenter(@NonNull final ArtistsSelectedMVP.View view, @NonNull final ArtistsSelectedMVP.Model model)
    {
        this.model = model;
        this.view = view;
    }

    @Override
    public void onViewCreated()
    {
        view.setTextTitle(model.getApaText("un_momento"));
        view.setTextContent(model.getApaText("estamos_pre"));
        // The buttons stay hidden until requestSuccess shows them.
        view.showButtons(false);

        ArrayList<String> emptyArray = new ArrayList<>();
        // Artist tops take priority over favourites. Tops supply image strings directly, while
        // favourites turn their picture through ImageManager.getImageUrl. With neither, no layout
        // is shown but the request still runs.
        if (model.hasArtistTops())
        {
            List<ArtistTop> artistTops = model.getArtistTops(false);

            for (ArtistTop artistTop : artistTops)
            {
                emptyArray.add(artistTop.getImage());
            }

            showArtistLayout(emptyArray);
        }
        else if (model.hasFavouriteArtists())
        {
            List<ArtistVO> favouriteArtist = model.getFavoriteArtists(false);

            for (ArtistVO artist : favouriteArtist)
            {
                String url = ImageManager.getImageUrl(artist.getPicture());
                emptyArray.add(url);
            }

            showArtistLayout(emptyArray);
        }

        doRequest();
    }

    @Override
    public void doRequest()
    {
        // Each call restarts the animation before the request is issued.
        view.playAnimation();

        model.makeRequest(playlists ->
        FinishFlowPresenter.this.requestSuccess(playlists), e -> FinishFlowPresenter.this.requestFailed(e));
    }

    private void requestFailed(Throwable e)
    {
        if (e instanceof OnboardAlreadyCreatedException)
        {
            // The already-created case reuses the success path with an empty list, so the view
            // sees the same completion as a real success.
            this.requestSuccess(new ArrayList<>());
        }
        else
        {
            view.requestFailed(e);
            view.showButtons(false);
        }

    }

    private void requestSuccess(@NonNull final ArrayList<PlaylistVO> playlists)
    {
        // The favourite-artist request's outcome is dropped by empty callbacks, and the steps that
        // follow do not wait on it.
        model.makeRequestArtistFavourite(artistVOS -> {}, throwable ->{});
        model.clearArtistCache();
        model.updateUserOnBoarding();
        view.requestSuccess(playlists);
        view.updateHome();
        view.setTextTitle(model.getApaText("que_bueno_g"));
        view.setTextContent(model.getApaText("qu_tal_escu"));
        view.showButtons(true);
    }

    @Override
    public void clickListenNow()
    {
        model.sendAnalyticListenNow();
        view.goToHomeAndPlay();
    }

    @Override
    public void clickLater()
    {
        model.sendAnalyticListenLater();
        view.goToHome();
    }

    @Override
    public void setPlayRecommendations(boolean model)
    {
        // The parameter named model shadows the field, so this.model is needed to reach the field.
        this.model.setPlayRecommendations(model);
    }

    private void showArtistLayout(@NonNull ArrayList<String> emptyArray)
    {
        // The layout is picked by image count. Counts 1 to 3 share the three-slot layout padded
        // with empty strings, for example two images give showArtistsThree(a, b, ""). A count of 0
        // or above 5 matches no case, so no layout is shown.
        switch (emptyArray.size())
        {
            case 1:
                view.showArtistsThree(emptyArray.get(0), "" , "");
                break;
            case 2:
                view.showArtistsThree(emptyArray.get(0), emptyArray.get(1), "");
                break;
            case 3:
                view.showArtistsThree(emptyArray.get(0), emptyArray.get(1), emptyArray.get(2));
                break;
            case 4:
                view.showArtistsFour(emptyArray.get(0), emptyArray.get(1),emptyArray.get(2),emptyArray.get(3));
                break;
            case 5:
                view.showArtistsFive(emptyArray.get(0), emptyArray.get(1),emptyArray.get(2),emptyArray.get(3),emptyArray.get(4));
                break;
        }
    }
}
