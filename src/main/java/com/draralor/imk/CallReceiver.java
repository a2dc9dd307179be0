package com.draralor.imk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.controller.ControllerListExec;

public class CallReceiver extends BroadcastReceiver {
	Context context;
	TelephonyManager telManager;
	private boolean isRinging;

	/**
	 * Listener para verificar o estado de uma chamada.
	 */
	private final PhoneStateListener phoneListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			try {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					// Resume only if this listener paused playback for a call. RINGING and
					// OFFHOOK set the flag.
					if (isRinging) {
						ControllerListExec.getInstance().resume();
						isRinging = false;
					}
					telManager.listen(this, PhoneStateListener.LISTEN_NONE);
					break;

//				• CALL_STATE_RINGING indica que há uma chamada tocando.
//				CALL_STATE_OFFHOOK indica que o aparelho está em uma ligação.
				case TelephonyManager.CALL_STATE_RINGING:
				// Both a ringing phone and a call in progress pause playback.
				case TelephonyManager.CALL_STATE_OFFHOOK:
					ControllerListExec.getInstance().pause();
					isRinging = true;
					break;
					
				default:
					GeneralLog.d("CallReceiver: ", "default", new Object[0]);
					break;
				}
			} catch (IllegalStateException e) {
				GeneralLog.w("fenroFen", "Objeto Media Player nao esta disponivel.", new Object[0] );
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// The application context is used, so the receiver's context is not held by the service
		// lookup.
		this.telManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

		/**
		 * Com o objeto TelephonyManager escolhemos para qual evento
		 * queremos ouvir: mudanças no estado de chamada.
		 */
		telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
}
