/*
 * Registers one phone-state listener each time a broadcast arrives. The listener pauses the music
 * player when a call rings or is answered and resumes it when the line goes idle. Both actions run
 * through AsyncControlPlayer, and the shared static wasMe flag limits resume to playback this
 * listener paused.
 */
package com.pelsarel.claromusica.latam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalterio.android.libimusicaplayer.IMPlayer;

public class CallReceiver extends BroadcastReceiver {
  
  Context  context;
  TelephonyManager telManager;
  IMPlayer player;
  /**
   * True only after AsyncControlPlayer pauses a playing player, and cleared on resume; a call
   * during stopped playback leaves it false, so idle starts nothing.
   */
  static boolean wasMe = false;
  
  private static final PhoneStateListener phoneListener = new PhoneStateListener() {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      // Ringing and off-hook both pause; after ringing has paused, the player is no longer
      // playing, so the second pause does nothing.
      switch(state) {
      case TelephonyManager.CALL_STATE_RINGING:
      	try {
            new AsyncControlPlayer().execute("pause");
        }
        catch(IllegalStateException e)
        {
          Log.w("fenroFen", "Objeto Media Player n\u00ef\u00bf\u00bdo est\u00ef\u00bf\u00bd dispon\u00ef\u00bf\u00bdvel.");
        }
        break;
      case TelephonyManager.CALL_STATE_OFFHOOK:
        try { 
          new AsyncControlPlayer().execute("pause");
        }
        catch(IllegalStateException e)
        {
          Log.w("fenroFen", "Objeto Media Player n\u00ef\u00bf\u00bdo est\u00ef\u00bf\u00bd dispon\u00ef\u00bf\u00bdvel.");
        }
        break;
      case TelephonyManager.CALL_STATE_IDLE:
      	try {
            new AsyncControlPlayer().execute("resume");
        }
        catch(IllegalStateException e)
        {
          Log.w("fenroFen", "Objeto Media Player n\u00ef\u00bf\u00bdo est\u00ef\u00bf\u00bd dispon\u00ef\u00bf\u00bdvel.");
        }
        break;
      }
    }
  };
  
  @Override
  public void onReceive(Context context, Intent intent) {
	  this.context = context;
	  telManager = (TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	    // The one shared listener is registered again on every broadcast, replacing its earlier registration.
	    telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
  }
}
