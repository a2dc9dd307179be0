package com.jalterio.android.libimusicaplayer;

import com.alrarix.common.utils.GeneralLog;

import java.util.HashMap;

/**
 * One row of IMK_REPORTS, a streaming record filled by ReportRegisterDAO.cursorToRegister.
 */
public class ReportRegister {
	private int id;
	private Long phonogramId;
	private String streamingDate;
	private int streamingDuration;
	private int netType;
	private int streamingType;
	private int addType;
	private HashMap<String, String> addTypeArgs;
	
	/**
	 * Parses "a=1&b=2" into {a=1, b=2}. Null or empty input gives an empty map, a repeated key
	 * keeps its last value, and "k=x=y" keeps only "x".
	 */
	private HashMap<String, String> getQueryMap(String query) {
	    HashMap<String, String> map = new HashMap<String, String>();
	    if (query!=null&&!query.isEmpty()){
		    String[] params = query.split("&");
		    for (String param : params) {
		    	if (param.isEmpty())
		    		GeneralLog.w("ClaromusicaLib","Parametro nao reconhecido para envio de metricas:"+query);
		    	else{
		    		String[] pairs=param.split("=");
		    		// A piece made only of "=" splits into an empty array, so it is skipped with a
		    		// warning.
		    		if (pairs!=null&&pairs.length>=1){
		    			String name = pairs[0];
		    			String value = "";
		    			// "b" with no "=" is stored as b = "" after a warning.
		    			if (pairs.length>1)
		    				value = param.split("=")[1];
		    			else
		    				GeneralLog.w("ClaromusicaLib","Parametro nao reconhecido para envio de metricas:"+query);
		    			map.put(name, value);
		    		}
		    		else
		    			GeneralLog.w("ClaromusicaLib","Parametro nao reconhecido para envio de metricas:"+query);

		    	}
		    }

	    }
	    return map;
	}
	
	/**
	 * @return Tipo de adicao
	 */
	public int getAddType() {
		return addType;
	}
	public String getAddTypeArg(String key) {
		// A missing key gives "". setAddTypeArgs must run first, since addTypeArgs is null until
		// then.
		return addTypeArgs.containsKey(key)?addTypeArgs.get(key):"";
	}

	/**
	 * @return Id do registro
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return Tipo de conexao
	 */
	public int getNetType() {
		return netType;
	}

	/**
	 * @return Id do Fonograma
	 */
	public Long getPhonogramId() {
		return phonogramId;
	}

	/**
	 * @return Data/Hora que foi feito o registro do streaming
	 */
	public String getStreamingDate() {
		return streamingDate;
	}
	/**
	 * @return Duracao do streaming
	 */
	public int getStreamingDuration() {
		return streamingDuration;
	}
	/**
	 * @return Tipo de streaming
	 */
	public int getStreamingType() {
		return streamingType;
	}

	/**
	 * @param addType the addType to set
	 */
	public void setAddType(int addType) {
		this.addType = addType;
	}

	/**
	 * @param addTypeArgs the addTypeArgs to set
	 */
	public void setAddTypeArgs(String addTypeArgs) {
		this.addTypeArgs = getQueryMap(addTypeArgs);
	}
	
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param netType the netType to set
	 */
	public void setNetType(int netType) {
		this.netType = netType;
	}

	/**
	 * @param phonogramId the phonogramId to set
	 */
	public void setPhonogramId(Long phonogramId) {
		this.phonogramId = phonogramId;
	}

	/**
	 * @param streamingDate the streamingDate to set
	 */
	public void setStreamingDate(String streamingDate) {
		this.streamingDate = streamingDate;
	}

	/**
	 * @param streamingDuration the streamingDuration to set
	 */
	public void setStreamingDuration(int streamingDuration) {
		this.streamingDuration = streamingDuration;
	}

	/**
	 * @param streamingType the streamingType to set
	 */
	public void setStreamingType(int streamingType) {
		this.streamingType = streamingType;
	}
}
