/*
 * Runs an accessory agent that connects this app to a paired wearable peer, holds at most one
 * socket to it, and passes string messages both ways. A bound client gets the service through
 * LocalBinder and calls findPeers. onFindPeerAgentsResponse then asks to connect to each peer
 * found. onServiceConnectionResponse stores the socket in mConnectionHandler and tells
 * ResponsiveUIActivity. sendData writes to that socket. Incoming bytes go through
 * ServiceConnection.onReceive to addMessage, which either opens MainActivity or hands the text to
 * the UI on mHandler. closeConnection clears the socket, including when the link is lost.
 */
package com.draralor.imk.services.gear;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.alrarix.utils.GeneralLog;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.draralor.imk.activities.MainActivity;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public class GearService extends SAAgent {
    /**
     * Action and status strings shared with other classes; in this file only SIGNUP is read, by
     * addMessage when it inspects received text.
     */
    public static final String GEAR_ACTION = "GearAction";
    public static final String ADVERTISING = "ADVERTISING";
    public static final String CURRENT_STATUS = "CURRENT_STATUS";
    public static final String PLAYER_PREVIOUS = "PREVIOUS";
    public static final String PAUSE = "PAUSE";
    public static final String PLAY = "PLAY";
    public static final String PLAYER_PLAY = "PLAY";
    public static final String PLAYER_NEXT = "NEXT";
    public static final String VOLUME_UP = "VOL_UP";
    public static final String VOLUME_DOWN = "VOL_DOWN";
    public static final String IDENTIFY_SONG = "IDENTIFY_SONG";
    public static final String PLAYER_SHUFFLE = "SHUFFLE";
    public static final String PLAYER_REPEAT = "REPEAT";
    public static final String LOGIN = "LOGIN";
    public static final String SIGNUP = "SIGNUP";
    public static final String STATUS_ACTIVE = "ACTIVE";
    public static final String STATUS_INACTIVE = "INACTIVE";
    public static final String STATUS_REPEAT_OFF = "REPEAT_OFF";
    public static final String SHUFFLE_ON = "SHUFFLE_ON";
    public static final String SHUFFLE_OFF = "SHUFFLE_OFF";
    public static final String SHUFFLE_MODE = "SHUFFLE_MODE";
    public static final String REPEAT_MODE = "REPEAT_MODE";
    public static final String ADVER_MODE = "ADVERTISING_MODE";

    public static final String ADVER_IMAGE = "ADVER_IMAGE";
    public static final String ADVER_PLAY = "ADVERTISING_PLAY";
    public static final String TIME_ELAPSED = "TIME_ELAPSED";

    public static final String DEFAULT_TIME = "00:00";
    public static final String GEAR_NONE_ACTION = "NONE";
    public static final String GEAR_OK = "OK";
    public static final String GEAR_FAIL = "FAIL";
    public static final String NOT_SEND_GEAR = "do not send action from gear";

    public static final String TAG = "GearService";
    /**
     * sendData writes every outgoing message on this channel number.
     */
    private static final int CHANNEL_ID = 104;
    /**
     * Passed to the agent constructor, so sockets the framework creates are ServiceConnection
     * instances, which is what allows the cast in onServiceConnectionResponse.
     */
    private static final Class<ServiceConnection> SASOCKET_CLASS = ServiceConnection.class;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Null until a connection succeeds and again after closeConnection; sendData does nothing
     * while it is null.
     */
    private ServiceConnection mConnectionHandler = null;
    /**
     * Created with no looper, so it binds to the thread that constructs the service, and UI work
     * posted here runs on that thread.
     */
    Handler mHandler = new Handler();

    public GearService() {
        super(TAG, SASOCKET_CLASS);
    }

    @Override
    public void onCreate() {
        SA mAccessory = new SA();
        try {
            super.onCreate();
            // An SsdkUnsupportedException from initialization goes to processUnsupportedException;
            // any other exception is logged and the service stops itself.
            mAccessory.initialize(this);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            if (processUnsupportedException(e))
                return;
        } catch (Exception e1) {
            GeneralLog.e("Accessory Framework Not installed...");
            stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        // Only a found result with a non-null array starts connection requests, one per peer;
        // their outcomes arrive later in onServiceConnectionResponse.
        if ((result == SAAgent.PEER_AGENT_FOUND) && (peerAgents != null)) {
            for(SAPeerAgent tmpAgent: peerAgents) {
                requestServiceConnection(tmpAgent);
            }
        } else if (result == SAAgent.FINDPEER_DEVICE_NOT_CONNECTED) {
            Toast.makeText(getApplicationContext(), "FINDPEER_DEVICE_NOT_CONNECTED", Toast.LENGTH_LONG).show();
            // The status text goes to the UI through mHandler rather than being set directly.
            updateTextView("Desconectado");
        } else if (result == SAAgent.FINDPEER_SERVICE_NOT_FOUND) {
            Toast.makeText(getApplicationContext(), "FINDPEER_SERVICE_NOT_FOUND", Toast.LENGTH_LONG).show();
            updateTextView("Desconectado");
        } else {
            Toast.makeText(getApplicationContext(), "No peers have been found!!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        // Any non-null incoming request is accepted; a null peer is ignored.
        if (peerAgent != null) {
            acceptServiceConnectionRequest(peerAgent);
        }
    }

    @Override
    public void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        if (result == SAAgent.CONNECTION_SUCCESS) {
            // Only this branch stores a socket, so sendData can succeed only after a
            // CONNECTION_SUCCESS response.
            this.mConnectionHandler = (ServiceConnection) socket;
            Toast.makeText(getApplicationContext(), "Connected", Toast.LENGTH_LONG).show();
            ResponsiveUIActivity.setLocalService();
        } else if (result == SAAgent.CONNECTION_ALREADY_EXIST) {
            Toast.makeText(getBaseContext(), "CONNECTION_ALREADY_EXIST", Toast.LENGTH_LONG).show();
            // The UI is told the service is ready, but mConnectionHandler keeps whatever value it
            // already had.
            ResponsiveUIActivity.setLocalService();
        } else if (result == SAAgent.CONNECTION_DUPLICATE_REQUEST) {
            Toast.makeText(getBaseContext(), "CONNECTION_DUPLICATE_REQUEST", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getBaseContext(), "Service Connection Failure", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        super.onError(peerAgent, errorMessage, errorCode);
    }

    @Override
    public void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        final SAPeerAgent[] peers = peerAgents;
        final int status = result;
        final GearService service = this;

        // Toasts are posted through mHandler so they run on the handler's thread rather than the
        // callback's.
        mHandler.post(() -> {
            // A null peer array shows no toast at all.
            if (peers != null) {
                if (status == SAAgent.PEER_AGENT_AVAILABLE) {
                    Toast.makeText(service.getApplicationContext(), "PEER_AGENT_AVAILABLE", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(service.getApplicationContext(), "PEER_AGENT_UNAVAILABLE", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public class ServiceConnection extends SASocket {

        public ServiceConnection() {
            super(ServiceConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorMessage, int errorCode) {
        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            // Decodes with the platform default charset, the same one sendData uses for getBytes.
            final String message = new String(data);
            GeneralLog.d(TAG, "RECEIVE: " + message);

            GearService.this.addMessage("Recibido: ", message);
        }

        @Override
        public void onServiceConnectionLost(int reason) {
            GeneralLog.d(TAG, "Desconectado: ");
            // Clearing the socket makes later sendData calls return false until a new connection
            // succeeds.
            GearService.this.closeConnection();
        }
    }

    /**
     * The call returns at once; results arrive asynchronously in onFindPeerAgentsResponse.
     */
    public void findPeers() {
        findPeerAgents();
    }

    /**
     * Synchronized so concurrent callers send one at a time. Returns true only when a socket
     * exists and send did not throw. A missing socket or a logged exception both give false.
     */
    public synchronized boolean sendData(String message) {
        boolean retvalue = false;
        if(mConnectionHandler!=null) {
            try {
                mConnectionHandler.send(CHANNEL_ID, message.getBytes());
                retvalue = true;
            } catch (Exception e) {
                GeneralLog.e(TAG, e.getMessage());
            }
        }
        return retvalue;
    }

    /**
     * Returns whether there was a socket to close, so a second call in a row returns false.
     */
    public boolean closeConnection() {
        if (mConnectionHandler != null) {
            mConnectionHandler.close();
            mConnectionHandler = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returned by onBind so a client in the same process can call getService and use the service
     * object directly.
     */
    public class LocalBinder extends Binder {
        public GearService getService() {
            return GearService.this;
        }
    }

    /**
     * Returns true for every error type except LIBRARY_UPDATE_IS_RECOMMENDED. Only
     * VENDOR_NOT_SUPPORTED and DEVICE_NOT_SUPPORTED stop the service; the install and update cases
     * are just logged.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        boolean retval = true;
        GeneralLog.e(e);
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            stopSelf();
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            GeneralLog.e(TAG, "You need to install Samsung Accessory SDK to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            GeneralLog.e(TAG, "You need to update Samsung Accessory SDK to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            GeneralLog.e(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.");
            retval = false;
        }
        return retval;
    }

    private void addMessage(final String prefix, final String data) {
        String mexport= LoginRegisterReq.getToken(getApplicationContext());
        // contains matches a substring, so any text holding SIGNUP counts. For example, "SIGNUP"
        // with an empty stored token opens MainActivity, while "PLAY", or SIGNUP with a token, is
        // passed to parseActionFromGear.
        if(data.contains(SIGNUP) && mexport.isEmpty()){
            Intent i = new Intent(getApplication(), MainActivity.class);
            // A new-task flag is required because the activity is started from a service context,
            // not from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }else {

            mHandler.post(() -> ResponsiveUIActivity.parseActionFromGear(data));
        }
    }
    private void updateTextView(final String str) {
        // Posted so ResponsiveUIActivity is updated on mHandler's thread.
        mHandler.post(() -> ResponsiveUIActivity.updateTextView(str));
    }
}
