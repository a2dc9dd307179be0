/*
 * Records where a track was added from: an AddTypeContext category plus an argument string of
 * key=value pairs joined by "&". Static converters map an integer id or a playlist type string to
 * a category, falling back to UNKNOWN. The add* methods append to the argument string in place.
 */
package com.draralor.imk.model;

import com.draralor.imk.utils.Util;

public class ListExecutionAddContext {
	private AddTypeContext addTypeContext;
	private String addTypeArgs;
	
	// Argumentos de contexto 
	public final static String ARGS_IS_STARTED = "is_starter";
	public final static String ARGS_POSITION = "position";
		
	public AddTypeContext getAddTypeContext() {
		return addTypeContext;
	}

	public String getAddTypeArgs() {
		return addTypeArgs;
	}
	
	public void setAddTypeArgs(String addTypeArgs) {
		this.addTypeArgs = addTypeArgs;
	}

	/**
	 * The ids are not contiguous: 6 is unused, so convertIntToEnum(6) yields UNKNOWN.
	 */
	public enum AddTypeContext{
		UNKNOWN(0),
		RADIO_ARTIST(1),
		RADIO_GENRE(2), 
		PLAYLIST_SYSTEM(3),
		PLAYLIST_USER(4),
		PLAYLIST_FREE(5),
		PLAYLIST_PROMO(7),
		ALBUM(8);
		
		public int id;
		
		AddTypeContext(int id) {
			this.id = id;
		}
	}
	
	public ListExecutionAddContext(AddTypeContext addTypeContext,
			String addTypeArgs) {
		super();
		this.addTypeContext = addTypeContext;
		this.addTypeArgs = addTypeArgs;
	}
	
	public ListExecutionAddContext(int addTypeContextId, String addTypeArgs) {
		addTypeContext = convertIntToEnum(addTypeContextId);
		this.addTypeArgs = addTypeArgs;
	}

	/**
	 * Adiciona o argumento de inicializador
	 */
	public void addArgIsStarted(){		
		// Adds "&" only when existing arguments are present: "id=5" becomes "id=5&is_starter=1"
		// and an empty string becomes "is_starter=1".
		StringBuilder builderArgs = new StringBuilder(addTypeArgs);
		if (Util.isNotEmpty(addTypeArgs))
			builderArgs.append("&");
		
		addTypeArgs = builderArgs.append(ARGS_IS_STARTED).append("=1").toString();
	}
	
	public void addArgPosition(String position){
		StringBuilder builderArgs = new StringBuilder(addTypeArgs);
		if (Util.isNotEmpty(addTypeArgs))
			builderArgs.append("&");
		
		// The position is appended as given, with no encoding, so "3" added to "id=5" gives
		// "id=5&position=3".
		addTypeArgs = builderArgs.append(ARGS_POSITION).append("=").append(position).toString();
	}
	
	/**
	 * Convertir de enteiro para o tipo enumerator 
	 */
	public static AddTypeContext convertIntToEnum(int id){
		// Checks each constant's id in turn. UNKNOWN's 0 and any unmatched value fall through to
		// the final else.
		if(id == AddTypeContext.RADIO_ARTIST.id)
			return AddTypeContext.RADIO_ARTIST;
		else if(id == AddTypeContext.RADIO_GENRE.id)
			return AddTypeContext.RADIO_GENRE;
		else if(id == AddTypeContext.PLAYLIST_SYSTEM.id)
			return  AddTypeContext.PLAYLIST_SYSTEM;
		else if(id == AddTypeContext.PLAYLIST_USER.id)
			return AddTypeContext.PLAYLIST_USER;
		else if(id == AddTypeContext.PLAYLIST_FREE.id)
			return AddTypeContext.PLAYLIST_FREE;
		else if(id == AddTypeContext.PLAYLIST_PROMO.id)
			return AddTypeContext.PLAYLIST_PROMO;
		else if(id == AddTypeContext.ALBUM.id)
			return  AddTypeContext.ALBUM;
		else 
			return AddTypeContext.UNKNOWN;
	}
	
	public static AddTypeContext convertTypePlaylistToEnum(String typePlaylist){
		// The match is exact and case-sensitive, so "Promo" gives UNKNOWN. typePlaylist must not
		// be null, because a string switch dereferences it.
		switch (typePlaylist) {
		case "promo":
			return AddTypeContext.PLAYLIST_PROMO;
		case "free":
			return AddTypeContext.PLAYLIST_FREE;
		case "user":
			return AddTypeContext.PLAYLIST_USER;
		case "system":
			return AddTypeContext.PLAYLIST_SYSTEM;

		default:
			return AddTypeContext.UNKNOWN;
		}
	}	
}
