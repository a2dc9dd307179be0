/*
 * Holds the state of one track: id, type codes, byte range, played intervals and timing marks.
 * getStreamingURL builds the request URL from DownloadConfig, the "k=v&k=v" addTypeArgs and the
 * quality id, and can append a token. setTimePlayed collects [start, end] second pairs into
 * record, the map that IMKReports.saveStatistics reads. The timing getters subtract stored Long
 * timestamps, so their setters must run first, or unboxing a null throws NullPointerException.
 */
package com.jalterio.android.libimusicaplayer;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.utils.AkamaiToken;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Music implements MusicInfo, MusicMetrics{
	
	public static final int DOWNLOAD = 3;
	public static final int PRE_DOWNLOAD = 5;
	public static final int PLAY_INTERNET = 2;
  public static final int PLAY_STORAGE = 1;
  public static final int DOWNLOAD_NEXT = 4;
  public static final int SSL = 0;
  public static final int NO_SSL = 1;
  public static final String HIGH_QUALITY = "6";
  public static final String LOW_QUALITY = "10";
  
  

  /**
   * Negative sentinel ids for sources other than a catalogue track. isRadio compares the phonogram
   * id against MUSIC_RTSP_ID with equals.
   */
  public static final Long MUSIC_SAMPLE_ID = -100l;
  public static final Long MUSIC_RTSP_ID = -101l;
  public static final Long MUSIC_HLS_ID = -102l;
  public static final Long MUSIC_PODCAST = -103l;

  /* Network type */
  public static final int NETWORK_TYPE_NO_NETWORK = 0;
  public static final int NETWORK_TYPE_3G = 1;
  public static final int NETWORK_TYPE_4G = 2;
  public static final int NETWORK_TYPE_WIFI = 3;
  public static final int NETWORK_TYPE_2G = 4;
  public static final int NETWORK_TYPE_UNKNOWN = 99;

  /* tipo de play */
  public static final int PLAY = 0;
  
  /* tipo de consumo */
  public static final int STREAMING_TYPE_ONLINE = 1;
  public static final int STREAMING_TYPE_OFFLINE = 2;
  public static final int STREAMING_TYPE_CACHE = 3;

  /* tipo da playlist */
  public static final int ADD_TYPE_UNKNOWN = 0;
  public static final int ADD_TYPE_RADIO_ARTIST = 1;
  public static final int ADD_TYPE_RADIO_GENRE = 2;
  public static final int ADD_TYPE_PLAYLIST_SYSTEM = 3;
  public static final int ADD_TYPE_PLAYLIST_USER = 4;
  public static final int ADD_TYPE_PLAYLIST_FREE = 5;
  public static final int ADD_TYPE_PLAYLIST_PROMO = 7;
  public static final int ADD_TYPE_ALBUM = 8;

  public static final String KEY_TYPE_ID = "typeId";
	
	private Long phonogramId;
	private int type;
	private int streamingType;
	private int netType;
	private int addType = 0;
	/**
	 * Parsed by getAddTypeArg as '&'-separated key=value pairs. Defaults to empty, which yields ""
	 * for every key.
	 */
	private String addTypeArgs = "";
  private String idType;
	private int musicLength;
	private int currentSize;
	private int saveLocalType;
  private int currentBuffer;
	private String contentType;
	public int typeUrl = SSL;
	private int firstBytePos;
	private int lastBytePos;
	public boolean isCript = true;
	/**
	 * Value in HTTP Range form. The default "bytes=0-" means from the start, which isSeekable
	 * reports as false.
	 */
	public String rangeString = "bytes=0-";
	/**
	 * Set in the constructor, and used as the baseline for getStartDownloadTime and
	 * getTotalPlayTime.
	 */
	private Long initingTime;
	private Long startDownloadTime;
	private Long startPlayTime;
	private Long finishDownloadTime;
	private Long totalPlayTime;
	private Long processDiffAPITime;
	
	private DownloadConfig configs;
	
	/**
	 * Keys are 0, 1, 2… in commit order, and each value is a [startSec, endSec] pair.
	 */
	private Map<Integer, int[]> record = new HashMap<Integer, int[]>();
	/**
	 * The pair being filled: slot 0 comes from state 0, and slot 1 from state 1, which commits the
	 * pair.
	 */
	private int[] timePlayedKeep = new int[2];
	
	public Music(Long mId, DownloadConfig configs, int type) {
		this.phonogramId = mId;
		this.configs = configs;
		this.musicLength = 0;
		this.currentSize = 0;
	  initingTime = System.currentTimeMillis();
	  this.type = type;
	}
	
	/**
	 * Example: phonogram id 42 gives "imk_42.pwc".
	 */
	public String getFileName() {
		return "imk_" + this.phonogramId + ".pwc";
	}
	
	public int getNetType() {
		return netType;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	public int getCurrentSize() {
		return currentSize;
	}
	
	public int getTotalSize() {
		return musicLength;
	}

	public void setTotalSize(int musicLength) {
		this.musicLength = musicLength;
	}
	
	public void setSaveLocalType(int saveLocalType) {
		this.saveLocalType = saveLocalType;
	}

	public void setCurrentSize(int currentPos) {
		this.currentSize = currentPos;
	}

  public int getCurrentBuffer() {
    return currentBuffer;
  }
  public void  setCurrentBuffer(int currentBuffer) {
    this.currentBuffer = currentBuffer;
  }
	
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	/**
	 * isPreview is "1" only without new experience, without permission, and for an add type that
	 * is neither free nor promo playlist. A typeId arg takes priority over idType, and a null or
	 * empty idType falls back to LOW_QUALITY ("10").
	 */
	private String getStreamingURLAkamai() {
		String isPreview = "0"; 
		boolean newExperience = this.configs.getNewExperience();
		if(!newExperience && !configs.hasPermission() && (addType!=ADD_TYPE_PLAYLIST_FREE) && 
				(addType!=ADD_TYPE_PLAYLIST_PROMO)){
			isPreview = "1";	
		}
		
		String streamingURL = "";
    String typeIdVal = getAddTypeArg(KEY_TYPE_ID);
		if(!typeIdVal.isEmpty()){
			streamingURL = configs.getStreamingEndPoint() + "/api/musicStreaming/playTrackCdn?phonogramId="+
					getPhonogramId() + "&token_wap="+ configs.getTokenWap() + "&" + KEY_TYPE_ID + "=" + typeIdVal +
					"&isPreview=" + isPreview + "&appId=" + configs.getAppId();
		} else {
      String idType = getIdType();
      if (idType == null || idType.isEmpty()) {
        idType = LOW_QUALITY;
      }
      streamingURL = configs.getStreamingEndPoint() + "/api/musicStreaming/playTrackCdn?phonogramId="+
      getPhonogramId() + "&token_wap="+ configs.getTokenWap() + "&" + KEY_TYPE_ID + "=" + idType +
      "&isPreview=" + isPreview + "&appId=" + configs.getAppId();
		}
		
		if(newExperience) {
			streamingURL+= "&appVersion="+configs.getAppVersion();
		}
		
		// The second clause covers the first, so playlistId is added whenever permission is
		// missing or the add type is promo. A missing "id" arg adds an empty value.
		if((!configs.hasPermission() && addType==ADD_TYPE_PLAYLIST_SYSTEM) || 
				!configs.hasPermission() || addType == ADD_TYPE_PLAYLIST_PROMO) {
			streamingURL += "&playlistId="+getAddTypeArg("id");	
		}
		
		GeneralLog.d("AUDIO: " + streamingURL);
    return streamingURL; 
	}
	
	@Override
	public Long getPhonogramId() {
		return phonogramId;
	}
	
	public void setPhonogramId(Long mId) {
		this.phonogramId = mId;
	}

	@Override
	public int getType() {
		return this.type;
	}
	
	public int getStreamingType() {
		return streamingType;
	}

	public void setStreamingType(int streamingType) {
		this.streamingType = streamingType;
	}
	
	public boolean isCache() {
		// True for PLAY_INTERNET, DOWNLOAD_NEXT and PRE_DOWNLOAD, and false for DOWNLOAD and
		// PLAY_STORAGE.
		return type==PLAY_INTERNET || type==DOWNLOAD_NEXT || type==PRE_DOWNLOAD;
	}

	public void increaseSize(int i) {
		this.currentSize+=i;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Null or empty resets to "bytes=0-". Group 1 of the regex is the first run of digits, so
	 * "bytes=500-999" sets firstBytePos to 500 and leaves lastBytePos untouched. A range with no
	 * digits logs NumberFormatException and keeps the old value.
	 */
	public void setRange(String range) {
		if(range!=null && !range.isEmpty()) {
			this.rangeString = range;
		} else {
			this.rangeString = "bytes=0-";
		}
		
		Pattern p = Pattern.compile("[\\D]*([0-9]*)[\\D]*([0-9]*)");
    Matcher m = p.matcher(rangeString);
    m.find();
    try {
    	this.firstBytePos = Integer.parseInt(m.group(1));
    }catch (NumberFormatException ex) {
    	GeneralLog.e(ex);
    }
	}
	
	public int getFirstBytePos() {
	  return this.firstBytePos;
	}
	public void setFirstBytePos(int pos) {
		this.firstBytePos = pos;
	}
	
	public int getLastBytePos() {
	  return this.lastBytePos;
	}
	
	public void setLastBytePos(int pos) {
		this.lastBytePos = pos;
	}

	public boolean isRadio() {
		return this.phonogramId.equals(MUSIC_RTSP_ID);
	}
	
	/**
	 * Seekable means the first number in the range is non-zero: "bytes=1024-" gives true and
	 * "bytes=0-" gives false. A range with no digits makes parseInt throw here.
	 */
	public boolean isSeekable() {
	  Pattern p = Pattern.compile("[\\D]*([0-9]*)[\\D]*([0-9]*)");
	  Matcher m = p.matcher(rangeString);
	  m.find();
    return Integer.parseInt(m.group(1))!=0;
	}
	
	public void setAddType(int addType) {
		this.addType = addType;
	}
	
	@Override
	public int getAddType() {
		return this.addType;
	}
	
	public void setAddTypeArgs(String addTypeArgs) {
		this.addTypeArgs = addTypeArgs;
	}
	
	@Override
	public String getAddTypeArgs() {
		return addTypeArgs;
	}
	
	/**
	 * Example: "id=12&is_starter=1" with key "id" returns "12". A pair without a value, such as
	 * "id=", is ignored, and a missing key returns "".
	 */
	@Override
	public String getAddTypeArg(String key) {
		Map<String, String> info = new HashMap<String, String>();
		if(addTypeArgs!=null && !addTypeArgs.isEmpty()){
			for(String p:addTypeArgs.split("&")) {
				String k = p.split("=")[0];
				if(p.split("=").length > 1){
					info.put(k, p.split("=")[1]); 
				}
			}
		}
		if(info.containsKey(key)) {
			return info.get(key);
		} else {
			return "";
		}
		
	}

	public DownloadConfig getConfigs() {
		return configs;
	}

	public String getUserAgent() {
		return configs.getUserAgent();
	}

	public Map<Integer, int[]> getRecord() {
		return record;
	}
	
	public boolean hasPermission() {
		return this.configs.hasPermission();
	}
	
	/**
	 * Milliseconds become whole seconds by integer division, so 2500 gives 2. state must be 0 or
	 * 1, or the array index throws. Example: (5000,0) then (42000,1) stores {0:[5,42]}. A fresh
	 * array follows each commit so the stored pair is not overwritten.
	 */
	public void setTimePlayed(int timePlayed, int state) {
		timePlayedKeep[state] = timePlayed/1000;
		if(state == 1) {
			this.record.put(this.record.size(), timePlayedKeep);
			timePlayedKeep = new int[2];
		}
	}

	public String getDeviceId() {
	  if (configs != null) {
	    return configs.getDeviceId();
	  } else {
	    return "Error getting deviceId";
	  }
	}
	
  public String getTokenWap() {
    if (configs != null) {
      return configs.getTokenWap();
    } else {
      return null;
    }
  }
  
  /**
   * With token streaming on, it appends a token generated for the playTrackCdn path with a
   * trailing wildcard. If generation throws, the URL is returned without the token.
   */
  public String getStreamingURL() {
  	String st = getStreamingURLAkamai();
  	if(configs.useTokenForStreaming()) {
  	  try {
	  		String t = AkamaiToken.generateToken("/api/musicStreaming/playTrackCdn?phonogramId="+getPhonogramId()+"*");
	  		st+="&"+t;
  	  } catch (Exception e) {
  	  }
  	}
  	return st;
  }

  public String getIdType() {
    return idType;
  }

  public void setIdType(String idType) {
    this.idType = idType;
  }

  /**
   * Indica o momento exato em que foi begin o processo de requisicao de uma musica.
   * Ou seja, este parametro deve ser setado logo ao inicio do processo de requisicao da musica
   * @param start Starting time
   */
  public void setStartDownloadTime(Long start) {
  	this.startDownloadTime = start;
  }

	@Override
	public Long getStartDownloadTime() {
		// Measured from object construction, not from any earlier request.
		return startDownloadTime-initingTime;
	}
  
	/**
	 * Indica o momento em que o play foi iniciado
	 * @param start
	 */
	public void setStartPlayTime(Long start) {
		this.startPlayTime = start;	
	}
	
  /**
   * Obtem a latencia estimada de uma musica:
   * 
   * T = ((finishDownload - startDownload) - processoDiffApi) / 2
   */
	@Override
	public Long getLatencyDownloadTime() {
		/* safeTime eh o tempo entre o inicio e o fim do download */
		Long safeTime = this.finishDownloadTime - this.startDownloadTime;
		
		/* retiramos do tempo o processDiffAPITime */ 
		Long diffLatencyTime = safeTime - this.processDiffAPITime;
		// Integer division. Example: start 1000, finish 1900, processDiff 100 gives (900 - 100) /
		// 2 = 400.
		return diffLatencyTime/2l;
	}
	
  /**
   * Indica o momento em que o download foi finalizado
   */
  public void setFinishDownloadTime(Long finish) {
    this.finishDownloadTime = finish;
  }
  
  /**
   * Obtem a duracao do download (finishDownload - startDownload)
   */
	@Override
	public Long getFinishDownloadTime() {
		return this.finishDownloadTime-this.startDownloadTime;
	}
	

  /**
   * Define o tempo gasto para realizar emissao de requisicao do usuario
   * @param process
   */
  public void setProcessDiffAPITime(Long process) {
    this.processDiffAPITime = process;
    
  }

	@Override
	public Long getProcessDiffAPIDownloadTime() {
		return processDiffAPITime;
	}


  /**
  * Tempo total final do play
  * @param finish
  */
	public void setTotalPlayTime(Long finish) {
		this.totalPlayTime = finish;
	}

	@Override
	public Long getTotalPlayTime() {
		// Measured from object construction, so it includes the download time as well as the play
		// time.
		return this.totalPlayTime-this.initingTime;
	}

	@Override
	public Long getStartPlayTime() {
		// The gap between finishing the download and starting play. Example: finish 2000 and play
		// 2300 give 300.
		return startPlayTime-finishDownloadTime ;
	}



}
