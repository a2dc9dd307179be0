package com.draralor.imk.controller;

import android.text.TextUtils;

import bolts.Task;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.ListExecutionRequest;
import com.draralor.imk.model.Music;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.phonogramexecution.ExecutionItem;
import com.draralor.imk.utils.phonogramexecution.ExecutionListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handles database transactions to tb_lista_reproducao
 *
 */
public class ListExecutionMusic {


	/**
	 * Last request fully applied to the list.
	 */
	private ListExecutionRequest currentListExecReq;
	/**
	 * In-memory mirror of tb_lista_reproducao; list index equals the stored "position".
	 */
	private LinkedList<ListExecutionItemMusic> mListExecutionItemMusics;
	/**
	 * Most recent request waiting to be applied; null when none is pending.
	 */
	private ListExecutionRequest processingListExecReq;
	/**
	 * Completion of the task returned for processingListExecReq.
	 */
	private Task.TaskCompletionSource processingCompletion;
	/**
	 * Lets only one addToListExecution worker change the list at a time; tryLock makes the others
	 * return instead of waiting.
	 */
	Lock mLock = new ReentrantLock();
	private DataHelper dataHelper;

	public ListExecutionMusic(DataHelper dataHelper, boolean firstLoad) {
		this.dataHelper = dataHelper;
		dataBaseToMemory(firstLoad);
	}

	public synchronized void setProcessingListExecReq(ListExecutionRequest processingListExecReq) {
		this.processingListExecReq = processingListExecReq;
	}

	/**
	 * Synchronized para garantir que nao havera modificacoes paralelas na mesma requisicao
	 */
	public synchronized ListExecutionRequest getProcessingListExecReq() {
		return processingListExecReq;
	}

	public synchronized ListExecutionRequest getCurrentListExecReq() {
		return currentListExecReq;
	}

	public synchronized void setCurrentListExecReq(ListExecutionRequest currentListExecReq) {
		this.currentListExecReq = currentListExecReq;
	}

	/**
	 * Remove musicas da lista de reproducao
	 * Apaga tanto a referencia em memoria como em database
	 */
	public void clearListExecution() {
		mListExecutionItemMusics = new LinkedList<ListExecutionItemMusic>();
		dbClearListExec();
	}

	/**
	 * Adiciona musicas na lista de reproducao em uma thread separada
	 *
	 * @param position Posicao que a musica devera ficar na lista de reproducao
	 * @param request  Informacoes sobre a requisicao
	 * @return Retorna a lista de musicas que foram add
	 */
	public Task<ArrayList<ListExecutionItemMusic>> addToListExecution(final int position, final ListExecutionRequest request) {
		// The request is recorded as latest before the thread starts, so a worker that is already
		// running picks it up when it finishes. If the lock is busy, this thread only logs QUEUE,
		// and requests replaced before pickup are never applied. The task of a replaced request
		// completes as the request replacing it does (the worker's pickup replaces it too).
		final Task.TaskCompletionSource taskCompletionSource = Task.create();
		final Task.TaskCompletionSource replacedCompletion;

		synchronized (this) {
			replacedCompletion = processingCompletion;
			processingCompletion = taskCompletionSource;
			setProcessingListExecReq(request);
		}
		if (replacedCompletion != null) {
			taskCompletionSource.getTask().continueWith(task -> replacedCompletion.trySetResult(task.getResult()));
		}
		new Thread(() -> {
			if (mLock.tryLock()) {
				GeneralLog.d("ClaroM_Lock", "WIN: " + request);
				ControllerListExec.getInstance().saveInfos(
						request.getmMapMusicValues(), "0"
				);

				// Clearing happens before the availability check, so a clearing request with no
				// available items still empties the list.
				if (request.ismClearListExec()) {
					clearListExecution();
				}

				ArrayList<ExecutionItem> listExecutionItems = ExecutionListUtil.getAvailableExecutionItems(request.getmMapMusicValues());
				if (listExecutionItems.isEmpty()) {
					GeneralLog.i("fenroFen", "Nao ha mais musicas neste grupo com isAvailable=true.");
					taskCompletionSource.trySetResult(new ArrayList<ListExecutionItemMusic>());
					ListExecutionRequest pendingRequest;
					synchronized (ListExecutionMusic.this) {
						pendingRequest = processingListExecReq;
						if (pendingRequest == request) {
							processingListExecReq = null;
						}
					}
					// Every exit path must unlock, or later requests only queue.
					mLock.unlock();
					if (pendingRequest != request) {
						addToListExecution(position, pendingRequest);
					}
					return;
				}

				ArrayList<HashMap<String, String>> musicValues = new ArrayList<>();
				ArrayList<String> listPhonogramId = new ArrayList<>();
				for (ExecutionItem executionItem : listExecutionItems) {
					musicValues.add(executionItem.getExecutionItemValues());
					listPhonogramId.add(executionItem.getPhonogramId());
				}

				int positionShift = 0;
				// Example: args "id=5&firstPosition=3" become "id=5", with shift 3; the items then
				// get positions 3, 4, 5…
				String firstPositionStringValue = Util.getFromQueryString(request.getmAddContext().getAddTypeArgs(), "firstPosition");
				if (Util.isNotEmpty(firstPositionStringValue)) {
					// firstPosition vazio eh tratado como 0
					if (firstPositionStringValue.compareTo("") == 0) {
						firstPositionStringValue = "0";
					}
					// Remove firstPosition dos argumentos da requisicao
					String newAddTypeArgs = request.getmAddContext().getAddTypeArgs().replace("&firstPosition=" + firstPositionStringValue, "");
					request.getmAddContext().setAddTypeArgs(newAddTypeArgs);
					positionShift = Integer.valueOf(firstPositionStringValue);
				}

				ArrayList<ListExecutionItemMusic> musicToAdd = new ArrayList<>();
				for (int i = 0; i < listPhonogramId.size(); i++) {
					HashMap<String, String> mapValues = musicValues.get(i);
					// The index i still advances for unavailable items, so their position numbers
					// are skipped.
					if (!ExecutionListUtil.isAvailablePhonogram(mapValues)) {
						continue;
					}

					String phonogramId = Util._get(mapValues, Music.fieldsPhonogramId);
					String leftTime = Util._get(mapValues, Music.fieldsLeftTime);

					ListExecutionAddContext.AddTypeContext addTypeContext = request.getmAddContext().getAddTypeContext();
					// A non-null "playlistType" or "Id" in an item overrides the request's context
					// type or args (args become "id=<Id>").
					if (mapValues.containsKey("playlistType") && mapValues.get("playlistType") != null) {
						addTypeContext = ListExecutionAddContext.convertTypePlaylistToEnum(mapValues.get("playlistType"));
					}
					String addTypeArgs = request.getmAddContext().getAddTypeArgs();
					if (mapValues.containsKey("Id") && mapValues.get("Id") != null) {
						addTypeArgs = "id=" + mapValues.get("Id");
					}

					ListExecutionAddContext addContext = new ListExecutionAddContext(addTypeContext, addTypeArgs);
					if (Util.isNotEmpty(firstPositionStringValue)) {
						addContext.addArgPosition(String.valueOf(positionShift + i));
					}

					// Marca o primeiro item como iniciado quando tocado imediatamente
					if (i == 0 && request.getmAddModeType() == ListExecutionRequest.AddModeType.NOW) {
						addContext.addArgIsStarted();
					}

					ListExecutionItemMusic musicItem = new ListExecutionItemMusic(phonogramId, leftTime, addContext, false);
					musicToAdd.add(musicItem);
				}

				// Adiciono no local correto no array
				synchronized (ListExecutionMusic.this) {
					if (position == -1 || position > mListExecutionItemMusics.size()) {
						mListExecutionItemMusics.addAll(musicToAdd);
					} else {
						mListExecutionItemMusics.addAll(position, musicToAdd);
					}

					memoryToDataBase();
				}

				// The result is set before checking for a newer request, so this task completes
				// even if it is superseded.
				taskCompletionSource.trySetResult(musicToAdd);

				// Se outra requisicao chegou enquanto esta era processada, processa a mais recente
				ListExecutionRequest nextRequest = getProcessingListExecReq();
				if (nextRequest != request) {
					GeneralLog.d("ClaroM_Lock", "LOST: " + request);

					GeneralLog.d("ClaroM_Lock", "GAIN: " + nextRequest);
					mLock.unlock();

					addToListExecution(position, nextRequest);
				} else {
					GeneralLog.d("ClaroM_Lock", "PLAY: " + request);
					// Pending is cleared and current is set before unlocking, so other threads
					// never see both as null mid-switch.
					setProcessingListExecReq(null);
					setCurrentListExecReq(request);
					mLock.unlock();
				}
			} else {
				GeneralLog.d("ClaroM_Lock", "QUEUE: " + request);
			}
		}).start();

		return taskCompletionSource.getTask();
	}

	/**
	 * Adiciona uma musica no final da lista de reproducao
	 *
	 * @param mapValues Mapa de valores contendo informacoes da musica
	 * @param addContext    Informacoes de qual contexto sera adicionado a musica
	 */
	public synchronized void addMusicInEndList(HashMap<String, String> mapValues, ListExecutionAddContext addContext) {
		String phonogramId = Util._get(mapValues, Music.fieldsPhonogramId);
		String leftTime = Util._get(mapValues, Music.fieldsLeftTime);

		ListExecutionItemMusic musicItem = new ListExecutionItemMusic(phonogramId, leftTime, addContext);
		int position = mListExecutionItemMusics.size();
		mListExecutionItemMusics.add(position, musicItem);
		memoryToDataBase();
	}

	/**
	 * Adiciona as musicas ao final da lista em memoria
	 * e as insere na tb_lista_reproducao
	 *
	 * @param mListMusicValues Valores das musicas a adicionar
	 */
	public void saveMusicAfterRefresh(ArrayList<HashMap<String, String>> mListMusicValues) {
		// Appends only. New rows are inserted without rewriting the table, and their positions
		// continue from the current size.
		synchronized (ListExecutionMusic.this) {
			ArrayList<Map<String, String>> musicMapValues = new ArrayList<>();
			ListExecutionAddContext addContext = new ListExecutionAddContext(ListExecutionAddContext.AddTypeContext.UNKNOWN, "");

			for (HashMap<String, String> mapValues : mListMusicValues) {
				String phonogramId = Util._get(mapValues, Music.fieldsPhonogramId);
				String leftTime = Util._get(mapValues, Music.fieldsLeftTime);

				int position = mListExecutionItemMusics.size();
				LinkedHashMap<String, String> musicMapValue = new LinkedHashMap<>();
				musicMapValue.put("position", String.valueOf(position));
				musicMapValue.put("music_id", phonogramId);
				musicMapValue.put("is_radio_suggest", "0");
				musicMapValue.put("add_type", "0");
				musicMapValue.put("add_type_arg", "");

				musicMapValues.add(musicMapValue);

				ListExecutionItemMusic music = new ListExecutionItemMusic(phonogramId, leftTime, addContext);
				mListExecutionItemMusics.add(position, music);
			}

			dataHelper.insertInfoDirect(musicMapValues, "tb_lista_reproducao", false);
		}
	}

	/**
	 * Salva memoria para tb_lista_reproducao
	 */
	private void memoryToDataBase() {
		// Rewrites the whole table: delete, then insert positions renumbered 0..n-1. A null add
		// type is stored as 0.
		dbClearListExec();
		ArrayList<Map<String, String>> musicMapValues = new ArrayList<>();
		for (int i = 0; i < mListExecutionItemMusics.size(); i++) {
			LinkedHashMap<String, String> musicMapValue = new LinkedHashMap<>();
			musicMapValue.put("position", String.valueOf(i));
			musicMapValue.put("music_id", mListExecutionItemMusics.get(i).getMusicId());
			musicMapValue.put("is_radio_suggest", "0");
			ListExecutionAddContext.AddTypeContext typeContext = mListExecutionItemMusics.get(i).getAddContext().getAddTypeContext();
			musicMapValue.put("add_type", String.valueOf(typeContext != null ? typeContext.id : 0));
			musicMapValue.put("add_type_arg", mListExecutionItemMusics.get(i).getAddContext().getAddTypeArgs());

			musicMapValues.add(musicMapValue);
		}

		dataHelper.insertInfoDirect(musicMapValues, "tb_lista_reproducao", false);
	}

	/**
	 * Salva tb_lista_reproducao em memoria
	 *
	 * @param firstLoad Define se eh o primeiro carregamento da lista
	 */
	private void dataBaseToMemory(boolean firstLoad) {
		ArrayList<HashMap<String, String>> musicMapValues = dbGetListExecution();
		mListExecutionItemMusics = new LinkedList<>();

		String musicId;
		String leftTime;
		int addTypeId;
		String addTypeArgs;
		for (HashMap<String, String> musicMapValue : musicMapValues) {
			musicId = musicMapValue.get("music_id");
			leftTime = musicMapValue.get("leftTime");
			addTypeId = 0;
			// A missing or empty add_type becomes 0; a non-numeric value throws
			// NumberFormatException.
			if (!(musicMapValue.get("add_type") == null || musicMapValue.get("add_type").isEmpty())) {
				addTypeId = Integer.parseInt(musicMapValue.get("add_type"));
			}
			addTypeArgs = musicMapValue.get("add_type_arg");

			mListExecutionItemMusics.add(new ListExecutionItemMusic(musicId, leftTime, addTypeId, addTypeArgs));
		}
	}

	/**
	 * Verifica se uma musica tem ocorrencia na lista de reproducao
	 *
	 * @param id ID da musica a ser verificada
	 * @return Retorna se a musica encontra-se na lista de reproducao
	 */
	public boolean isMusicInListExec(String id) {
		return getFirstOccorrence(id) != null;
	}

	/**
	 * Retorna a primeira ocorrencia de um item da lista de reproducao
	 *
	 * @param id ID da musica a ser verificada
	 * @return Retorna a primeira ocorrencia de um item da lista de reproducao, ou null se nao houver
	 */
	public ListExecutionItemMusic getFirstOccorrence(String id) {
		Iterator<ListExecutionItemMusic> iterator = getAllOccorrence(id).iterator();
		return iterator.hasNext() ? iterator.next() : null;
	}

	/**
	 * Retorna a ultima ocorrencia de um item da lista de reproducao
	 *
	 * @param id ID da musica a ser verificada
	 * @return Retorna a ultima ocorrencia de um item da lista de reproducao
	 */
	public ListExecutionItemMusic getLastOccorrence(String id) {
		Iterable<ListExecutionItemMusic> musics = getAllOccorrence(id);
		ListExecutionItemMusic lastFrase = null;
		for (ListExecutionItemMusic music : musics) {
			lastFrase = music;
		}

		return lastFrase;
	}

	/**
	 * Retorna todas as ocorrencias da musica com o id informado
	 *
	 * @param id ID da musica
	 */
	public Iterable<ListExecutionItemMusic> getAllOccorrence(String id) {
		List<ListExecutionItemMusic> musics = new LinkedList<>();

		// Returns a new list, empty when the playlist is null or empty.
		if (mListExecutionItemMusics == null || mListExecutionItemMusics.isEmpty()) return musics;

		for (ListExecutionItemMusic music : mListExecutionItemMusics) {
			if (!TextUtils.equals(music.getMusicId(), id)) continue;

			musics.add(music);
		}

		return musics;
	}

	public ListExecutionItemMusic getListExecutionItemMusic(int index) {
		return validateAccessToData(index) ? mListExecutionItemMusics.get(index) : null;
	}

	/**
	 * Returns the live list; changes made through it are not written to the table.
	 */
	public LinkedList<ListExecutionItemMusic> getListExecutionItemMusic() {
		return mListExecutionItemMusics;
	}

	/**
	 * @return Retorna a quantidade de musicas na lista de reproducao
	 */
	public int sizeListExecution() {
		return mListExecutionItemMusics != null ? mListExecutionItemMusics.size() : 0;
	}

	/**
	 * Valida se a lista de reproducao pode ser acessada
	 *
	 * @param index Posicao do item na lista de reproducao
	 * @return Retorna se pode acessar a posicao do item na lista de reproducao
	 */
	private boolean validateAccessToData(int index) {
		return mListExecutionItemMusics != null && index >= 0 && mListExecutionItemMusics.size() > index;
	}

	/**
	 * Apaga itens da tb_lista_reproducao em database
	 */
	public void dbClearListExec() {
		dataHelper.deleteInfo("tb_lista_reproducao", "");
	}

	/**
	 * Move uma musica para outra posicao na lista de reproducao
	 *
	 * @param from Posicao de origem do item
	 * @param to   Posicao de destino do item
	 */
	public synchronized void move(int from, int to) {
		// Both indexes must already be in range; the item is removed first and then inserted at
		// "to".
		if (!validateAccessToData(from) || !validateAccessToData(to)) return;

		ListExecutionItemMusic tempMusicItem = mListExecutionItemMusics.remove(from);
		mListExecutionItemMusics.add(to, tempMusicItem);

		memoryToDataBase();
	}

	/**
	 * Remove uma musica da lista de reproducao
	 * Apaga tanto a referencia em memoria como em database
	 *
	 * @param position Posicao do item a remover
	 */
	public synchronized void remove(int position) {
		if (!validateAccessToData(position)) return;

		ListExecutionItemMusic musicItem = mListExecutionItemMusics.remove(position);
		memoryToDataBase();
	}

	public synchronized boolean isProcessing() {
		return this.processingListExecReq != null;
	}

	/**
	 * Obter a lista de reproducao salva em database
	 */
	public ArrayList<HashMap<String, String>> dbGetListExecution() {
		return dbGetListExecution(getDataHelper());
	}

	/**
	 * Obter a lista de reproducao salva em database
	 */
	public static ArrayList<HashMap<String, String>> dbGetListExecution(DataHelper dataHelper) {
		return dataHelper.dtSelectDefault(mQuery.QR_SELECT_LISTA_REPRODUCAO(null), false);
	}

	/**
	 * Obter a lista de reproducao offline salva em database
	 */
	public static ArrayList<HashMap<String, String>> dbGetOfflineListExecution(DataHelper dataHelper) {
		return dataHelper.dtSelectDefault(mQuery.QR_SELECT_LISTA_REPRODUCAO_OFFLINE(), false);
	}

	public boolean isEmpty() {
		return mListExecutionItemMusics == null || mListExecutionItemMusics.isEmpty();
	}

	public int getNextDownloadedPosition(int currentPosition) {
		// Returns the first row's position, so it relies on the query's row order; -1 if there are
		// no rows or the value does not parse.
		ArrayList<HashMap<String, String>> rowList = dataHelper.dtSelectDefault(mQuery.QR_SELECT_LISTA_REP_BY_GREATER_POSITION(currentPosition), false);
		for (HashMap<String, String> m : rowList) {
			return Util.toInt(m.get("position"), -1);
		}

		return -1;
	}

	public int getPrevDownloadedPosition(int currentPosition) {
		ArrayList<HashMap<String, String>> rowList = dataHelper.dtSelectDefault(mQuery.QR_SELECT_LISTA_REP_BY_SMALLER_POSITION(currentPosition), false);
		for (HashMap<String, String> m : rowList) {
			return Util.toInt(m.get("position"), -1);
		}

		return -1;
	}

	public boolean isDownloadedByPosition(int clickedSongOnPlaylist) {
		if (!validateAccessToData(clickedSongOnPlaylist)) {
			return false;
		}

		ListExecutionItemMusic item = mListExecutionItemMusics.get(clickedSongOnPlaylist);
		String phonogramId = item.getMusicId();
		// Counts as downloaded if any download row exists for the item's music id.
		ArrayList<HashMap<String, String>> rowList = dataHelper.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSIC(phonogramId), false);
		if (rowList != null && rowList.size() > 0) {
			return true;
		}

		return false;
	}

	public void setmListExecutionItemMusics(LinkedList<ListExecutionItemMusic> mListExecutionItemMusics) {
		this.mListExecutionItemMusics = mListExecutionItemMusics;
	}

	public DataHelper getDataHelper() {
		return dataHelper;
	}
}
