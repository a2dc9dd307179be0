/*
 * Converts between the app's PlaylistVO and track models and MetadataPlaylist. map builds the
 * metadata from a playlist, or from a track that carries playlist fields. On each call it reads
 * the logged-in user from shared preferences and the country code from the Store. reverseMap
 * rebuilds a PlaylistVO from the metadata's Details, deriving the numeric playlist type and a
 * track list from the stored track. Status is set to incomplete when no cover path and no covers
 * are available.
 */
package com.alrarix.profile.model;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.R;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.mapper.Mapper;
import com.alrarix.models.util.PlaylistModelUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MetadataPlaylistMapper extends Mapper<PlaylistVO, MetadataPlaylist> {

    @Override
    public MetadataPlaylist map(PlaylistVO value) {

        User userLogged = User.loadSharedPreference(MyApplication.getAppContext());
        // A playlist without a user is treated as owned by the logged-in user.
        String playlistUserId = value.getUser() != null ?  value.getUser().getId() :  userLogged.getUserId();
        String userName = getUserName(value.getPlaylistType(), value.getUser(), userLogged);

        MetadataPlaylist metadata = new MetadataPlaylist();

        // The integer id is stored as text, both as the entity id and in Details; reverseMap
        // parses it back.
        metadata.setEntityId(Integer.toString(value.getId()));
        metadata.setName(value.getTitle());
        metadata.setIdOwner(playlistUserId);
        metadata.setType("playlist");
        metadata.setIdStore("");

        // The playlist type becomes a text label here, and getPlaylistType(MetadataPlaylist) turns
        // it back into a number.
        metadata.setPlaylistType(getPlaylistType(value.getPlaylistType(), value.getUser(), userLogged));
        metadata.setImg(value.getPathCover());
        metadata.setCovers(value.getCovers());
        //metadata
        MetadataMusicTrack track = new MetadataMusicTrack();
        // An empty track is attached, so on reverseMap getListTracks builds one TrackVO from it.
        metadata.setTrack(track);

        MetadataPlaylist.Details detailsMetadata = new MetadataPlaylist.Details();
        detailsMetadata.setId( String.valueOf(value.getId()));
        detailsMetadata.setTitle( value.getTitle() );
        detailsMetadata.setIdUser( playlistUserId );
        detailsMetadata.setName( userName );
        // Secname holds the country code, which reverseMap copies into the user's last name.
        detailsMetadata.setSecname( Store.getCountryCode(MyApplication.getAppContext()) );
        detailsMetadata.setFacebookId( userLogged.getFacebookId());
        // Type 5 is the only value that marks the playlist as free.
        detailsMetadata.setIs_free_playlist( value.getPlaylistType() == 5);
        // A null track list counts as zero tracks.
        detailsMetadata.setNumTracks( String.valueOf( value.getTrackList() != null ? value.getTrackList().size() : 0 )  );
        detailsMetadata.setTotal_time("");
        // userId is the logged user's social id, unlike IdUser, which holds the owner.
        detailsMetadata.setUserId( userLogged.getSocialId() );

        metadata.setDetails( detailsMetadata );

        metadata.setStatus(verifyStatusPlaylist(value));

        return metadata;
    }

    /**
     * Returns at most one track. That track is reversed from the stored track and stamped with the
     * playlist's id, title, type, cover path and covers; with no stored track the list is empty.
     */
    private List<TrackVO> getListTracks(PlaylistVO vo, MetadataPlaylist metadata) throws Exception {
        List<TrackVO> listTracks = new ArrayList<>();
        if( metadata.getTrack() != null ){
            TrackVO track = new MetadataMusicTrackParser().reverseMap(metadata.getTrack());
            track.setPlaylistId(vo.getId());
            track.setPlaylistName(vo.getTitle());
            track.setPlaylistType(vo.getPlaylistType());
            track.setPlaylistPath(vo.getPlaylistCoverPath());
            track.setPlaylistCovers(vo.getCovers());
            listTracks.add(track);
        }
        return listTracks;
    }

    /**
     * Derives the numeric type in order of precedence: the free flag gives 5, ownership by the
     * logged-in user gives 4, then the stored label through PlaylistModelUtil, and otherwise 0.
     * Needs non-null Details, which reverseMap checks first.
     */
    private int getPlaylistType( MetadataPlaylist metadata ){

        User userLogged = User.loadSharedPreference(MyApplication.getAppContext());

        int playListType = 0;
        if ( metadata.getDetails().isIs_free_playlist()) {
            playListType = 5;
        } else if ( userLogged.getUserId().equals( metadata.getDetails().getIdUser() ) ) {
            playListType = 4;
        } else if (!Util.isEmpty( metadata.getPlaylistType() ) ) {
            playListType = PlaylistModelUtil.getTypePlaylist(metadata.getPlaylistType());
        }
        return playListType;
    }

    /**
     * The owner's first name is used only for types 4 and 2. If the playlist has no user, those
     * types take the logged user's name; any other type gets the app_name string. For example,
     * type 1 always gives the app name.
     */
    private String getUserName(int playListType, UserVO userVO, User user){

        String userName;
        if (userVO != null && (4 == playListType || playListType == 2)) {
            userName = userVO.getFirstName();
        } else if (user != null && (4 == playListType || playListType == 2)) {
            userName = user.getName();
        } else {
            userName = MyApplication.getAppContext().getString(R.string.app_name);
        }
        return userName;
    }

    @Override
    public PlaylistVO reverseMap(MetadataPlaylist metadata) throws Exception {

        // Without Details no id or title can be recovered, so the mapping fails with a checked
        // exception.
        if(metadata.getDetails() == null){
            throw new Exception("MetadataPlaylist doesn't have details");
        }

        PlaylistVO vo = new PlaylistVO();
        vo.setTitle(metadata.getDetails().getTitle());
        // Throws NumberFormatException when the stored id is not an integer; for example, "42"
        // maps to 42.
        vo.setId( Integer.parseInt(metadata.getDetails().getId()));
        vo.setPlaylistType(getPlaylistType(metadata));
        vo.setCovers(metadata.getCovers());
        // Uses the resolved image, so an empty img falls back to the track cover or to the first
        // cover.
        vo.setPathCover(metadata.getImage());

        UserVO user = new UserVO();
        // Takes Details.idUser, the owner id that map stores.
        user.setId(metadata.getDetails().getIdUser());
        user.setFirstName(metadata.getDetails().getName());
        user.setLastName(metadata.getDetails().getSecname());
        vo.setUser(user);

        List<TrackVO> listTracks = getListTracks(vo, metadata);
        vo.setTrackList(listTracks);
        vo.setOriginTrackList(listTracks);
        // The track count reflects the rebuilt list, not the numTracks text in Details.
        vo.setNumTracks(listTracks.size());

        return vo;
    }

    /**
     * Returns the type 4 label when the playlist is type 2, or when it is type 0 and its user id
     * equals the logged user's id. For example, type 0 with a matching owner gives the type 4
     * label, while type 3 gives the type 3 label.
     */
    private String getPlaylistType(int playlistType, UserVO vo, User user) {
        if( ( vo != null && !Util.isEmpty( vo.getId() ) && vo.getId().equals( user.getUserId() ) && playlistType== 0 ) || playlistType == 2 ){
            return PlaylistModelUtil.getTypePlaylist(4);
        }

        return PlaylistModelUtil.getTypePlaylist(playlistType);
    }

    public MetadataPlaylist map(TrackVO trackVO) {

        User userLogged = User.loadSharedPreference(MyApplication.getAppContext());
        // Tracks carry no owner, so the logged-in user is taken as the owner.
        String playlistUserId = userLogged.getUserId();
        // Passes no UserVO, so types 4 and 2 take the logged user's name.
        String userName = getUserName(trackVO.getPlaylistType(), null, userLogged);

        MetadataPlaylist metadata = new MetadataPlaylist();
        metadata.setEntityId(Integer.toString(trackVO.getPlaylistId()));
        metadata.setName(trackVO.getPlaylistName());
        metadata.setIdOwner(playlistUserId);
        metadata.setType("playlist");
        metadata.setIdStore("");

        metadata.setPlaylistType(PlaylistModelUtil.getTypePlaylist(trackVO.getPlaylistType()));
        metadata.setImg(trackVO.getPlaylistPath());
        metadata.setCovers(trackVO.getPlaylistCovers());
        //metadata
        MetadataMusicTrack track = new MetadataMusicTrack();
        metadata.setTrack(track);

        MetadataPlaylist.Details detailsMetadata = new MetadataPlaylist.Details();
        detailsMetadata.setId( String.valueOf(trackVO.getPlaylistId()));
        detailsMetadata.setTitle( trackVO.getPlaylistName() );
        detailsMetadata.setIdUser( playlistUserId );
        detailsMetadata.setName( userName );
        detailsMetadata.setSecname( Store.getCountryCode(MyApplication.getAppContext()) );
        detailsMetadata.setFacebookId( userLogged.getFacebookId());
        detailsMetadata.setIs_free_playlist( trackVO.getPlaylistType() == 5);
        // A playlist derived from a track always reports one track.
        detailsMetadata.setNumTracks( "1");
        detailsMetadata.setTotal_time("");
        detailsMetadata.setUserId( userLogged.getSocialId() );

        metadata.setDetails( detailsMetadata );
        metadata.setStatus(verifyStatusTrackPlaylist(trackVO));

        return metadata;
    }

    /**
     * Incomplete only when both the cover path and the covers are empty; a null playlist counts as
     * complete.
     */
    private String verifyStatusPlaylist(PlaylistVO playlistVO) {
        boolean hasIncompleteStatus = ( playlistVO != null && (Util.isEmpty(playlistVO.getPathCover()) && Util.isEmpty(playlistVO.getCovers())) );
        return hasIncompleteStatus ? "incomplete" : "complete";
    }

    /**
     * Same rule as verifyStatusPlaylist, applied to the track's playlist path and covers.
     */
    private String verifyStatusTrackPlaylist(TrackVO trackVO) {
        boolean hasIncompleteStatus = ( trackVO != null && (Util.isEmpty(trackVO.getPlaylistPath()) && Util.isEmpty(trackVO.getPlaylistCovers())) );
        return hasIncompleteStatus ? "incomplete" : "complete";
    }
}
