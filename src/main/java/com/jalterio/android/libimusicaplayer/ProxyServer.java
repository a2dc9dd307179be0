/*
 * Runs a bound Android service that listens on a loopback HTTP port, so a media player can fetch
 * the current song through it. playMusic records the song and mode, and each connection accepted
 * by Server copies both when its RequestAccept is created. After parsing the request headers,
 * RequestAccept streams the song into the socket. It reads from local storage when the file exists
 * and otherwise downloads it, unless the mode is MODE_OFFLINE_USER. downloadMusic separately
 * queues background downloads, and startForeground keeps the service in the foreground with a
 * notification.
 */
package com.jalterio.android.libimusicaplayer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.alrarix.common.utils.GeneralLog;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class ProxyServer extends Service {
    /**
     * onCreate tries ports from 8888 up to this one inclusive, ten in all.
     */
    private static final int MAX_SERVER_PORT = 8897;
    /**
     * Static, so the port survives across service instances: a later onCreate starts probing from
     * the port last bound.
     */
    private static int serverPort = 8888;

    private final IBinder mBinder = new LocalBinder();
    public static final int MODE_OFFLINE_USER = 4;

    /**
     * Volatile because playMusic writes it on the caller's thread while RequestAccept reads it on
     * the accept thread.
     */
    private volatile Music currentMusic;
    private ServerSocket serverSocket;
    private int progress;
    private volatile int currentMode;

    /**
     * Fails with error code 11 when there is no free space. If the phonogram is not stored yet, it
     * queues a DownloadTask with a FileListener that saves the data. If it is already stored, type
     * 3 marks it as local storage and type 5 reports completion at once. Any other type of an
     * already stored phonogram does nothing.
     */
    public void downloadMusic(Music streaming, int flags) {
        IMKFileManager fileManager = IMKFileManager.getInstance(getApplicationContext());
        if (!fileManager.hasFreeSpace()) {
            IMPlayer.Instance(getApplicationContext()).getActivityListener().onError(new IMKException(11));
            return;
        }
        if (!fileManager.phonogramExists(streaming.getPhonogramId())) {
            IMKDownloadManager manager = IMKDownloadManager.getInstance();
            CallBack callBack = new CallBack(streaming);
            callBack.registerSource(manager.new DownloadTask(streaming, flags));
            callBack.addListener(fileManager.new FileListener(streaming));
            try {
                manager.addTask(callBack);
            } catch (IMKException e) {
                IMPlayer.Instance(getApplicationContext()).getActivityListener().onError(e);
                GeneralLog.e(e);
            }
        } else if (streaming.getType() == 3) {
            fileManager.saveLocalStorage(streaming.getPhonogramId());
        } else if (streaming.getType() == 5) {
            IMPlayer.Instance(getApplicationContext()).getActivityListener().onFinishSaveStorage(streaming);
        }
    }

    public int getServerPort() {
        return serverPort;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        public ProxyServer getService() {
            return ProxyServer.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GeneralLog.d("__ProxyServer__", "onCreate");
        // A BindException moves on to the next port. For example, if 8888 is taken, the socket
        // binds to 8889 and serverPort stays 8889. Any other IOException stops probing and leaves
        // serverSocket null.
        while (serverPort <= MAX_SERVER_PORT) {
            try {
                serverSocket = new ServerSocket(serverPort, 0,
                        InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
                new Thread(new Server(), "Server").start();
                return;
            } catch (BindException e) {
                GeneralLog.w("fenroFen", "Porta " + serverPort + " em uso.");
                serverPort++;
            } catch (IOException e) {
                GeneralLog.e(e);
                return;
            }
        }
        // Reached only when all ten ports are busy; no server thread runs, and the port is reset
        // for the next attempt.
        serverPort = 8888;
    }

    @Override
    public void onDestroy() {
        GeneralLog.d("__ProxyServer__", "onDestroy");
        super.onDestroy();
        try {
            if (serverSocket != null) {
                // Closing the socket makes the blocked accept in Server throw, which ends that
                // loop.
                serverSocket.close();
            }
        } catch (IOException e) {
            GeneralLog.e(e);
        }
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Only affects connections accepted afterwards; a RequestAccept already created keeps its own
     * copies.
     */
    public void playMusic(Music currentMusic, int mode) {
        this.currentMusic = currentMusic;
        this.currentMode = mode;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Covenção: null request será encerrada.
     *
     */
    public class RequestAccept implements Runnable {

        private CallBack callBack;
        public Socket client;
        public Map<String, String> headers;

        /**
         * Set when the request is empty, no song is current, or header reading fails; run then
         * returns without doing anything.
         */
        private boolean nullRequest = false;

        /**
         * Field initialisers run before the constructor body, so a request is bound to the song
         * and mode current when it is accepted.
         */
        private final Music currentMusic = ProxyServer.this.currentMusic;
        private final int currentMode = ProxyServer.this.currentMode;

        /**
         * Runs on the Server thread, because the object is built before its thread starts. Header
         * parsing therefore finishes before the next accept.
         */
        public RequestAccept(Socket client) {
            this.client = client;
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        client.getInputStream()));
                String aux, requestLog;
                requestLog = in.readLine();
                // A null first line means the client closed the connection without sending a
                // request.
                if (requestLog == null || currentMusic == null) {
                    nullRequest = true;
                    client.close();
                    return;
                }
                headers = new HashMap<String, String>();
                requestLog += "|";

                // Reads header lines until the blank line that ends them. A closed stream before
                // that point is an error. Each line is split at its first colon, and the value
                // keeps its leading space, so "Range: bytes=0-" stores " bytes=0-" under "Range".
                do {
                    aux = in.readLine();
                    if (aux == null) {
                        throw new IOException("Connection closed before end of headers");
                    }
                    requestLog += aux + "|";

                    int posDots = aux.indexOf(":");
                    // Requires a position above zero, which skips lines without a colon and lines
                    // that begin with one.
                    if (posDots > 0) {
                        headers.put(aux.substring(0, posDots),
                                aux.substring(posDots + 1));
                    }
                } while (!aux.equals(""));
                // The lookup is case-sensitive, so only a header spelled "Range" sets the range;
                // otherwise null is passed.
                currentMusic.setRange(headers.get("Range"));
                GeneralLog.d("__ProxyServer__", "MediaPlayer request: " + requestLog);

            } catch (IOException e) {
                GeneralLog.e(e);
                nullRequest = true;
                closeClient();
            }
        }

        private void closeClient() {
            try {
                client.close();
            } catch (IOException e) {
                GeneralLog.e(e);
            }
        }

        /**
         * Streams from the network with a DownloadTask using flags 6. The FileListener that also
         * saves the data is attached only when the song reports permission. If the task cannot be
         * queued, the error goes to the activity listener and the socket is closed.
         */
        private void playFromInternet() {
            IMKDownloadManager down = IMKDownloadManager.getInstance();
            IMKDownloadManager.DownloadTask task = down.new DownloadTask(
                    currentMusic, 6);
            callBack.registerSource(task);
            currentMusic.setType(2);
            currentMusic.setNetType(Utils.translateNetworkType(Utils.getNetworkClass(getApplicationContext())));
            currentMusic.setStreamingType(1);
            if (currentMusic.hasPermission()) {
                IMKFileManager fileManager = IMKFileManager.getInstance(getApplicationContext());
                callBack.addListener(fileManager.new FileListener(currentMusic));
            }
            try {
                down.addTask(callBack);
            } catch (IMKException e) {
                IMPlayer.Instance(getApplicationContext()).getActivityListener().onError(e);
                GeneralLog.e(e);
                closeClient();
            }
        }

        /**
         * Reads the stored file instead of downloading it. The streaming type records whether the
         * phonogram is in cache (3) or saved (2).
         */
        private void playFromStorage() {
            IMKFileManager mgr = IMKFileManager.getInstance(getApplicationContext());
            IMKFileManager.ReadTask reader = mgr.new ReadTask(currentMusic);
            currentMusic.setType(1);
            callBack.registerSource(reader);
            currentMusic.setNetType(0);
            if (IMKFileManager.getInstance(getApplicationContext()).inCache(currentMusic.getPhonogramId())) {
                currentMusic.setStreamingType(3);
            } else {
                currentMusic.setStreamingType(2);
            }
            mgr.play(callBack);
        }

        private final IDownloadListener mpListener = new IDownloadListener() {

            @Override
            public void OnDataAvailable(byte[] bytes, int lenghtRead) {
                try {
                    // A SocketException means the player side is gone, so the flow is stopped;
                    // other I/O errors are only logged and the flow continues.
                    client.getOutputStream().write(bytes, 0, lenghtRead);
                } catch (SocketException e) {
                    callBack.stopFlow();
                    GeneralLog.e(e);
                } catch (IOException e) {
                    GeneralLog.e(e);
                }

            }

            @Override
            public void OnDownloadComplete(int totalRead) {
                try {
                    // The socket is closed and set to null on both completion and error.
                    client.close();
                    client = null;
                } catch (IOException e) {
                    GeneralLog.e(e);
                }

            }

            @Override
            public void OnDownloadError(IMKException e) {
                try {
                    client.close();
                    client = null;
                } catch (IOException e1) {
                    GeneralLog.e(e1);
                }

            }

            @Override
            public void SendMetadata(String contentType, int initPosition, int finalPosition) {
                try {
                    // Sends the HTTP response header for the content type and byte range before
                    // any data is written.
                    byte[] buffer = Utils.getHTTPHeader(contentType, initPosition, finalPosition).getBytes();
                    client.getOutputStream().write(buffer, 0, buffer.length);
                } catch (SocketException e) {
                    callBack.stopFlow();
                    GeneralLog.e(e);
                } catch (IOException e) {
                    GeneralLog.e(e);
                }
            }
        };

        @Override
        public void run() {
            if (nullRequest) {
                return;
            }
            callBack = new CallBack(currentMusic);
            callBack.addListener(mpListener);
            // A locally stored phonogram is always read from storage, whatever the mode; only a
            // missing one depends on the mode.
            if (IMKFileManager.getInstance(getApplicationContext()).phonogramExists(currentMusic.getPhonogramId())) {
                playFromStorage();
            } else if (currentMode == MODE_OFFLINE_USER) {
                // In offline mode a song that is not stored cannot be played, so error code 1
                // carries the song to the listener and the connection is closed.
                IMKException e = new IMKException(1);
                e.setMusic(currentMusic);
                IMPlayer.Instance(getApplicationContext()).getActivityListener().onError(e);
                closeClient();
            } else {
                playFromInternet();
            }
        }
    }

    public class Server implements Runnable {
        private Server() {}

        /**
         * Loop que aguarda por conexões de clientes.
         *
         * Encerra quando o ServerSocket é fechado.
         *
         */
        @Override
        public void run() {
            // Each accepted client gets its own RequestAccept thread. An IOException while the
            // socket is still open is logged, and the loop keeps accepting.
            while (true) {
                try {
                    Socket client = serverSocket.accept();
                    new Thread(new RequestAccept(client), "RequestAccept").start();
                } catch (IOException e) {
                    if (serverSocket.isClosed()) {
                        GeneralLog.e("__ProxyServer__", "ServerSocket is close");
                        return;
                    }
                    GeneralLog.e(e);
                }
            }
        }
    }

    /**
     * Passed to startForeground as the fixed id of the service notification.
     */
    public static int NOTIFICATION_ID = 74;

    public void startForeground(Notification notification, String CHANNEL_ID_SERVICE){
        GeneralLog.d("__ProxyServer__", "startForeground");
        // Notification channels exist from API 26, so the channel is created only there; it uses
        // low importance and shows no badge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID_SERVICE,
                    "Player service",
                    NotificationManager.IMPORTANCE_LOW
            );

            serviceChannel.setShowBadge(false);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(serviceChannel);
            }
        }

        startForeground(NOTIFICATION_ID, notification);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // it is started again.
        return START_NOT_STICKY;
    }

    /**
     * Activity that reports its start and stop to ApplicationStateMonitor, with a trace field set
     * through _nr_setTrace.
     */
    @Instrumented
    public static class Teste extends Activity implements TraceFieldInterface {
        public Trace _nr_trace;

        private Teste() {}

        public void _nr_setTrace(Trace trace) {
            this._nr_trace = trace;
        }

        @Override
        public void onStart() {
            super.onStart();
            ApplicationStateMonitor.getInstance().activityStarted();
        }

        @Override
        public void onStop() {
            super.onStop();
            ApplicationStateMonitor.getInstance().activityStopped();
        }
    }

}
