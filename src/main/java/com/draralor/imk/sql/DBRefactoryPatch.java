/*
 * Moves data from older tables whose names start with tb_ into a new schema: albums, artists,
 * music, the link tables between them, the play queue, playlists and downloads. Foreign-key
 * enforcement is turned off before the copy and back on at the end. Nearly every statement goes
 * through trySQL, so one failed CREATE or INSERT is printed and the later steps still run.
 * Download rows come from two sources in turn: parsed add_type_arg strings in tb_lista_downloads,
 * then the rows of tb_playlist_element.
 */
package com.draralor.imk.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;

public class DBRefactoryPatch
{
	/**
	 * While this is false, doPatch runs every step; when true, doPatch does nothing.
	 */
	private static boolean test = false;
	
	/**
	 * Runs one statement and prints any exception instead of throwing it, so the caller goes on to
	 * the next statement.
	 */
	private static void trySQL(SQLiteDatabase db, String sql)
	{
		try
		{
			if (!(db instanceof SQLiteDatabase))
			    db.execSQL(sql);
			else
				SQLiteInstrumentation.execSQL(db, sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
		
	public static void doPatch(SQLiteDatabase db)
	{
		if (!test)
		{
			trySQL(db,"PRAGMA foreign_keys = 0");
			
			// album
			trySQL(db,"CREATE TABLE album (album_id integer PRIMARY KEY UNIQUE, album_name TEXT, album_image_url TEXT, album_num_tracks TEXT)");
			// The CAST turns the old id into an integer for the integer primary key. If any
			// album_id appears twice, SQLite's default conflict handling aborts the whole INSERT
			// ... SELECT, so the album table stays empty.
			trySQL(db,"INSERT INTO album select CAST(album_id as integer) as album_id, album_name, album_photo, album_num_tracks from tb_album");
	
			// artist
			trySQL(db,"CREATE TABLE artist (artist_id integer PRIMARY KEY UNIQUE, artist_name TEXT, artist_image_url TEXT)");
			trySQL(db,"INSERT INTO artist select CAST(artist_id as integer), artist_name, artist_photo from tb_artist");
	
			// album_artist
			trySQL(db,"CREATE TABLE album_artist (artist_id integer, album_id integer, PRIMARY KEY (artist_id, album_id))");
			// Each tb_album row gives exactly one artist link, through its album_artist_id column.
			trySQL(db,"INSERT INTO album_artist select CAST(album_artist_id as integer), CAST(album_id as integer) from tb_album");
	
			//music
			trySQL(db,"CREATE TABLE music (music_id INTEGER PRIMARY KEY, music_name TEXT, music_time INTEGER DEFAULT 0, music_album_id INTEGER)");
			trySQL(db,"INSERT INTO music select CAST(music_id as integer), music_name, music_time, music_album_id from tb_music");
	
			// artist_music
			trySQL(db,"CREATE TABLE artist_music (artist_id integer, music_id integer, PRIMARY KEY (artist_id, music_id))");
			// As with albums, each track is linked only to the single artist in its
			// music_artist_id column.
			trySQL(db,"INSERT INTO artist_music select CAST(music_artist_id as integer), CAST(music_id as integer) from tb_music");
	
			
			// lista_reproducao
			trySQL(db,"CREATE TABLE lista_reproducao (music_id integer, position integer, PRIMARY KEY (music_id, position))");
			trySQL(db,"INSERT INTO lista_reproducao select CAST(music_id as integer), CAST(position as integer) from tb_lista_reproducao");
			
			// Playlist
			trySQL(db,"CREATE TABLE playlist (playlist_id INTEGER PRIMARY KEY, playlist_title TEXT, playlist_num_tracks INTEGER, playlist_total_time INTEGER, playlist_description TEXT, playlist_url_cover TEXT, playlist_user_id INTEGER, playlist_user_name TEXT, playlist_type INTEGER)");						
	
			// Download
			trySQL(db,"CREATE TABLE download (download_music_id INTEGER PRIMARY KEY, download_status INTEGER, download_ordem INTEGER)");
			// The key (playlist_id, download_music_id) allows one row per track in each playlist;
			// a second insert of the same pair fails and trySQL prints it.
			trySQL(db,"CREATE TABLE playlist_download (playlist_id integer, download_music_id integer, position integer, PRIMARY KEY (playlist_id, download_music_id))");
			
			// Atualizando as tabelas download e playlist_download
			ArrayList<String> lista_downloads = new ArrayList<>();
			ArrayList<String> lista_playlists = new ArrayList<>();
			
			Cursor c;
			if (!(db instanceof SQLiteDatabase))
				c = db.rawQuery("SELECT download_music_id, add_type_arg FROM tb_lista_downloads", null);
			else
				c = SQLiteInstrumentation.rawQuery(db, "SELECT download_music_id, add_type_arg FROM tb_lista_downloads", null);
			c.moveToFirst();
			// On an empty table getCount is 0, so no row is read.
			for(int i=0; i<c.getCount(); i++)
			{
				// The loop index i becomes download_ordem, so a row skipped by a parse error still
				// uses up its number: the row after it at index 2 is stored with order 2.
				int music_id = c.getInt(0);			
				// add_type_arg needs at least two key=value pairs: "a=12&b=3" gives playlist 12,
				// position 3. A null or shorter value is printed and the row is skipped.
				try
				{
					String[] params = c.getString(1).split("&");
					String[] playlist_key = params[0].split("=");
					String[] position_key = params[1].split("=");
		
					lista_downloads.add(position_key[1]);
					lista_playlists.add(playlist_key[1]);
					
					//INSERE DADOS NA TABELA DE DOWNLOAD, antes tabela Lista_Downloads
					trySQL(db,"INSERT INTO download (download_music_id, download_status, download_ordem) VALUES ("+music_id+", 1, "+i+");");
					
					//INSERE DADOS NA TABELA playlist_download 
					trySQL(db,"INSERT INTO playlist_download (playlist_id, download_music_id, position) VALUES ("+playlist_key[1]+", "+music_id+", "+position_key[1]+")");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// This call sits outside the try, so the cursor moves on even when a row fails to
				// parse.
				c.moveToNext();
			}
			c.close();
			
			//INSERE DADOS NA TABELA DE DOWNLOAD, antes tabela Element_Playlist
			if (!(db instanceof SQLiteDatabase))
				c = db.rawQuery("SELECT music_id, playlist_id, position FROM tb_playlist_element;", null);
			else
				c = SQLiteInstrumentation.rawQuery(db,"SELECT music_id, playlist_id, position FROM tb_playlist_element;", null);
			
			c.moveToFirst();
			// i starts again at 0, so these download_ordem values overlap those of the first loop.
			// If a track is already in download, its second insert breaks the primary key, and the
			// row from the first loop is kept.
			for(int i=0; i<c.getCount(); i++)
			{
				int music_id = c.getInt(0);			
				int playlist_key = c.getInt(1);
				int position_key = c.getInt(2);
				
				//INSERE DADOS NA TABELA DOWNLOAD 
				trySQL(db,"INSERT INTO download (download_music_id, download_status, download_ordem) VALUES ("+music_id+", 1, "+i+")");
				
				//INSERE DADOS NA TABELA playlist_download
				trySQL(db,"INSERT INTO playlist_download (playlist_id, download_music_id, position) VALUES ("+playlist_key+", "+music_id+", "+position_key+")");
				c.moveToNext();
			}					
			c.close();
			
			// Turns foreign keys back on only after all rows are copied.
			if (!(db instanceof SQLiteDatabase))
			    db.execSQL("PRAGMA foreign_keys = 1");
			else
				SQLiteInstrumentation.execSQL(db,"PRAGMA foreign_keys = 1");
		}
	}	
}
