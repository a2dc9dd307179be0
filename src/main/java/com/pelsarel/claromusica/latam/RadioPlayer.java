package com.pelsarel.claromusica.latam;

import android.content.Context;
import android.util.Log;

import com.pelsarel.claromusica.latam.beans.Radio;
import com.pelsarel.claromusica.latam.helpers.StoreHelper;
import com.pelsarel.claromusica.latam.services.ContentRequest;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.services.SimpleRequest;
import com.pelsarel.claromusica.latam.services.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Radio padrao do aplicativo. Esta classe e responsavel por fazer a interface
 * entre o player e a radio.
 */
public class RadioPlayer {
	// A chamada para iniciar a radio foi chamada, mas ela ainda nao voltou com
	// a lista de musicas para tocar
	public static final int STATE_STARTING = 1;
	// A chamada para iniciar a radio foi feita e ja possui musicas para tocar
	// nela
	public static final int STATE_RUNNING = 2;
	// A chamada para iniciar a radio nao foi feita
	public static final int STATE_OFF = 0;
	// Ocorreu um erro ao iniciar a radio
	public static final int STATE_ERROR = 3;

	// Diz que a radio acabou de musicas, e nao temos mais musicas para tocar
	public static final String ERROR_NO_MORE_SUGGEST = "NO_MORE_SUGGEST";

	private Context c;
	// O estado atual da radio
	private int currentState = STATE_OFF;
	private Radio radio;
	// Fila de musicas que ainda nao estao com informacoes do servidor
	private ArrayList<String> phonogramNextQueue;
	// Fila de musicas que ja estao com informacoes do servidor
	private ArrayList<String> phonogramQueue;
	// Onde as informacoes das musicas estao
	private HashMap<String, HashMap<String, String>> phonogramsInfo;
	// Indice da musica atual e da proxima musica
	private int indexRadio = -1;
	private String currentSuggest = "";
	// Quantas musicas sao solicitadas por vez ao servidor.
	private int cacheSize = 5;
	private boolean isActive;

	public RadioPlayer(Context c, Radio radio) {
		this.c = c;
		this.radio = radio;
	}

	public String getRadioName() {
		return this.radio.get_radioName();
	}

	/**
	 * Iniciar a radio
	 * 
	 * @param userCallback
	 *            - Uma funcao que e chamada quando a radio for iniciada, e
	 *            retorna um boolean para diser se a radio foi iniciada com
	 *            sucesso agora
	 */
	public void startRadio(final ICallBack<Boolean> userCallback) {
		// Stays STARTING until the request answers. The callback then sets RUNNING or ERROR.
		this.currentState = STATE_STARTING;
		ICallBack<ArrayList<ArrayList<HashMap<String, String>>>> radioCallback = new ICallBack<ArrayList<ArrayList<HashMap<String, String>>>>() {

			@Override
			public void onCallBack(
					ArrayList<ArrayList<HashMap<String, String>>> t) {
				boolean startRadio;
				if (t == null) {
					startRadio = false;
				} else {
					// A null or empty result, or a first entry holding a "response" key, counts as
					// a failed start.
					startRadio = !t.isEmpty() && !t.get(0).isEmpty()
							&& !t.get(0).get(0).containsKey("response");
				}
				if (startRadio) {
					// Passando as informacoes da radio para as listas de
					// controle
					phonogramQueue = new ArrayList<String>();
					phonogramNextQueue = new ArrayList<String>();
					phonogramsInfo = new HashMap<String, HashMap<String, String>>();

					for (HashMap<String, String> music : t.get(0)) {
						String id = music.get("phonogramId");
						// Entries carrying more than the id are already playable. Id-only entries
						// wait in phonogramNextQueue to be fetched in batches.
						if (music.size() > 1) {
							phonogramQueue.add(id);
							parseMusicResult(music);
						} else {
							phonogramNextQueue.add(id);
						}
					}
					currentState = STATE_RUNNING;
				} else {
					currentState = STATE_ERROR;
				}
				userCallback.onCallBack(startRadio);
			}
		};
		String url = "";
		int idReq = 0;
		String ct = StoreHelper.getCountryCode(c);
		String id = radio.get_radioId() + "";
		// Type 1 is genre, 2 artist and 3 music-artist. Any other type sends an empty url with
		// request id 0.
		switch (radio.get_type()) {
		case 1:
			url = Request_URLs.REQUEST_URL_RADIO_GENRE(ct, id);
			idReq = 113;
			break;
		case 2:
			url = Request_URLs.REQUEST_URL_RADIO_ARTIST(ct, id);
			idReq = 112;
			break;
		case 3:
			url = Request_URLs.REQUEST_URL_RADIO_MUSIC_ARTIST(ct, id);
			idReq = 111;
			break;
		}

		new SimpleRequest(url, idReq, null, radioCallback, false, c)
				.executeOnExecutor(ContentRequest.exec);
	}

	/**
	 * Obter o id da proxima musica que ira tocar. So funciona com a radio
	 * ligada
	 */
	public String getNextMusicId() {
		// Reads one past the current index. This throws if startRadio has not filled the queue or
		// no next id exists.
		return phonogramQueue.get(indexRadio + 1);
	}

	/**
	 * Obter as informacoes da proxima musica (e ativar a proxima)
	 */
	public HashMap<String, String> nextSuggest() {
		// When nothing is left, returns a map holding only "error" set to NO_MORE_SUGGEST.
		// Otherwise returns the stored info of the new current track.
		HashMap<String, String> response = new HashMap<String, String>();
		if (!hasNextSuggest()) {
			response.put("error", ERROR_NO_MORE_SUGGEST);
		} else {
			// Replaces the info of the track being left with null. The track at index 0 keeps its
			// info.
			if (indexRadio > 0) {
				phonogramsInfo.put(currentSuggest, null);
			}
			currentSuggest = phonogramQueue.get(++indexRadio);

			response = phonogramsInfo.get(currentSuggest);
			// Fetches more when fewer than 3 tracks remain after this one. With 10 queued, this
			// starts at index 7 and repeats on every later call.
			if (indexRadio > phonogramQueue.size() - 4) {
				Log.v("fenroFenRadio", "Pedindo mais musicas");
				askMorePhonogram();
			}
		}
		return response;
	}

	/**
	 * Obter as informacoes da proxima musica (e ativar a proxima), entregando
	 * o resultado ao callback
	 */
	public void nextSuggest(ICallBack<HashMap<String, String>> callback) {
		callback.onCallBack(nextSuggest());
	}

	// Retorna o atual id
	public String getCurrentSuggestId() {
		return currentSuggest;
	}

	/**
	 * Verifica se a musica atual e de fato a musica que estamos esperando
	 */
	public boolean isNextSuggest(String phonogramId) {
		// Only matches while RUNNING. In any other state this is false.
		if (currentState == RadioPlayer.STATE_RUNNING) {
			return currentSuggest.equals(phonogramId);
		}
		return false;
	}

	private void askMorePhonogram() {
		// The ids leave phonogramNextQueue when they are requested, and return to it if the
		// request fails.
		final ArrayList<String> nextAskMusic = nextAskSuggest();
		phonogramNextQueue.removeAll(nextAskMusic);
		ICallBack<ArrayList<ArrayList<HashMap<String, String>>>> callback = new ICallBack<ArrayList<ArrayList<HashMap<String, String>>>>() {

			@Override
			public void onCallBack(
					ArrayList<ArrayList<HashMap<String, String>>> t) {
				if (t == null || t.isEmpty()) {
					phonogramNextQueue.addAll(0, nextAskMusic);
					return;
				}
				for (HashMap<String, String> musics : t.get(0)) {
					phonogramQueue.add(musics.get("phonogramId"));
					parseMusicResult(musics);
				}
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.putAll(Util.arrayToPost("phonogramIds", nextAskMusic));
		String url = Request_URLs.REQUEST_URL_RADIO_FETCH_INFO(StoreHelper
				.getCountryCode(c));
		// With no ids waiting, restartRadio is called, and it only logs.
		if(nextAskMusic.size() > 0){
			new SimpleRequest(url, 114,
					params, callback, false, c).executeOnExecutor(ContentRequest.exec);
		} else {
			restartRadio();
		}
	}

	private void parseMusicResult(HashMap<String, String> music) {
		phonogramsInfo.put(music.get("phonogramId"), music);
	}

	public boolean hasNextSuggest() {
		// With indexRadio at -1 and 3 ids queued, this stays true for three nextSuggest calls.
		return indexRadio + 1 < phonogramQueue.size();
	}

	private ArrayList<String> nextAskSuggest() {
		// Takes min(cacheSize, waiting). With 12 waiting it takes 5, with 3 waiting it takes 3.
		int i = (cacheSize <= phonogramNextQueue.size()) ? cacheSize
				: phonogramNextQueue.size();
		return new ArrayList<String>(phonogramNextQueue.subList(0, i));
	}

	// Obter o atual ID da radio sendo tocada
	public int getCurrentIdRadio() {
		// Returns -1 only while OFF. During STARTING or ERROR the radio id is still returned.
		if (currentState == RadioPlayer.STATE_OFF) {
			return -1;
		}
		return radio.get_radioId();
	}
	
	//Comando para reiniciar a radio atual
	private void restartRadio(){
		Log.v("fenroFenRadio", "Reiniciando radio. Acabaram as musicas.");
	}

	// Comando para desligar a radio
	public void releaseRadio() {
		// Only changes the state. The queues, index and track info are kept.
		currentState = RadioPlayer.STATE_OFF;
	}

	public int getCurrentState() {
		return currentState;
	}
}
