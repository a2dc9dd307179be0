/*
 * Builds SQL statements as plain strings for the app's local SQLite tables: tracks, albums,
 * artists, the playback queue, downloaded and queued tracks, offline playlists and a city list. No
 * method here runs a query; callers execute the returned text. Every member is static and the
 * class keeps no mutable state, so the builders can be called in any order. Shared pieces are two
 * fixed SELECT heads joined to WHERE tails, escapedList for quoting a comma-separated id string,
 * and a pair of accent-folding helpers that the search builders apply to both the column and the
 * search term. Only the offline user playlist query reads outside state, the user saved in shared
 * preferences.
 */
package com.draralor.imk.sql;

import android.content.Context;
import android.database.DatabaseUtils;

import com.draralor.imk.model.User;

/**
 * Used only through its static builders; an instance would carry nothing.
 */
public class mQuery {

    /** METODOS PARA SELECCIONAR DATOS **/
    public static final String QR_SELECT_LISTA_REP_INFO(String musicId){

        // Joining tracks to artists through tb_music_artist yields one row per artist of the
        // track. GROUP BY music_id folds these back into one row, with Group_concat listing the
        // artist names comma-separated, so a track with artists A and B gives 'A,B'. artistaId is
        // not aggregated, so it holds the id from just one of the grouped rows. A track lacking an
        // album or any artist link is dropped by the inner joins and the result is empty. Several
        // values appear under two column names, so either name can be read from the cursor.
        String sqlListaReproduccion = "SELECT "
                + "tm.music_name AS music_name, "
                + "music_playlist_type, "
                + "music_playlist_id, "
                + "music_time,"
                + "Group_concat(tArtist.artist_name) AS artistName, "
                + "Group_concat(tArtist.artist_name) AS artist_name, "
                + "tAlbum.album_name AS albumName, "
                + "tAlbum.album_name AS album_name, "
                + "tAlbum.album_id AS albumId, "
                + "tAlbum.album_photo AS album_photo, "
                + "tArtist.artist_id AS artistaId "
                + "FROM tb_music AS tm "
                + "INNER JOIN tb_album AS tAlbum "
                + "ON tm.music_album_id = tAlbum.album_id "
                + "INNER JOIN tb_music_artist AS tMA "
                + "ON tMA.music_id = tm.music_id "
                + "INNER JOIN tb_artist AS tArtist "
                + "ON tMA.artist_id = tArtist.artist_id "
                + "WHERE  tm.music_id = '" + musicId + "' "
                + "GROUP  BY tm.music_id ";
        return  sqlListaReproduccion;
    }

    //METODOS PARA RECUPERAR DATOS DE LA LISTA DE REPRODUCAO
    public static final String QR_SELECT_LISTA_REPRODUCAO(String where) {

        // Gives one row per slot of tb_lista_reproducao. The inner joins keep only queued tracks
        // that have an album and an artist. Grouping by position plus music_id merges the
        // per-artist rows, while a track queued at two positions stays twice. The left join to
        // tb_downloads never drops a row: baixado is 1 when a download row exists and 0 otherwise.
        // The where text is pasted between the joins and GROUP BY, so it must begin with WHERE and
        // end with a space; null adds nothing.
        String sqlListaReproduccion = "SELECT tm.music_id AS music_id, "
                + "music_playlist_type as playlistType, music_playlist_id as Id, "
                + "tm.music_name AS music_name, "
                + "tAlbum.album_name AS album_name, "
                + "tAlbum.album_id AS albumId, "
                + "tAlbum.album_photo AS album_photo, "
                + "tArtist.artist_photo AS artist_photo, "
                + "CASE WHEN tDownloads.music_id IS NULL THEN 0 ELSE 1 "
                + "end AS baixado, "
                + "Group_concat(tArtist.artist_id) AS artistId, "
                + "Group_concat(tArtist.artist_name) AS artist_name, "
                + "tD.position  AS position, "
                + "tD.is_radio_suggest  AS is_radio_suggest, "
                + "tD.add_type  AS add_type, "
                + "tD.add_type_arg  AS add_type_arg, "
                + "tAlbum.album_num_tracks  AS numTracks "
                + "FROM tb_music AS tm "
                + "INNER JOIN tb_album AS tAlbum "
                + "ON tm.music_album_id = tAlbum.album_id "
                + "INNER JOIN tb_music_artist AS tMA "
                + "ON tMA.music_id = tm.music_id "
                + "INNER JOIN tb_artist AS tArtist "
                + "ON tMA.artist_id = tArtist.artist_id "
                + "INNER JOIN tb_lista_reproducao AS tD ON tm.music_id = tD.music_id "
                + "LEFT OUTER JOIN tb_downloads AS tDownloads ON tm.music_id = tDownloads.music_id "
                + ((where != null) ? where : "")
                + "GROUP BY tD.position, tm.music_id "
                + "ORDER  BY CASE "
                + "WHEN tD.position IS NULL THEN 1 "
                + "ELSE 0  end, "
                + "tD.position, "
                + "tD.id";

        // The CASE in ORDER BY sorts rows with a NULL position after all positioned ones, and ties
        // fall to position and then to the queue row id, so positions 2, NULL, 1 come out as 1, 2,
        // NULL.
        return sqlListaReproduccion;
    }

    public static final String QR_SELECT_LISTA_REPRODUCAO_OFFLINE() {

        // Reuses the queue query with a filter on the baixado result column, leaving only
        // downloaded tracks; the trailing space keeps this text apart from the GROUP BY that
        // follows it.
        return QR_SELECT_LISTA_REPRODUCAO("WHERE baixado == 1 ");
    }

    //METODOS PARA RECUPERAR LAS SUGERENCIAS DE RADIO DE LA LISTA DE REPRODUCAO
    public static final String QR_SELECT_LISTA_REP_BY_SUGGEST(){

        // Returns every queue slot flagged as a radio suggestion, with its position and track id,
        // unsorted.
        String sqlListaReproduccion= "SELECT position, music_id "
                +"FROM tb_lista_reproducao WHERE  is_radio_suggest = 1";
        return  sqlListaReproduccion;
    }


    //METODOS PARA RECUPERAR DATOS DE LA LISTA DE REPRODUCAO OFFLINE
    public static final String QR_SELECT_LISTA_REP_BY_GREATER_POSITION(int position){
        // Only queue slots whose track has a tb_downloads row qualify, and ascending order makes
        // the first row the nearest downloaded slot after the given one. Example: position 5 with
        // downloaded slots at 3, 7 and 9 yields 7 then 9, and a position with nothing after it
        // gives no rows. The int is appended as a bare number, so it needs no quoting.
        String sqlListaReproducao= " SELECT tLR.position FROM  "+
                "tb_lista_reproducao AS tLR "+
                "INNER JOIN tb_downloads AS tDownloads "+
                "ON tLR.music_id = tDownloads.music_id "+
                "WHERE  position > " + position +
                " ORDER BY position ASC";
        return  sqlListaReproducao;
    }

    //METODOS PARA RECUPERAR DATOS DE LA LISTA DE REPRODUCAO OFFLINE
    public static final String QR_SELECT_LISTA_REP_BY_SMALLER_POSITION(int position){
        // Mirror of the greater-position query: descending order puts the nearest downloaded slot
        // before the given one first, so position 5 with downloaded slots 3, 7 and 9 yields only
        // 3.
        String sqlListaReproducao= " SELECT tLR.position FROM  "+
                "tb_lista_reproducao AS tLR "+
                "INNER JOIN tb_downloads AS tDownloads "+
                "ON tLR.music_id = tDownloads.music_id "+
                "WHERE  position < " + position +
                " ORDER BY position DESC";
        return  sqlListaReproducao;
    }

    //MUSICAS DE LA LISTA DE REPRODUCAO DESDE UNA POSICION EN ADELANTE
    public static final String QR_SELECT_LISTA_REP_BY_GREATER_POSITION(String position){
        // Unlike the int overload, this one includes the given slot itself (>=) and does not look
        // at downloads. sqlEscapeString wraps the position in single quotes and doubles any inner
        // quote, so "3" becomes '3'.
        return "SELECT position, music_id FROM tb_lista_reproducao WHERE position >= " + DatabaseUtils.sqlEscapeString(position) + " ORDER BY position ASC";
    }

    //POSICION DE UNA MUSICA EN LA LISTA DE REPRODUCAO
    public static final String QR_SELECT_POS_LISTA_REP(String musicId){
        // Returns every position the track holds: a track queued twice gives two rows, and one not
        // queued gives none.
        return "SELECT position FROM tb_lista_reproducao WHERE music_id = " + DatabaseUtils.sqlEscapeString(musicId);
    }

    //MUSICA EN UNA POSICION DE LA LISTA DE REPRODUCAO
    public static final String QR_SELECT_LISTA_REP_BY_POSITION(String position){
        // The position arrives as text and is quoted by sqlEscapeString before the comparison.
        return "SELECT music_id FROM tb_lista_reproducao WHERE position = " + DatabaseUtils.sqlEscapeString(position);
    }

    //POSICIONES DE LAS MUSICAS DADAS EN LA LISTA DE REPRODUCAO, DE LA ULTIMA A LA PRIMERA,
    //ASI QUITARLAS UNA A UNA NO MUEVE LAS QUE FALTAN
    public static final String QR_SELECT_LISTA_REP_BY_IDS(String idmusics){
        // escapedList turns an id string such as "m1, m2" into 'm1', 'm2' for the IN list.
        return "SELECT position, music_id FROM tb_lista_reproducao WHERE music_id IN (" + escapedList(idmusics) + ") ORDER BY position DESC";
    }

    //METODOS PARA SELECIONAR LOS DATOS DE UN ALBUM EXCLUVSIVO
    public static final String QR_SELECT_ALBUM(String albumId){

        // The inner join on album_artist_id means an album whose artist row is missing returns
        // nothing. The id is placed inside single quotes as given.
        String sqlAlbum= "SELECT album_artist_id AS artistId, album_name AS albumName, album_photo AS albumCover, "
                +"tArtist.artist_name AS artistName FROM tb_album AS tbAlbum "
                +"INNER JOIN tb_artist AS tArtist "
                +"ON tbAlbum.album_artist_id = tArtist.artist_id "
                +"WHERE album_id = '" + albumId + "'";
        return  sqlAlbum;
    }
    //METODOS PARA SELECIONAR LOS DATOS DE UN ARTISTA EXCLUVSIVO
    public static final String QR_SELECT_ARTIST(String artistId){
        // Returns all columns of the artist row, or no row when the id is not stored.
        String sqlAlbum= "SELECT * FROM tb_artist WHERE artist_id = '" + artistId + "'";
        return  sqlAlbum;
    }

    // OBTER DADOS DOS ARTISTAS DE UMA MUSICA
    public static final String QR_SELECT_ARTISTS_FROM_MUSIC(String idMusic){

        // The subquery collects the track's artist ids from tb_music_artist, so a track with
        // several artists yields one row per artist, in no fixed order.
        String sqlRecAlbum= "SELECT tArtist.artist_id AS artist_id, tArtist.artist_name  AS artist_name, " +
                "tArtist.artist_photo AS artist_photo FROM tb_artist AS tArtist " +
                "WHERE tArtist.artist_id " +
                "IN (SELECT tMa.artist_id FROM tb_music_artist AS tMa " +
                "WHERE tMa.music_id = '"+ idMusic +"')";
        return sqlRecAlbum;
    }

    // OBTER FOTO DOS ARTISTAS DE UMA MUSICA
    public static final String QR_SELECT_ARTIST_PHOTO_FROM_MUSIC(String idMusic){

        // Gives one photo row per tb_music_artist link of the track, taken from the joined artist
        // row.
        String sqlRecAlbum= "SELECT tArt.artist_photo FROM tb_music_artist tMA " +
                "JOIN  tb_artist AS tArt ON tMA.artist_id = tArt.artist_id " +
                "WHERE tMA.music_id = '"+ idMusic +"' ";
        return sqlRecAlbum;
    }
    // OBTER FOTO DO ALBUM DE UMA MUSICA
    public static final String QR_SELECT_ALBUM_PHOTO_FROM_MUSIC(String idMusic){

        // Gives the cover of the album the track belongs to, through music_album_id.
        String sqlRecAlbum= "SELECT tA.album_photo FROM tb_music tM " +
                "JOIN  tb_album AS tA ON tM.music_album_id = tA.album_id " +
                " WHERE tM.music_id = '"+ idMusic +"' ";
        return sqlRecAlbum;
    }

    //METODOS PARA SELECIONAR LOS DATOS DE LA LISTA DE DOWNLOADS
    public static final String QR_SELECT_DOWNLOAD_MUSIC(String musicId){

        //SELECT FROM `tb_downloads`
        String sqlListDownload= "SELECT music_id FROM tb_downloads WHERE music_id = '" + musicId + "'";
        // A returned row means the track has a download record; an empty result means it has none.
        return  sqlListDownload;
    }

    //METODOS GENERALES PARA OBTENER LAS CANCIONES DESCARGADAS DE UN ALBUM
    public static  final String QR_SELECT_DOWNLOADED_MUSICS_BY_ALBUM(String albumId){
        // The artist comes from tm.music_artist_id, a single column, so there is one row per
        // downloaded track of the album with no grouping, unlike the queries that walk
        // tb_music_artist. Tracks without a tb_downloads row are dropped by the inner join.
        String sql = "SELECT tm.music_id AS music_id, tm.music_name AS name, "
                +"tArtist.artist_id AS artistId, tAlbum.album_name AS albumName, "
                +"tAlbum.album_photo AS album_photo, tArtist.artist_name AS artistName, "
                +"tArtist.artist_photo AS artist_photo "
                +"FROM tb_music AS tm "
                +"INNER JOIN tb_album AS tAlbum "
                +"ON tm.music_album_id = tAlbum.album_id "
                +"INNER JOIN tb_artist AS tArtist "
                +"ON tm.music_artist_id = tArtist.artist_id "
                +"INNER JOIN tb_downloads AS tD "
                +"ON tm.music_id = tD.music_id "
                +"WHERE tAlbum.album_id = '"+albumId+"'";
        return  sql;
    }
    public static  final String QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(String albumId){
        // Needs no album or artist join: filtering on music_album_id plus the inner join with
        // tb_downloads gives the ids of the album's downloaded tracks.
        String sql = "SELECT tm.music_id AS music_id "
                +"FROM tb_music AS tm "
                +"INNER JOIN tb_downloads AS tD "
                +"ON tm.music_id = tD.music_id "
                +"WHERE  tm.music_album_id = '"+albumId+"'";
        return  sql;
    }


    public static  final String QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM(String albumId){
        // Uses the same album filter but joins tb_lista_downloads, keyed by download_music_id, so
        // it lists the album's tracks that have a row in that table.
        String sqlListDownload= "SELECT tm.music_id AS music_id, "
                +"tm.music_name AS name "
                +"FROM tb_music AS tm "
                +"INNER JOIN tb_album AS tAlbum "
                +"ON tm.music_album_id = tAlbum.album_id "
                +"INNER JOIN tb_lista_downloads AS tD "
                +"ON tm.music_id = tD.download_music_id "
                +"WHERE  tAlbum.album_id = '"+albumId+"'";
        return  sqlListDownload;
    }
    public static  final String QR_SELECT_MUSICS_ID_BY_ALBUM(String albumId){
        // LIKE without wildcards works as equality here, except that SQLite's LIKE ignores ASCII
        // case, so 'ab' also matches 'AB'.
        String jointSQL = "WHERE tm.music_album_id LIKE '"+albumId+"'";
        String sql = "SELECT tm.music_id "
                +"FROM tb_music AS tm "
                + jointSQL;
        return  sql;
    }

    //QUERY PARA OBTENER ID DE ALBUM DE LAS CANCIONES
    public static  final String QR_SELECT_ALBUM_BY_MUSIC_ID(String idmusics){
        // idmusics is inserted as it stands, so it must already be a list of SQL values such as
        // 'm1','m2'. Each matching track gives its own row, so an album holding two of the tracks
        // appears twice.
        String sql = "SELECT tm.music_album_id AS music_album_id "
                +"FROM tb_music AS tm "
                +"WHERE tm.music_id IN ("+idmusics+")";
        return  sql;
    }

    //METODOS GENERALES PARA OBTENER LA INFORMACION DE UN ALBUM
    private static  final String RESULT_SELECT_DOWNLOAD_ALBUM =
            "SELECT tAlbum.album_id AS album_id, "
                    +"tAlbum.album_name AS album_name, "
                    +"tAlbum.album_photo  AS album_photo, "
                    +"tAlbum.album_num_tracks  AS numTracks, "
                    +"tArtist.artist_id AS artist_id, "
                    +"tArtist.artist_id AS artistId, "
                    +"tArtist.artist_name AS artist_name "
                    +"FROM tb_album AS tAlbum "
                    +"INNER JOIN tb_artist AS tArtist "
                    +"ON tAlbum.album_artist_id = tArtist.artist_id ";
    /**
     * Counts downloaded tracks per album: the inner join keeps only tracks in tb_downloads and
     * GROUP BY counts them per album. For example, album A with 3 of its 10 tracks downloaded
     * yields (A, 3). idAlbum is inserted as a ready IN list, and albums with no downloads are
     * absent rather than shown with 0.
     */
    public static final String QR_SELECT_DOWNLOAD_ALBUM(String idAlbum){
        String sqlArtist=  "SELECT tm.music_album_id AS music_album_id, COUNT(tm.id) AS total "+
                "FROM tb_music AS tm "+
                "INNER JOIN tb_downloads AS tD "+
                "ON tm.music_id = tD.music_id "+
                "WHERE  tm.music_album_id IN ("+idAlbum+")" +
                "GROUP BY tm.music_album_id";
        return  sqlArtist;
    }
    public static final String QR_SELECT_LIST_DOWNLOAD_ALBUM(String idAlbum){
        // Has no grouping or DISTINCT, so it gives one row per track of the given albums found in
        // tb_lista_downloads, and an album repeats once per such track.
        String sqlArtist=  "SELECT tm.music_album_id AS music_album_id "+
                "FROM tb_music AS tm "+
                "INNER JOIN tb_lista_downloads AS tld "+
                "ON tm.music_id = tld.download_music_id "+
                "WHERE  tm.music_album_id IN ("+idAlbum+")";
        return  sqlArtist;
    }
    public static final String QR_SELECT_DOWNLOAD_ALBUMS(){
        // The subquery gathers every album that has at least one downloaded track. This tail is
        // appended to RESULT_SELECT_DOWNLOAD_ALBUM, which ends with a space so the two form valid
        // SQL. The inner join in that head also drops albums whose artist row is missing.
        String sqlAlbum="WHERE tAlbum.album_id IN"
                +"(SELECT DISTINCT tm.music_album_id "
                +"FROM tb_music AS tm "
                +"INNER JOIN tb_downloads AS tD "
                +"ON tm.music_id = tD.music_id)"
                +"ORDER BY tAlbum.album_name ";
        return RESULT_SELECT_DOWNLOAD_ALBUM+sqlAlbum;
    }
    //METODOS GENERALES PARA OBTENER LA INFORMACION DE UN ARTISTA DESCARGADO
    private static  final String RESULT_SELECT_DOWNLOAD_ARTISTS =
            "SELECT tArtist.artist_id AS artist_id, "
                    +"tArtist.artist_name AS artist_name, "
                    +"tArtist.artist_photo AS artist_photo "
                    +"FROM tb_artist AS tArtist ";
    public static final String QR_SELECT_DOWNLOAD_ARTISTS(){
        // Keeps artists linked through tb_music_artist to at least one downloaded track, sorted by
        // name; RESULT_SELECT_DOWNLOAD_ARTISTS supplies the select list and ends with the space
        // this WHERE needs.
        String sqlArtist="WHERE tArtist.artist_id IN"
                +"(SELECT DISTINCT tMa.artist_id "
                +"FROM tb_music_artist AS tMa "
                +"INNER JOIN tb_downloads AS tD "
                +"ON tMa.music_id = tD.music_id) "
                +"ORDER BY tArtist.artist_name ";
        return RESULT_SELECT_DOWNLOAD_ARTISTS+sqlArtist;
    }
    /**
     * Returns the ids of all tracks linked to the artist, whether downloaded or not.
     */
    public static final String QR_SELECT_MUSIC_BY_ARTISTS(String id){
        //SELECT FROM `tb_music_artist`
        return  "SELECT music_id AS music_id FROM tb_music_artist WHERE  artist_id ='"+id+"'";
    }
    public static  final String QR_SELECT_MUSIC_ID_LISTA_DOWNLOAD_IDS(String idmusics,String add_type_arg){
        // idmusics is inserted unchanged, so it must be a ready list of SQL values, while
        // add_type_arg is quoted with sqlEscapeString.
        String sql = "SELECT tD.download_music_id AS music_id "
                +"FROM tb_lista_downloads AS tD "
                +"WHERE tD.download_music_id IN ("+idmusics+")"
                // the id key alone: "id=4" matches neither "id=42&position=1" nor "id=7&typeId=4"
                + " AND instr('&' || tD.add_type_arg || '&', " + DatabaseUtils.sqlEscapeString("&id=" + add_type_arg + "&") + ") > 0";
        // Both the stored value and the key are wrapped in '&', so the key also matches when it is
        // the first or last pair. For add_type_arg 7, the stored "id=7&position=1" becomes
        // "&id=7&position=1&", which contains "&id=7&", so instr returns a position above 0; instr
        // returns 0 when there is no match.
        return  sql;
    }
    public static  final String QR_SELECT_MUSIC_ID_DOWNLOADS_PLAYLIST(String id){
        // Gives the ids of the playlist's elements that are downloaded; an element listed twice in
        // the playlist gives two rows.
        String sql = "SELECT tPL.music_id AS music_id "
                +"FROM   tb_playlist_element AS tPL "
                +"INNER JOIN tb_downloads AS tD "
                +"ON tPL.music_id = tD.music_id "
                +"WHERE  tPL.playlist_id = '"+id+"'";
        return  sql;
    }
    public static  final String QR_SELECT_MUSIC_ID_DOWNLOADS_IDS(String idmusics){
        // Returns the ids from the given list that have a download record; ids without one are
        // simply missing from the result.
        return "SELECT tD.music_id AS music_id FROM tb_downloads AS tD WHERE tD.music_id IN (" + escapedList(idmusics) + ")";
    }
    public static  final String QR_SELECT_MUSIC_ID_LISTA_DOWNLOAD_PLAYLIST(String id){
        // Works like the downloads variant above, but checks tb_lista_downloads and quotes the
        // playlist id with sqlEscapeString.
        String sql = "SELECT tPL.music_id AS music_id "
                +"FROM   tb_playlist_element AS tPL "
                +"INNER JOIN tb_lista_downloads AS tD "
                +"ON tPL.music_id = tD.download_music_id "
                +"WHERE  tPL.playlist_id = "+DatabaseUtils.sqlEscapeString(id);
        return  sql;
    }
    public static  final String QR_SELECT_MUSICS_IN_DOWNLOAD(String idmusics){
        // Gives the same result as QR_SELECT_MUSIC_ID_DOWNLOADS_IDS, without the table alias.
        return "SELECT music_id FROM tb_downloads WHERE music_id IN (" + escapedList(idmusics) + ")";
    }
    public static  final String QR_SELECT_MUSICS_IN_LISTA_DOWNLOAD(String idmusics){
        // download_music_id is renamed music_id, so a caller reads the same column name as in the
        // tb_downloads queries.
        return "SELECT download_music_id AS music_id FROM tb_lista_downloads WHERE download_music_id IN (" + escapedList(idmusics) + ")";
    }

    //LISTA "a, b" DE IDS COMO LITERALES SQL
    private static String escapedList(String ids){
        // Splits on commas, trims each piece, quotes it with sqlEscapeString and joins the pieces
        // with ", ", so "a, b'c" becomes 'a', 'b''c'. An empty string still yields one empty
        // literal '' because split returns one empty element. Trailing commas are dropped by
        // split, and a null argument throws NullPointerException.
        StringBuilder sql = new StringBuilder();
        for (String id : ids.split(",")) {
            // The separator goes before every piece except the first, so no trailing comma is
            // left.
            if (sql.length() > 0) sql.append(", ");
            sql.append(DatabaseUtils.sqlEscapeString(id.trim()));
        }
        return sql.toString();
    }

    //listar información de las playlist offline del usuario
    public static final String QR_SELECT_OFFLINE_USER_PLAYLISTS(Context ctx, boolean getOthers){
        // Some columns are selected under two names (id/Id, Title/title), so either name can be
        // read. The inner join with tb_playlist_element drops playlists without elements, and
        // COUNT gives each playlist's number of element rows once grouped.
        StringBuilder sql =  new StringBuilder("SELECT tp.playlist_id AS id, ");
        sql.append("tp.playlist_id AS Id, ");
        sql.append("COUNT(tpe.music_id) AS numTracks, ");
        sql.append("playlist_title AS Title, ");
        sql.append("playlist_title AS title, ");
        sql.append("user_id AS user_id, ");
        sql.append("user_name AS user_name, ");
        sql.append("playlist_covers AS covers, ");
        sql.append("playlist_total_time AS total_time, ");
        sql.append("playlist_type ");
        sql.append("FROM tb_playlists AS tp ");
        sql.append("INNER JOIN tb_playlist_element AS tpe ");
        sql.append("ON tp.playlist_id = tpe.playlist_id ");
        // The type tests sit in parentheses so that the user filter appended later applies to all
        // of them; without the parentheses, AND would bind only to the last OR.
        sql.append("WHERE (tp.playlist_type = ");
        sql.append(2);
        sql.append(" ");
        // getOthers widens the type set from 2 alone to 2, 9, 12 and 13, and further down it flips
        // the user filter from equal to not equal.
        if(getOthers){
            sql.append("OR tp.playlist_type = ");
            sql.append(9);
            sql.append(" ");
            sql.append("OR tp.playlist_type = ");
            sql.append(12);
            sql.append(" ");
            sql.append("OR tp.playlist_type = ");
            sql.append(13);
        }
        sql.append(") ");
        // The current user comes from shared preferences. With no saved user, or an empty id, no
        // user filter is added, so playlists of every user with the chosen types are returned.
        User user = User.loadSharedPreference(ctx);
        if(user != null){
            String userId = user.getUserId();
            if(userId != null && !userId.isEmpty()){
                if (getOthers){
                    //playlists de otros usuarios
                    sql.append("AND tp.user_id <> ");
                    // The id is trimmed and appended without quotes, so " 42 " gives user_id <>
                    // 42.
                    sql.append(userId.trim());
                    sql.append(" ");
                }
                else{
                    //playlists del propio usuario
                    sql.append("AND tp.user_id = ");
                    sql.append(userId.trim());
                    sql.append(" ");
                }
            }
        }

        // Grouping by playlist gives one row per playlist and makes COUNT work per playlist.
        sql.append("GROUP BY tp.playlist_id");


        return  sql.toString();
    }

    //listar las playlist offline
    public static final String QR_SELECT_OFFLINE_SYSTEM_OR_FREE_PLAYLISTS(){
        // Unlike the user query, the elements are also inner-joined to tb_downloads, so numTracks
        // counts only downloaded elements and playlists with none are left out.
        StringBuilder sql =  new StringBuilder("SELECT tp.playlist_id AS Id, ");
        sql.append("COUNT(tpe.music_id) AS numTracks, ");
        sql.append("playlist_title AS Title, ");
        sql.append("playlist_covers AS covers, ");
        sql.append("playlist_total_time AS total_time, ");
        sql.append("user_name AS user_name, ");
        sql.append("playlist_type ");
        sql.append("FROM tb_playlists AS tp ");
        sql.append("INNER JOIN tb_playlist_element AS tpe ");
        sql.append("ON tp.playlist_id = tpe.playlist_id ");
        sql.append("INNER JOIN tb_downloads AS tbd ");
        sql.append("ON tbd.music_id = tpe.music_id ");
        // The type tests are plain ORs with no parentheses; since no other condition follows, this
        // still selects any of types 4, 1, 5, 9, 12 or 13.
        sql.append("WHERE tp.playlist_type = ");
        sql.append(4);
        sql.append(" ");
        sql.append("OR tp.playlist_type = ");
        sql.append(1);
        sql.append(" ");
        sql.append("OR tp.playlist_type = ");
        sql.append(5);
        sql.append(" ");
        sql.append("OR tp.playlist_type = ");
        sql.append(9);
        sql.append(" ");
        sql.append("OR tp.playlist_type = ");
        sql.append(12);
        sql.append(" ");
        sql.append("OR tp.playlist_type = ");
        sql.append(13);

        sql.append(" ");
        sql.append("GROUP BY tp.playlist_id");


        return  sql.toString();
    }

    public static String QR_CHECK_PLAYLIST_EXIST_OFFLINE(String id){
        // Returns the playlist's row if it is stored, and an empty result means no tb_playlists
        // row has that id. The id is appended without quotes.
        StringBuilder sql =  new StringBuilder("SELECT * FROM tb_playlists WHERE playlist_id = ");
        sql.append(id);
        return sql.toString();
    }
    public static final String QR_SELECT_PLAYLIST_TYPE(String id){
        // Gives one row per playlist element whose track has a music_playlist_type, so the same
        // type can repeat. Both NULL and '' are skipped.
        StringBuilder sql =  new StringBuilder("SELECT tm.music_playlist_type ");
        sql.append("FROM tb_music AS tm ");
        sql.append("INNER JOIN tb_playlist_element AS tPL ");
        sql.append("ON tm.music_id = tPL.music_id ");
        sql.append("WHERE tm.music_playlist_type IS NOT NULL ");
        sql.append("AND tm.music_playlist_type != '' ");
        sql.append("AND tPL.playlist_id = '");
        sql.append(id);
        sql.append("'");

        return sql.toString();
    }

    //METODOS GENERALES PARA OBTENER LA INFORMACION DE UNA PLAYLIST OFFLINE
    public static final String QR_SELECT_PLAYLIST_TRACKS_OFF(String idPlaylist){
        // The artist comes from tm.music_artist_id rather than tb_music_artist, so each playlist
        // element gives at most one row without grouping. There is no downloads filter, so tracks
        // that are not downloaded are listed too.
        String sqlMusicPlaylist= "SELECT tm.music_id AS phonogramId, tm.music_name       AS name, "
                +"tal.album_name   AS albumName, "
                +"tar.artist_name AS artist_name "
                +"FROM   tb_music AS tm "
                +"INNER JOIN tb_album AS tal "
                +"ON tm.music_album_id = tal.album_id "
                +"INNER JOIN tb_artist AS tar "
                +"ON tm.music_artist_id = tar.artist_id "
                +"INNER JOIN tb_playlist_element AS tpe ON tm.music_id = tpe.music_id "
                +"WHERE  tpe.playlist_id = '"+idPlaylist+"'";
        return sqlMusicPlaylist;
    }

    public static final String QR_SELECT_PLAYLIST_DETAILED_TRACKS_OFF(String idPlaylist){
        // The inner join with tb_downloads keeps only downloaded tracks, which is why baixado can
        // be the constant 1. GROUP BY music_id merges the per-artist rows into comma-joined ids
        // and names, and the rows follow the playlist position.
        String sqlMusicPlaylist= "SELECT tm.music_id AS phonogramId, tm.music_name AS name, "
                +"tAlbum.album_name AS albumName, "
                +"tAlbum.album_photo AS album_photo, "
                +"Group_concat(tArtist.artist_id) AS artistId, "
                +"tAlbum.album_id     AS albumId, "
                +"1 as baixado, "
                +"Group_concat(tArtist.artist_name) AS artistName "
                +"FROM   tb_music AS tm "
                +"INNER JOIN tb_album AS tAlbum ON tm.music_album_id = tAlbum.album_id "
                +"INNER JOIN tb_music_artist AS tMA ON tMA.music_id = tm.music_id "
                +"INNER JOIN tb_artist AS tArtist ON tMA.artist_id = tArtist.artist_id "
                +"INNER JOIN tb_playlist_element AS tPL ON tm.music_id = tPL.music_id "
                +"INNER JOIN tb_downloads AS tbd ON tbd.music_id = tPL.music_id "
                +"WHERE  tPL.playlist_id = '"+idPlaylist+"' "
                +"GROUP  BY tm.music_id order by tPL.position";

        return sqlMusicPlaylist;
    }

    // Downloaded tracks of an offline playlist, each row with its playlist_id and the keys of the
    // charts track list (id, music_name, artist_name, album_name).
    public static final String QR_SELECT_PLAYLIST_DETAILED_TRACKS_OFF_BY_PLAYLIST_ID(String idPlaylist){
        // The id is quoted by sqlEscapeString; the track id is returned under both id and
        // phonogramId.
        String sqlMusicPlaylist= "SELECT tPL.playlist_id AS playlist_id, tm.music_id AS id, "
                +"tm.music_id AS phonogramId, tm.music_name AS music_name, "
                +"tAlbum.album_name AS album_name, "
                +"tAlbum.album_photo AS album_photo, "
                +"Group_concat(tArtist.artist_id) AS artistId, "
                +"tAlbum.album_id     AS albumId, "
                +"1 as baixado, "
                +"Group_concat(tArtist.artist_name) AS artist_name "
                +"FROM   tb_music AS tm "
                +"INNER JOIN tb_album AS tAlbum ON tm.music_album_id = tAlbum.album_id "
                +"INNER JOIN tb_music_artist AS tMA ON tMA.music_id = tm.music_id "
                +"INNER JOIN tb_artist AS tArtist ON tMA.artist_id = tArtist.artist_id "
                +"INNER JOIN tb_playlist_element AS tPL ON tm.music_id = tPL.music_id "
                +"INNER JOIN tb_downloads AS tbd ON tbd.music_id = tPL.music_id "
                +"WHERE  tPL.playlist_id = "+DatabaseUtils.sqlEscapeString(idPlaylist)+" "
                +"GROUP  BY tm.music_id order by tPL.position";

        return sqlMusicPlaylist;
    }

    //METODOS PARA RECUPERAR LAS CANCIONES DESCARGADAS
    public static final String QR_SELECT_DOWNLOAD_MUSICS_OFF(){
        // Lists every downloaded track that has an album and an artist, one row each after GROUP
        // BY, sorted by name. Because tb_downloads is inner-joined, the CASE for baixado always
        // yields 1 here. The artist fields are comma-joined lists, so two artists give an
        // artist_id such as '3,8'.
        String sqlListaReproducao= "SELECT tm.music_id AS music_id, "
                +"tm.music_name AS music_name, "
                +"tAlbum.album_name AS album_name, "
                +"tAlbum.album_id AS album_id, "
                +"tAlbum.album_id AS albumId, "
                +"tAlbum.album_num_tracks AS numTracks, "
                +"tAlbum.album_photo AS album_photo, "
                +"Group_concat(tartist.artist_id) AS artist_id, "
                +"Group_concat(tartist.artist_id) AS artistId, "
                +"Group_concat(tartist.artist_name) AS artist_name, "
                +"Group_concat(tartist.artist_photo) AS artist_photo, "
                +"CASE WHEN tD.music_id IS NULL THEN NULL ELSE 1 "
                +" end AS baixado "
                +"FROM tb_music AS tm "
                +"INNER JOIN tb_album AS tAlbum "
                +"ON tm.music_album_id = tAlbum.album_id "
                +"INNER JOIN tb_music_artist AS tMA "
                +"ON tMA.music_id = tm.music_id "
                +"INNER JOIN tb_artist AS tArtist "
                +"ON tMA.artist_id = tArtist.artist_id "
                +"INNER JOIN tb_downloads AS tD "
                +"ON tm.music_id = tD.music_id "
                +"GROUP BY tm.music_id "
                +"ORDER BY tm.music_name ";
        return  sqlListaReproducao;
    }
    public static final String QR_SELECT_DOWNLOAD_MUSICS_ID_ARTIST(String id){
        // LIKE without wildcards matches the id exactly apart from ASCII case; the rows are the
        // artist's downloaded tracks.
        return  "SELECT tMA.music_id AS music_id FROM tb_music_artist AS tMA INNER JOIN tb_downloads AS tD ON tMA.music_id = tD.music_id WHERE  tMA.artist_id LIKE '"+id+"'";

    }


    //METODOS PARA RECUPERAR LAS CANCIONES DESCARGADAS O EN LA LISTA DE DOWNLOADS
    public static final String QR_SELECT_DOWNLOAD_MUSICS(){
        // Both status tables are left-joined, and the WHERE keeps a track if it has a tb_downloads
        // row or a tb_lista_downloads row. baixado and baixando are 1 where the matching row
        // exists and NULL where it does not, so a track that is both downloaded and listed shows 1
        // in both.
        String sqlListaReproduccion= "SELECT tm.music_id AS music_id, "
                +"tm.music_name AS music_name, "
                +"tAlbum.album_id AS album_id, "
                +"tAlbum.album_id AS albumId, "
                +"tAlbum.album_name AS album_name, "
                +"tAlbum.album_num_tracks AS numTracks, "
                +"tAlbum.album_photo AS album_photo, "
                +"Group_concat(tartist.artist_id) AS artist_id, "
                +"Group_concat(tartist.artist_id) AS artistId, "
                +"Group_concat(tartist.artist_name) AS artist_name, "
                +"Group_concat(tartist.artist_photo) AS artist_photo, "
                +"CASE  "
                +"WHEN tD.music_id IS NULL THEN NULL "
                +"ELSE 1 "
                +"end AS baixado, "
                +"CASE "
                +"WHEN tbListD.download_music_id IS NULL THEN NULL "
                +"ELSE 1 "
                +"end AS baixando "
                +"FROM   tb_music AS tm "
                +"INNER JOIN tb_album AS tAlbum "
                +"ON tm.music_album_id = tAlbum.album_id "
                +"INNER JOIN tb_music_artist AS tMA "
                +"ON tMA.music_id = tm.music_id "
                +"INNER JOIN tb_artist AS tArtist "
                +"ON tMA.artist_id = tArtist.artist_id "
                +"LEFT JOIN tb_downloads AS tD ON tm.music_id = tD.music_id "
                +"LEFT JOIN tb_lista_downloads AS tbListD "
                +"ON tbListD.download_music_id = tm.music_id "
                +"WHERE  tbListD.download_music_id IS NOT NULL "
                +"OR tD.music_id IS NOT NULL "
                +"GROUP  BY tm.music_id "
                +"ORDER  BY tm.music_name ";
        return  sqlListaReproduccion;
    }
    public static final String QR_SELECT_DOWNLOAD_MUSICS_ARTIST_OFF(String idArtist){
        // Filters on one artist through tb_music_artist and keeps only downloaded tracks. There is
        // no grouping, so a track appears once per matching link row.
        String sqlListaReproducao= "SELECT tm.music_id AS music_id, "
                +"tm.music_name AS music_name, "
                +"tAlbum.album_name AS album_name, "
                +"tAlbum.album_photo  AS album_photo, "
                +"tAlbum.album_id AS albumId, "
                +"tArtist.artist_id   AS artistId, "
                +"tArtist.artist_name AS artist_name, "
                +"tArtist.artist_photo AS artist_photo "
                +"FROM tb_music AS tm "
                +"INNER JOIN tb_album AS tAlbum "
                +"ON tm.music_album_id = tAlbum.album_id "
                +"INNER JOIN tb_music_artist AS tMA "
                +"ON tMA.music_id = tm.music_id "
                +"INNER JOIN tb_artist AS tArtist "
                +"ON tMA.artist_id = tArtist.artist_id "
                +"INNER JOIN tb_downloads AS tD "
                +"ON tm.music_id = tD.music_id "
                +"WHERE  tArtist.artist_id = '"+idArtist+"' ORDER BY tm.music_name ASC";
        return  sqlListaReproducao;
    }
    //METODOS PARA RECUPERAR LAS CANCIONES EN LA LISTA DE DOWNLOADS
    public static final String QR_SELECT_ENQUEUED_DOWNLOADS(){
        // Lists every tb_lista_downloads entry with its track name, album cover and add_type_arg.
        // The inner joins drop entries whose track or album is not stored, and with no ORDER BY
        // the row order is not fixed.
        String sqlListaReproduccion= "SELECT tbListD.download_music_id, "
                +"tAlbum.album_photo, "
                +"tAlbum.album_id, "
                +"tm.music_name, "
                +"tbListD.add_type_arg "
                +"FROM tb_music AS tm "
                +"INNER JOIN tb_lista_downloads AS tbListD "
                +"ON tbListD.download_music_id = tm.music_id "
                +"INNER JOIN tb_album AS tAlbum "
                +"ON tm.music_album_id = tAlbum.album_id ";
        return  sqlListaReproduccion;
    }
    //RECUPERAR UN ELEMENTO DE LA LISTA DE DOWNLOADS
    public static final String QR_SELECT_ITEM_LISTA_DOWNLOADS(String id){
        // Returns all columns of the tb_lista_downloads row for one track, or nothing when the
        // track is not listed there.
        String sqlListaReproducao= "SELECT * FROM tb_lista_downloads WHERE download_music_id = '"+id+"'";
        return  sqlListaReproducao;
    }
    //RECUPERAR EL PRIMER ELEMENTO DE LA LISTA DE DOWNLOADS
    public static final String QR_SELECT_ITEM_LISTA_DOWNLOADS(){
        // Takes the row with the smallest id; an empty table yields no row.
        String sqlListaReproducao= "SELECT * FROM tb_lista_downloads ORDER BY id LIMIT 1 ";
        return  sqlListaReproducao;
    }

    //METODOS GENERALES PARA OBTENER LA INFORMACION DE UNA MUSICA
    public static  final String QR_SELECT_MUSIC(String musicId){
        //SELECT FROM `tb_music`
        String sqlSong= "SELECT tm.music_id AS music_id, tm.music_name AS music_name, "
               +"tm.music_album_id AS music_album_id "
               +"FROM tb_music AS tm WHERE tm.music_id = '"+musicId+"'";
        // Returns the track's id, name and album id with no join, so it works even for tracks
        // without artist links.
        return  sqlSong;
    }

    //METODOS GENERALES PARA OBTENER LAS CANCIONES DESCARGADAS DE UNA PLAYLIST
    public static  final String QR_SELECT_USER_PLAYLIST(String id){
        //SELECT FROM `tb_music`
        String sqlMusicPlaylist= "SELECT tm.music_id AS phonogramId, "
                +"tm.music_name AS name, "
                +"tAlbum.album_name AS albumName, "
                +"tAlbum.album_photo AS album_photo, "
                +"Group_concat(tArtist.artist_id) AS artistId, "
                +"tAlbum.album_id AS albumId, "
                +"CASE WHEN tD.music_id IS NULL THEN NULL ELSE 1 end AS baixado, "
                +"Group_concat(tArtist.artist_name) AS artistName "
                +"FROM tb_music AS tm "
                +"INNER JOIN tb_album AS tAlbum ON tm.music_album_id = tAlbum.album_id "
                +"INNER JOIN tb_music_artist AS tMA ON tMA.music_id = tm.music_id "
                +"INNER JOIN tb_artist AS tArtist ON tMA.artist_id = tArtist.artist_id "
                +"INNER JOIN tb_playlist_element AS tPL ON tm.music_id = tPL.music_id "
                +"INNER JOIN tb_downloads AS tD ON tm.music_id = tD.music_id "
                +"WHERE  tPL.playlist_id = '"+id+"' "
                +"GROUP  BY tm.music_id order by tm.id";
        // Only downloaded elements appear because tb_downloads is inner-joined, so baixado is
        // always 1. Rows are ordered by tm.id, not by playlist position as in the detailed offline
        // queries.
        return  sqlMusicPlaylist;
    }
    // Quita los acentos de la columna dentro del SQL para comparar sin acentos
    private static String replaceDBEntryForSearch(String sqlRow) {
        // Wraps the column in nested REPLACE calls: replaceDBAccents first adds 15 inner ones,
        // then these 12 outer ones fold á, ã, â, é, ê, í, ó, õ, ô, ú, ç and É to plain lowercase
        // letters. The result is an SQL expression meant to stand before LIKE. Plain uppercase
        // ASCII is left as is, since SQLite's LIKE already ignores ASCII case.
        return "REPLACE("+
                "REPLACE("+
                "REPLACE("+
                "REPLACE("+
                "REPLACE("+
                "REPLACE("+
                "REPLACE("+
                "REPLACE("+
                "REPLACE("+
                "REPLACE("+
                "REPLACE("+
                "REPLACE( "+
                replaceDBAccents(sqlRow)+", " +
                "'á','a'), " +
                "'ã','a'), " +
                "'â','a'), " +
                "'é','e'), " +
                "'ê','e'), " +
                "'í','i'),"+
                "'ó','o') ,"+
                "'õ','o') ,"+
                "'ô','o'),"+
                "'ú','u'), "+
                "'ç','c'), "+
                "'É','e') " ;
    }
    // Quita de la columna la cedilla mayuscula y las vocales acentuadas mas comunes que el termino
    // normaliza; SQLite no admite muchos mas REPLACE anidados (parser stack overflow)
    private static String replaceDBAccents(String sqlRow) {
        // The two strings are parallel: the character at each index of trimmedString is replaced
        // by the one at the same index of changedString, so both must keep the same length, 15.
        final String trimmedString = "àèìòùäëïöÁÀÍÓÚÇ";
        final String changedString = "aeiouaeioaaiouc";
        for (int i = 0; i < trimmedString.length(); i++) {
            // Each pass wraps the previous expression, so the first pair ends up innermost; after
            // two passes the text is REPLACE(REPLACE(col, 'à','a'), 'è','e').
            sqlRow = "REPLACE(" + sqlRow + ", '" + trimmedString.charAt(i) + "','" + changedString.charAt(i) + "')";
        }
        return sqlRow;
    }
    // Sustituye los caracteres acentuados del termino de busqueda
    public static String  replaceSQLParamForSearch(String busqueda) {
        // These are parallel strings, as in replaceDBAccents, each 32 characters long. Each index
        // maps one accented character to its plain letter while keeping case, so 'Ç' becomes 'C'
        // and 'é' becomes 'e'.
        final String trimmedString = "áàäéèëíìïóòöúùuÁÀÄÉÈËÍÌÏÓÒÖÚÙÜçÇ";
        final String changedString = "aaaeeeiiiooouuuAAAEEEIIIOOOUUUcC";
        for (int i = 0; i < trimmedString.length(); i++) {
            // String.replace swaps every occurrence of one character per pass, so "José Ávila"
            // becomes "Jose Avila".
            busqueda = busqueda.replace(trimmedString.charAt(i), changedString.charAt(i));
        }
        return  busqueda;
    }
    public static final String QR_SELECT_SEARCH_MUSIC_BY_TERM(String name) {
        // The term is folded, then lowercased, and its single quotes are doubled before it goes
        // into the LIKE pattern, so "D'Ávila" becomes '%d''avila%'. replaceDBEntryForSearch folds
        // the column side in SQL, so accented titles can match the plain term. Only downloaded
        // tracks are searched, grouped per track with comma-joined artists.
        String searchText =  replaceSQLParamForSearch(name);
        String sqlSong= "SELECT tm.music_id AS phonogramId, "
                +"tm.music_name AS name, "
                +"tAlbum.album_name AS albumName, "
                +"tAlbum.album_id AS album_id, "
                +"tAlbum.album_id AS albumId, "
                +"tAlbum.album_num_tracks AS numTracks, "
                +"tAlbum.album_photo AS albumCover, "
                +"Group_concat(tartist.artist_id) AS artist_id, "
                +"Group_concat(tartist.artist_id) AS artistId, "
                +"Group_concat(tartist.artist_name) AS artistName, "
                +"Group_concat(tartist.artist_photo) AS artist_photo, "
                +"CASE WHEN tD.music_id IS NULL THEN NULL ELSE 1  end AS baixado "
                +"FROM tb_music AS tm "
                +"INNER JOIN tb_album AS tAlbum "
                +"ON tm.music_album_id = tAlbum.album_id "
                +"INNER JOIN tb_music_artist AS tMA "
                +"ON tMA.music_id = tm.music_id "
                +"INNER JOIN tb_artist AS tArtist "
                +"ON tMA.artist_id = tArtist.artist_id "
                +"INNER JOIN tb_downloads AS tD "
                +"ON tm.music_id = tD.music_id "
                +"WHERE "+replaceDBEntryForSearch("tm.music_name") +" LIKE '%" + searchText.toLowerCase().replace("'", "''") + "%'"
                +"GROUP BY tm.music_id ORDER BY tm.music_name ";
        return  sqlSong;
    }
    public static  final String QR_SELECT_SEARCH_PLAYLIST_BY_TERM(String name){
        String sqlPlaylist ="";
        String searchText =  replaceSQLParamForSearch(name);
        // Searches playlist titles with the same folding on both sides. No downloads filter
        // applies, so any stored playlist with at least one element can match. idPhonograms lists
        // its element track ids joined by commas.
        sqlPlaylist="SELECT tp.playlist_id AS id, "
                +"tp.playlist_num_tracks AS numTracks, "
                +"playlist_title AS title, "
                +"playlist_covers AS covers, "
                +"playlist_total_time AS total_time, "
                +"GROUP_CONCAT(tpe.music_id) AS idPhonograms, "
                +"user_id AS user_id, "
                +"user_name AS user_first_name, "
                +"playlist_type "
                +"FROM tb_playlists AS tp "
                +"INNER JOIN tb_playlist_element AS tpe "
                +"ON tp.playlist_id = tpe.playlist_id "
                +"WHERE "+replaceDBEntryForSearch("tp.playlist_title")+" LIKE '%" + searchText.toLowerCase().replace("'", "''") + "%' "
                +"GROUP BY tp.playlist_id";
        return  sqlPlaylist;
    }
    public static  final String QR_SELECT_SEARCH_ALBUM_BY_TERM(String name){
        String searchText =  replaceSQLParamForSearch(name);
        // Both conditions sit inside one parenthesis: the album must have a downloaded track, and
        // its folded name must contain the term.
        String sqlAlbum="SELECT tAlbum.album_id AS albumId, "
                +"tAlbum.album_name AS albumName, "
                +"tAlbum.album_photo  AS albumCover, "
                +"tAlbum.album_num_tracks  AS numTracks, "
                +"tArtist.artist_id AS artist_id, "
                +"tArtist.artist_id AS artistId, "
                +"tArtist.artist_name AS artistName "
                +"FROM tb_album AS tAlbum "
                +"INNER JOIN tb_artist AS tArtist "
                +"ON tAlbum.album_artist_id = tArtist.artist_id "
                +"WHERE (tAlbum.album_id IN (SELECT DISTINCT tm.music_album_id "
                +"FROM tb_music AS tm "
                +"INNER JOIN tb_downloads AS tD "
                +"ON tm.music_id = tD.music_id) "
                +"AND "+replaceDBEntryForSearch("tAlbum.album_name")+" LIKE '%" + searchText.toLowerCase().replace("'", "''")+ "%') "
                +"ORDER BY tAlbum.album_name ";
        return  sqlAlbum;
    }

    public static  final String QR_SELECT_SEARCH_ARTIST_BY_TERM(String name){
        String searchText =  replaceSQLParamForSearch(name);
        // Artists qualify only if they are linked to a downloaded track and their folded name
        // contains the term; the results are sorted by name.
        String sqlArtist="SELECT tArtist.artist_id AS artistId, "
                +"tArtist.artist_name AS name, "
                +"tArtist.artist_photo AS picture "
                +"FROM tb_artist AS tArtist "
                +"WHERE (tArtist.artist_id IN"
                +"(SELECT DISTINCT tMa.artist_id "
                +"FROM tb_music_artist AS tMa "
                +"INNER JOIN tb_downloads AS tD "
                +"ON tMa.music_id = tD.music_id)"
                +" AND "+replaceDBEntryForSearch("tArtist.artist_name")+" LIKE '%" + searchText.toLowerCase().replace("'", "''") + "%') "
                +"ORDER BY tArtist.artist_name ASC";
        return  sqlArtist;
    }


    public static String QR_SELECT_ALL_COUNTRIES_RADIOS(){
        // DISTINCT collapses the per-city rows of tb_cities into one row per country and code
        // pair.
        String sql = "SELECT DISTINCT country, code_country FROM tb_cities ORDER BY country ASC";
        return  sql;
    }
    public static String QR_SELECT_COUNTRY_CODE_RADIOS(String codeCountry){
        // LIKE with no wildcard acts as an equality that ignores ASCII case on code_country, so
        // 'br' matches 'BR'.
        String sql = "SELECT DISTINCT country, code_country FROM tb_cities WHERE code_country LIKE '"+codeCountry+"' ORDER BY country ASC";
        return  sql;
    }

    public static String QR_SELECT_ALL_CITIES_RADIOS(String country){
        // Returns the distinct display entries for one country's cities, sorted by name_shown; the
        // country value is placed between double quotes as given.
        String sql = "SELECT DISTINCT name_shown, code_country, code_state, city, state FROM tb_cities WHERE country = \""+country+"\"  ORDER BY name_shown ASC";
        return  sql;
    }

    //QUERIE PARA RECUPERAR EL TIEMPO EFECTIVO DE REPRODUCCION
    public static final String QR_SELECT_ALL_TIEMPO_EFECTIVO()
    {
        // Gives one row per tb_dmca_fase_tres row, holding only the
        // tiempo_efectivo_de_reproduccion column.
        String sql = "SELECT tiempo_efectivo_de_reproduccion FROM tb_dmca_fase_tres";
        return sql;
    }

    //recuperar las playlist libres
    public static final String QR_SELECT_ALL_FREE_PLAYLIST()
    {
        // Returns all columns of every tb_free_playlist row, unsorted.
        String sql = "SELECT * FROM tb_free_playlist";
        return sql;
    }
    //recuperar informaciones da tabela DMCA
    public static final String QR_SELECT_ALL_TABLE_DMCA_FASE_TRES()
    {
        // Returns all columns of tb_dmca_fase_tres; the queries around it read single columns of
        // the same table.
        String sql = "SELECT * FROM tb_dmca_fase_tres";
        return sql;
    }

    public static String QR_SELECT_COUNTRY_CODE_RADIOS_BY_ORDER(String paisId){
        // Uses the same filter as QR_SELECT_COUNTRY_CODE_RADIOS but sorts by first_order instead
        // of by country name.
        return "SELECT DISTINCT country, code_country FROM tb_cities WHERE code_country LIKE '"+paisId+"' ORDER BY first_order ASC";
    }
    public static String QR_SELECT_ALL_COUNTRIES_RADIOS_BY_ORDER(){
        // Returns all distinct country and code pairs, sorted by first_order rather than by name.
        return "SELECT DISTINCT country, code_country FROM tb_cities ORDER BY first_order ASC";
    }

    public static final String QR_SELECT_LAST_ALBUM()
    {
        // Reads the album column from every tb_dmca_fase_tres row, so callers get one row per
        // table row.
        String sql = "SELECT album FROM tb_dmca_fase_tres";
        return sql;
    }
}
