package com.jalterio.android.libimusicaplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrarix.common.utils.GeneralLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Esta classe e responsavel por capturar os fluxos do download e MusicSource.
 */
public class CallBack implements Runnable {

	public static final int PAUSE = 1;
	public static final int RUNNING = 3;
	public static final int STOP = 0;
	public static final int WHAT_MESSAGE_DATA_AVAILABLE = 0;
	public static final int WHAT_MESSAGE_DOWNLOAD_COMPLETE = 2;
	public static final int WHAT_MESSAGE_ERROR = 1;
	public static final int WHAT_MESSAGE_METADATA_READY = 4;
	
	/* Handler para tratamento do InputStream recebido pelo MusicSource. */
	private DownloadHandler hnd;

	/* Usado para receber nofificacao de eventos de download e/ou erros */
	private List<IDownloadListener> listeners = null;

	/* Informacoes da musica a ser baixada */
	private Music music = null;
	/* Tipo de fonte de streaming deste callback */
	private SourceMusic source = null;

	/*
	 * 0 STOPED 1 PAUSED 3 RUNNING
	 */
	private int state = 0;

	public CallBack(Music musicInfo) {
		listeners = new ArrayList<IDownloadListener>();
		music = musicInfo;
	}

	private void reset() {
		listeners = null;
		source = null;
		music = null;
	}

	public void addListener(IDownloadListener dst) {
		listeners.add(dst);
	}

	public MusicInfo getMusicInfo() {
		return music;
	}

	public SourceMusic getSource() {
		return source;
	}

	public synchronized boolean isPaused() {
		return state == PAUSE ? true : false;
	}

	/**
	 * Normalmente diz que o stream esta sendo obtido.
	 * 
	 * @return Se o estado e RUNNING
	 */
	public synchronized boolean isRunning() {
		return state == RUNNING ? true : false;
	}

	public synchronized boolean isStopped() {
		return state == STOP ? true : false;
	}

	/**
	 * Pausa o download; para musica do tipo 2 o download e cancelado.
	 */
	public synchronized void pauseFlow() {
		if (this.music.getType() == 2) {
			stopFlow();
			GeneralLog.w("fenroFen", "Pause de Streaming de musica, o Download sera cancelado");
		} else {
			if (isRunning()) {
				try {
					state = PAUSE;					
					this.hnd.getLooper().quit();
				} catch (NullPointerException e) {
					GeneralLog.e(e);
				}
			} else {
				GeneralLog.w("fenroFen", "Erro de estado saindo de " + state + " para " + PAUSE);
			}
		}
	}

	/**
	 * Para setar qual tipo de fonte de streaming devera ser utilizada neste
	 * callback.
	 * 
	 * @param src
	 *            Fonte de streaming
	 */
	public void registerSource(SourceMusic src) {
		source = src;
	}

	public synchronized void resumeFlow() {
		if (isPaused()) {
			state = RUNNING;
			/* Inicia thread para receber novo inputStream */
			new Thread(this, "CallBack").start();
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		final DownloadHandler myHnd = new DownloadHandler();
		{
			synchronized (this) {
				hnd = myHnd;
			}

			this.source.initialize(myHnd);
			this.source.setMusic(this.music);

			/* Thread Para Start de Stream de musica */
			final Thread t = new Thread(this.source, "SourceMusic");
			try {
				final IMKDownloadManager.DownloadTask task = (IMKDownloadManager.DownloadTask) this.source;
				t.setPriority(task.getPriority());
			} catch (ClassCastException e) {
				t.setPriority(5);
			}
			t.start();
		}
		Looper.loop();
		myHnd.removeCallbacksAndMessages(null);
		synchronized (this) {
			if (hnd == myHnd) {
				hnd = null;
			}
		}

		//liberar a musicInfo e source
		if (isStopped()) {			
			reset();
		}
	}

	/**
	 * Para iniciar a criacao do InputStream para download da musica desejada.
	 */
	public synchronized void startFlow() {
		if (isStopped()) {
			state = RUNNING;
			/* Inicia thread para receber novo inputStream */
			new Thread(this, "CallBack").start();
		} else {
			GeneralLog.w("fenroFen", "Erro de estado saindo de " + state + " para " + RUNNING);
		}
	}

	public synchronized void stopFlow() {
		if (isRunning()) {
			state = STOP;

			if (hnd != null) {
				Looper hndLooper = hnd.getLooper();
				if (hndLooper != null) {
					hndLooper.quit();
				}
			}
		} else {//se nao LOOP nao existe entao obrigar a remover do downloadManager
			state = STOP;
			reset();
		}
		/* Remover a si proprio do download manager */
		IMKDownloadManager.getInstance().removeTask(this);
	}

	/**
	 * Handler para tratar a notificacao do MusicSource, repassa dados,
	 * metadados, conclusao e erros aos ouvintes.
	 */
	public class DownloadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
		    Iterator<IDownloadListener> iterator;

		    switch (msg.what) {
				case WHAT_MESSAGE_ERROR:
					String error = msg.getData().getString("error");
					Long idPhonogram;
					int musicType;
					try {
						idPhonogram = Long.parseLong(msg.getData().getString("idPhonogram"));
						musicType = msg.getData().getInt("musicType");
					} catch (NumberFormatException e) {
						idPhonogram = 0L;
						musicType = -1;
					}

					IMKException exception = new IMKException(msg.arg1, 
							error, 
							idPhonogram, 
							musicType
					);
					for( iterator = CallBack.this.listeners.iterator(); iterator.hasNext(); 
							iterator.next().OnDownloadError(exception)
					);
					stopFlow();
					try {
						IMPlayer.Instance().getActivityListener().onError(exception);
					} catch (IMPlayerNotReady e) {
						GeneralLog.e(e);
					}
				break;

				case WHAT_MESSAGE_DATA_AVAILABLE:
				    final int offset = msg.arg1;
				    final byte[] data = msg.getData().getByteArray("data");

					if(CallBack.this.listeners == null) {
						Utils.printThread(Thread.currentThread(),
								"WHAT_MESSAGE_DATA_AVAILABLE");
						break;
					}
					for( iterator = CallBack.this.listeners.iterator(); iterator.hasNext(); 
							iterator.next().OnDataAvailable(data, offset)
					);
				break;

				case WHAT_MESSAGE_METADATA_READY:
					if (CallBack.this.listeners == null) {
						Utils.printThread(Thread.currentThread(),
								"WHAT_MESSAGE_METADATA_READY");
						break;
					}
					for( iterator = CallBack.this.listeners.iterator(); iterator.hasNext(); 
							iterator.next().SendMetadata(
									(String) msg.obj, 
									msg.arg1, 
									msg.arg2
							)
					);
				break;

				case WHAT_MESSAGE_DOWNLOAD_COMPLETE:
					final int fileSize = msg.arg1;
					for( iterator = CallBack.this.listeners.iterator(); iterator.hasNext(); 
							iterator.next().OnDownloadComplete(fileSize)
					);	
					stopFlow();
				break;
			}
			super.handleMessage(msg);
		}

	}

}
