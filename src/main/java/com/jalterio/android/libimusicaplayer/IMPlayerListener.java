package com.jalterio.android.libimusicaplayer;

/**
 * Callbacks for the connection lifecycle: ready, no internet, or an exception.
 */
public interface IMPlayerListener {
  /**
   * Evento disparado logo que se conclue a conexao.
   * 
   */
	public void onReady();

  /**
   * Evento disparado quando for verificado a falta de internet.
   * 
   */
  public void onDisconected();

  /**
   * Evento disparado quando for obter algum exception.
   * 
   */
  public void onError(Exception ex);
}
