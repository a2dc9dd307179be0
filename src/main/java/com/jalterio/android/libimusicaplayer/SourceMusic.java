package com.jalterio.android.libimusicaplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alrarix.common.utils.GeneralLog;

import java.util.Arrays;

/**
 * Faz a leitura dos bytes de uma fonte.
 * 
 * <p> Recebe um objeto <code>Music</code> como parametro.
 */
public abstract class SourceMusic implements Runnable{
	/**
	 * A musica de interesse atual
	 */
	public Music music;


	/**
	 * Responsável por enviar mensages para fora da classe.
	 */
	public CallBack.DownloadHandler handler;

	/**
	 * Indica se um Message Queue ainda está ativo.
	 */
	public boolean isHandlerOpen;

	/**
	 * 
	 * @param m Recebe um objeto <code>Music</code> como parametro.
	 */
	public SourceMusic(Music m){
		// handler stays null until initialize is called; messages sent before that are dropped and
		// mark the handler closed.
		music = m;
	}

	/**
	 * Envia uma messagem para o call back, que deve então repassar ao listener.
	 * 
	 * @param msg
	 */
	private void send(Message msg){
		try {
			Handler handler = this.handler;
			// A missing handler, a dead looper thread or a refused sendMessage drops the message
			// and sets isHandlerOpen to false.
			if(handler==null||!handler.getLooper().getThread().isAlive()||!this.handler.sendMessage(msg)){
				isHandlerOpen = false;		
			}
		} catch (Exception e) {
			GeneralLog.e(e);
			isHandlerOpen = false;		
		}

	}

	/**
	 * Deve ser chamada logo apos a criacao da instancia do objeto. 
	 * Recebe a classe externa que sera usada para enviar mensagens ao listener.
	 */
	public void initialize(CallBack.DownloadHandler handler){
		this.handler = handler;
		// Calling initialize again reopens message delivery.
		isHandlerOpen = true;
	}

	/**
	 * Enviar <b>DOWNLOAD_END</b>.
	 * Indica que o download acabou com sucesso.
	 * 
	 * @param size Tamanho do arquivo baixado (fora dos limites do range)
	 */
	public void sendEndDownload(int size){
		Message message = new Message();
		// Message codes are 0 partial content, 1 error, 2 end, 4 metadata;
		// CallBack.DownloadHandler has to use the same values.
		message.what = 2;
		message.arg1 = size;
		send(message);
	}


	/**
	 * Enviar <b>ERROR</b>.
	 * Indica que aconteceu um erro e o download ou reprodução parou.
	 * 
	 * @param errCode Codigo de erro
	 * @param sMsg Mensagem descritiva do erro
	 * @param idPhonogram ID do fonograma com problema
	 * @param type Tipo de leitura do fonograma com problema
	 */
	public void sendErrorMsg(int errCode, String sMsg, long idPhonogram, int type) {
		Message message = new Message();
		message.what = 1;
		message.arg1 = errCode;
		Bundle b = new Bundle();
		b.putString("error", sMsg);
		// The phonogram ID travels as a String, not a long.
		b.putString("idPhonogram", String.valueOf(idPhonogram));
		b.putInt("musicType", type);
		message.setData(b);
		send(message);

	}

	/**
	 * Enviar <b>METADATA</b>.
	 * Mensagem contendo informações relativas ao arquivo no range desejado.
	 * 
	 * @param type Tipo do arquivo que sera baixado.
	 * @param rangeStart Inicio do range desejado
	 * @param rangeEnd Fim do range desejado
	 */
	public void sendMetadata(String type, int rangeStart, int rangeEnd) {
		Message message = new Message();
		message.what = 4;
		message.arg1 = rangeStart;
		message.arg2 = rangeEnd;
		message.obj = type;
		send(message);


	}

	/**
	 * Enviar <b>PARTIAL_CONTENT</b>.
	 * 
	 * @param b Array de bytes do arquivo no range
	 * @param size Quantidade de bytes validos em b
	 */
	public void sendPartialContent(byte[] b, int size) {
		Message message = new Message();
		message.what = 0;
		message.arg1 = size;
		Bundle data = new Bundle();
		// Copies only the first size bytes, so the caller can reuse b. A size larger than b pads
		// with zeros and a negative size throws.
		data.putByteArray("data", Arrays.copyOf(b, size));
		message.setData(data);
		send(message);
	}


	/**
	 * Atualiza a musica a ser lida.
	 * 
	 * @param m Musica contendo informacoes de origem
	 */
	public void setMusic(Music m){
		music = m;
	}
}
