/*
 * Holds one queued track: its music id, the ListExecutionAddContext it came from, an optional
 * album cover and album id, the remaining-time text and a radio-suggestion flag. The constructor
 * overloads differ only in which of these they set. The ones taking an int context id build the
 * context through its int constructor, which maps the id with convertIntToEnum. Constructors pass
 * leftTime through getValidLeftTime, while setLeftTime stores it unchanged.
 */
package com.draralor.imk.model;

public class ListExecutionItemMusic {
	private String musicId;
	private ListExecutionAddContext addContext;
	private String albumCover;
	
	private String albumId;

	/**
	 * Kept by the constructors that take no leftTime argument.
	 */
	private String leftTime = "00:00";
	
	/**
	 * Stays false unless one of the two boolean constructors sets it.
	 */
	private boolean mIsRadioSuggest;

	public ListExecutionItemMusic(String musicId,
								  int addTypeContext,
								  String addTypeArgs) {
		super();
		this.musicId = musicId;
		// The int is mapped by convertIntToEnum, so 2 gives RADIO_GENRE and 6 gives UNKNOWN.
		this.addContext = new ListExecutionAddContext(addTypeContext, addTypeArgs);
	}
	
	public ListExecutionItemMusic(String musicId, ListExecutionAddContext addContext){
		super();
		this.musicId = musicId;
		this.addContext = addContext;
	}

	public ListExecutionItemMusic(String musicId, String leftTime,
								  int addTypeContext,
								  String addTypeArgs) {
		super();
		this.musicId = musicId;
		this.leftTime = getValidLeftTime(leftTime);
		this.addContext = new ListExecutionAddContext(addTypeContext, addTypeArgs);
	}
	
	public ListExecutionItemMusic(String musicId, String leftTime, ListExecutionAddContext addContext){
		super();
		this.musicId = musicId;
		this.leftTime = getValidLeftTime(leftTime);
		this.addContext = addContext;
	}

	/**
	 * The albumIdCover argument is stored in albumCover; albumId is left unset.
	 */
	public ListExecutionItemMusic(String musicId, ListExecutionAddContext addContext,String albumIdCover){
		super();
		this.musicId = musicId;
		this.addContext = addContext;
		this.albumCover=albumIdCover;
	}

	public ListExecutionItemMusic(String musicId, String leftTime, ListExecutionAddContext addContext,String albumIdCover){
		super();
		this.musicId = musicId;
		this.leftTime = getValidLeftTime(leftTime);
		this.addContext = addContext;
		this.albumCover=albumIdCover;
	}

	public ListExecutionItemMusic(String musicId,
								  ListExecutionAddContext addContext,
								  boolean isRadioSuggest){
		super();
		this.musicId = musicId;
		this.addContext = addContext;
		this.mIsRadioSuggest = isRadioSuggest;
	}
	
	public ListExecutionItemMusic(String musicId, String leftTime, ListExecutionAddContext addContext, boolean isRadioSuggest){
		super();
		this.musicId = musicId;
		this.leftTime = getValidLeftTime(leftTime);
		this.addContext = addContext;
		this.mIsRadioSuggest = isRadioSuggest;
	}

	/**
	 * Null or "" becomes "00:00"; any other text, such as "03:15", is kept as is.
	 */
	private String getValidLeftTime(String leftTime) {
		if(leftTime==null||leftTime.isEmpty()){
			return "00:00";
		}
		return leftTime;
	}
	
	public String getMusicId() {
		return musicId;
	}

	public ListExecutionAddContext getAddContext() {
		return addContext;
	}

	public void setAddContext(ListExecutionAddContext addContext) {
		this.addContext = addContext;
	}

	public String getAlbumCover() {
		return albumCover;
	}

	public void setAlbumCover(String albumCover) {
		this.albumCover = albumCover;
	}


	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	
	/**
	 * Returns only the music id, so any list or log that prints the item shows the bare id.
	 */
	@Override
	public String toString() {
		return musicId;
	}

	public String getLeftTime() {
		return leftTime;
	}

	/**
	 * Unlike the constructors, this stores null or an empty string unchanged.
	 */
	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}
}
