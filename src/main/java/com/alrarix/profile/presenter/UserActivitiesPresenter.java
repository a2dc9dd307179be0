/*
 * Handles a user's social activity feed and recently played list. getActivities fetches both by
 * the model's user id and shows each list or an error. The click handlers route an item by its
 * type string either to playback or to an album, artist, playlist or user screen. Activity
 * metadata is converted with the mapper and parser classes into TrackVO, PlaylistVO or Radio
 * before the model plays it. Each routing helper checks the metadata type first and logs any
 * exception instead of throwing, so an unexpected item does nothing.
 */
package com.alrarix.profile.presenter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.profile.contract.UserActivitiesContract;
import com.alrarix.profile.model.ActivitySocial;
import com.alrarix.profile.model.MetadataAlbum;
import com.alrarix.profile.model.MetadataArtist;
import com.alrarix.profile.model.MetadataMusic;
import com.alrarix.profile.model.MetadataMusicMapper;
import com.alrarix.profile.model.MetadataMusicTrack;
import com.alrarix.profile.model.MetadataMusicTrackParser;
import com.alrarix.profile.model.MetadataPlaylist;
import com.alrarix.profile.model.MetadataPlaylistMapper;
import com.alrarix.profile.model.MetadataRadio;
import com.alrarix.profile.model.MetadataRadioParser;
import com.alrarix.profile.model.MetadataUser;

import java.util.ArrayList;
import java.util.List;

public class UserActivitiesPresenter implements UserActivitiesContract.Presenter {

    private UserActivitiesContract.View view;
    private UserActivitiesContract.Model model;

    public UserActivitiesPresenter(UserActivitiesContract.View view, UserActivitiesContract.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Base for a one-off playlist built from a single activity: playlist type and start position
     * are both 0, and the caller fills in the tracks.
     */
    private PlaylistVO getFakePlayList() {
        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setPlaylistType(0);
        playlistVO.setPosition(0);
        return playlistVO;
    }


    /**
     * Keeps only activities whose metadata is MetadataMusic, so the result can be shorter than the
     * input and the indexes may not line up.
     */
    private List<TrackVO> getListTracks(List<ActivitySocial> listActivity) {
        List<TrackVO> trackList = new ArrayList<>();
        MetadataMusicMapper parser = new MetadataMusicMapper();
        for (ActivitySocial activity : listActivity) {
            if (activity.getEntity().getMetaDatas() instanceof MetadataMusic) {
                trackList.add(parser.reverseMap((MetadataMusic) activity.getEntity().getMetaDatas()));
            }
        }

        return trackList;
    }

    /**
     * Builds a playlist of every music track in the recents that starts at the chosen one. The
     * start position counts only the music tracks before index: for index 3, where one of the
     * first three items is not music, the position is 2.
     */
    private PlaylistVO getPlayListRecent(List<ActivitySocial> listRecents, int index) {
        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setPlaylistType(0);
        playlistVO.setPosition(getListTracks(listRecents.subList(0, index)).size());
        List<TrackVO> listTracks = getListTracks(listRecents);
        playlistVO.setTrackList(listTracks);
        // A separate copy, so the original order is held apart from the working track list.
        playlistVO.setOriginTrackList(new ArrayList<>(listTracks));
        playlistVO.setNumTracks(listTracks.size());
        return playlistVO;
    }

    private void goAlbumDetail(ActivitySocial social) {
        try {
            if (hasMetadatas(social) && social.getEntity().getMetaDatas() instanceof MetadataAlbum) {
                MetadataAlbum albumAux = (MetadataAlbum) social.getEntity().getMetaDatas();
                view.goAlbumDetail(albumAux.getId());
            }
        } catch (Exception ex) {
            GeneralLog.e("goArtistDetail ", ex);
        }
    }

    private void goArtistDetail(ActivitySocial social) {
        try {
            if (hasMetadatas(social) && social.getEntity().getMetaDatas() instanceof MetadataArtist) {
                MetadataArtist article = (MetadataArtist) social.getEntity().getMetaDatas();
                view.goArtistDetail(article.getId());
            }
        } catch (Exception ex) {
            GeneralLog.e("goArtistDetail ", ex);
        }
    }

    private void goOtherProfile(ActivitySocial social) {
        try {
            if (hasMetadatas(social) && social.getEntity().getMetaDatas() instanceof MetadataUser) {
                MetadataUser user = (MetadataUser) social.getEntity().getMetaDatas();
                // Opens the profile by the getIdUserCM value from MetadataUser.
                view.goOtherProfile(user.getIdUserCM());
            }
        } catch (Exception ex) {
            GeneralLog.e("goOtherProfile ", ex);
        }
    }

    private void goPlayListDetail(ActivitySocial social) {
        try {
            if (hasMetadatas(social) && social.getEntity().getMetaDatas() instanceof MetadataPlaylist) {
                MetadataPlaylist playlist = (MetadataPlaylist) social.getEntity().getMetaDatas();
                PlaylistVO item = new MetadataPlaylistMapper().reverseMap(playlist);
                // A null result from the mapper opens nothing.
                if (item != null) {
                    view.showPlaylistDetail(item);
                }
            }
        } catch (Exception ex) {
            GeneralLog.e("goPlayListDetail ", ex);
        }
    }

    private void playRadio(ActivitySocial social) {
        try {
            if (hasMetadatas(social) && social.getEntity().getMetaDatas() instanceof MetadataRadio) {
                // The radio is converted by MetadataRadioParser and handed to the model to play;
                // the view is not changed here.
                Radio radio = new MetadataRadioParser().reverseMap((MetadataRadio) social.getEntity().getMetaDatas());
                model.playRadio(radio);
            }
        } catch (Exception ex) {
            GeneralLog.e("playRadio ", ex);
        }
    }

    /**
     * Plays from an activity's metadata. A playlist plays as it is. A single track, from
     * MetadataMusic or MetadataMusicTrack, is wrapped in a one-track playlist that starts at
     * position 0. Any other metadata type plays nothing.
     */
    private void playlistByTrack(ActivitySocial social) {
        try {
            if (hasMetadatas(social)) {
                if (social.getEntity().getMetaDatas() instanceof MetadataPlaylist) {
                    PlaylistVO playlistVO = new MetadataPlaylistMapper().reverseMap((MetadataPlaylist) social.getEntity().getMetaDatas());
                    model.playPlaylist(playlistVO);
                } else if (social.getEntity().getMetaDatas() instanceof MetadataMusic) {
                    MetadataMusicMapper parser = new MetadataMusicMapper();
                    PlaylistVO fakePlaylist = getFakePlayList();
                    List<TrackVO> listaTracks = new ArrayList<>();
                    listaTracks.add(parser.reverseMap((MetadataMusic) social.getEntity().getMetaDatas()));
                    setPlaylistValues(fakePlaylist, listaTracks);
                    model.playPlaylist(fakePlaylist);
                } else if (social.getEntity().getMetaDatas() instanceof MetadataMusicTrack) {
                    MetadataMusicTrackParser parser = new MetadataMusicTrackParser();
                    PlaylistVO fakePlaylist = getFakePlayList();
                    List<TrackVO> listaTracks = new ArrayList<>();
                    listaTracks.add(parser.reverseMap((MetadataMusicTrack) social.getEntity().getMetaDatas()));
                    setPlaylistValues(fakePlaylist, listaTracks);
                    model.playPlaylist(fakePlaylist);
                }
            }
        } catch (Exception ex) {
            GeneralLog.e("playlistByTrack ", ex);
        }
    }

    /**
     * The track list and the origin list are separate list objects holding the same tracks, and
     * the track count matches their size.
     */
    private void setPlaylistValues(PlaylistVO fakePlaylist, List<TrackVO> listaTracks) {
        fakePlaylist.setTrackList(listaTracks);
        fakePlaylist.setOriginTrackList(new ArrayList<>(listaTracks));
        fakePlaylist.setNumTracks(listaTracks.size());
    }


    @Override
    public void clickRecents(List<ActivitySocial> listRecents, int position) {
        boolean isShuffle = model.isShuffle();
        // In shuffle mode the chosen item is ignored and the playlist starts at position 0; the
        // shuffle flag is passed on to the model.
        position = isShuffle ? 0 : position;

        PlaylistVO item = getPlayListRecent(listRecents, position);
        model.playPlaylist(item, isShuffle);
    }

    @Override
    public void clickSocial(ActivitySocial social) {
        String type = social.getType();
        // Unlisted types fall through and do nothing. Several types share a handler: for example,
        // follow_user and be_followed both open the other user's profile.
        switch (type) {
            case "play_track":
            case "favorite_track":
            case "playlist_append_track":
                playlistByTrack(social);
                break;
            case "follow_user":
            case "be_followed":
                goOtherProfile(social);
                break;
            case "follow_playlist":
            case "playlist_was_followed":
                goPlayListDetail(social);
                break;
            case "favorite_artist":
                goArtistDetail(social);
                break;
            case "favorite_album":
                goAlbumDetail(social);
                break;
            case "favorite_radio":
                playRadio(social);
                break;
        }
    }

    @Override
    public void clickTrackDetail(ActivitySocial social) {
        // For the three track types, the track's album opens instead of playback, with the
        // metadata cast straight to MetadataMusic. Any other type falls back to clickSocial.
        if (social.getType().equals("playlist_append_track") || social.getType().equals("play_track")
                || social.getType().equals("favorite_track")) {
            MetadataMusic metadataMusic = (MetadataMusic) social.getEntity().getMetaDatas();
            view.goAlbumDetail(Integer.toString(metadataMusic.getId_album()));
        } else {
            clickSocial(social);
        }
    }

    @Override
    public void getActivities() {
        String errorTitle;
        String errorMessage;
        // The error title and body are taken from ApaManager metadata, in owner or other_user_
        // versions, before any fetch, so both error paths share them.
        if (isOwner()) {
            errorTitle = ApaManager.getInstance().getMetadata().getString("errorTracks");
        } else {
            errorTitle = ApaManager.getInstance().getMetadata().getString("other_user_errorTracks");
        }

        if (isOwner()) {
            errorMessage = ApaManager.getInstance().getMetadata().getString("errorTracksBody");
        } else {
            errorMessage = ApaManager.getInstance().getMetadata().getString("other_user_errorTracksBody");
        }

        // Activities and recents are requested separately, so one list can show data while the
        // other shows an error.
        if (model.hasUserId()) {
            model.fetchActivities(model.getUserId(), listActivities -> view.showActivities(listActivities), e -> {
                GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
                view.showErrorActivities();
            });
            model.fetchRecents(model.getUserId(), listRecents -> {
                // An empty recents list is treated like a failure: it is logged, and the error
                // title and body are shown.
                if (listRecents.isEmpty()) {
                    GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
                    view.showErrorRecent(errorTitle, errorMessage);
                } else {
                    view.showRecents(listRecents);
                }
            }, e -> {
                GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", e));
                view.showErrorRecent(errorTitle, errorMessage);
            });

        } else {
            // With no user id, neither list is requested and both show their error state.
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
            view.showErrorActivities();
            view.showErrorRecent(errorTitle, errorMessage);
        }
    }

    /**
     * True only when the activity, its entity and the entity's metadata are all non-null; the
     * routing helpers check this before the instanceof test.
     */
    private boolean hasMetadatas(ActivitySocial social) {
        return social != null && social.getEntity() != null && social.getEntity().getMetaDatas() != null;
    }

    @Override
    public boolean isOwner() {
        return model.isOwner();
    }
}
