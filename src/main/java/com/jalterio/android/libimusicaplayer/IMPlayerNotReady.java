/*
 * An IMKException that carries one of three error codes, for config, server or player
 * initialization not being ready.
 */
package com.jalterio.android.libimusicaplayer;

public class IMPlayerNotReady extends IMKException{

  private static final long serialVersionUID = -5446947327546091196L;

  public static final int ERROR_CONFIG_NOT_READY = 110;
  public static final int ERROR_SERVER_NOT_READY = 120;
  public static final int ERROR_IMPLAYER_NOT_INITIALIZE = 130;


  public IMPlayerNotReady(int errorType) {
    super(errorType);
  }

}
