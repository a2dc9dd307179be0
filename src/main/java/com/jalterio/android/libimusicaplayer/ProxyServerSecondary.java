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

public class ProxyServerSecondary extends Service {
    /**
     * Static, so it outlives a single service instance: a later onCreate starts its port search
     * from the last value chosen, not necessarily from 8889.
     */
    private static int serverPort=8889;
    private static final int MAX_SERVER_PORT=8898;
    private final IBinder mBinder = new ProxyServerSecondary.LocalBinder();
    private ServerSocket serverSocket;
    /**
     * Volatile because playMusic writes it from the caller's thread while RequestAccept reads it
     * on the Server thread.
     */
    private volatile Music currentMusic;

    public int getServerPort() {
        return serverPort;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        public ProxyServerSecondary getService() {
            return ProxyServerSecondary.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GeneralLog.d("__ProxyServer__", "onCreate");

        // try the next port while the current one is in use
        while (serverPort<=MAX_SERVER_PORT) {
            try {
                // Bound to the loopback address only, so only clients on the same device can
                // connect; a backlog of 0 lets ServerSocket use its default.
                serverSocket =
                        new ServerSocket(serverPort, 0, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));

                new Thread(new Server(), "Server").start();
                break;
            }
            catch (BindException e) {
                GeneralLog.w("fenroFen", "Porta " + serverPort + " em uso.");
                serverPort++;
            }
            catch(IOException e){
                GeneralLog.e(e);
                break;
            }
        }
        // When all ten ports fail, the loop leaves serverPort at 8899; it is reset to 8889 so the
        // next onCreate scans the whole range again.
        if (serverPort > MAX_SERVER_PORT) {
            serverPort = 8889;
        }
    }

    @Override
    public void onDestroy() {
        GeneralLog.d("__ProxyServer__", "onDestroy");

        super.onDestroy();
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            GeneralLog.e(e);
        }
    }

    @Override
    public int onStartCommand (Intent intent, int flags, int startId) {

        // START_NOT_STICKY: if the system kills the process, the service is not recreated unless
        // new start intents arrive.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Only connections accepted after this call see the new music, since each RequestAccept copies
     * the field when it is constructed.
     */
    public void playMusic(Music music){
        currentMusic = music;
    }

    public class Server implements Runnable{

        private Server() {
        }

        /**
         * Closing serverSocket (done in onDestroy) makes accept throw, and isClosed then ends the
         * loop; other IOExceptions are logged and accepting continues. The RequestAccept
         * constructor, which reads the whole request header, runs on this thread before the
         * handler thread starts.
         */
        public void run() {
            while (true) {
                try {
                    // wait for Media Player's client calls
                    Socket player = serverSocket.accept();
                    new Thread(new RequestAccept(player), "RequestAccept").start();
                } catch (IOException e) {
                    if(serverSocket.isClosed()){
                        GeneralLog.e("__ProxyServer__","ServerSocket is close");
                        break;
                    }
                    GeneralLog.e(e);
                }
            }
        }
    }

    public class RequestAccept implements Runnable {

        public Map<String, String> headers;
        public Socket client;

        private CallBack callBack;

        private boolean nullRequest = false;

        /**
         * Snapshot of the selected music for this connection; all later work in run uses this
         * copy.
         */
        private final Music currentMusic = ProxyServerSecondary.this.currentMusic;
        /* Get and parse the HTTP request string and put it in the headers map */
        public RequestAccept(Socket client){
            this.client = client;

            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                String streamSource = in.readLine();
                // A null first line means the client closed before sending anything; with no music
                // selected, the request is dropped as well. In both cases nullRequest makes run
                // return at once.
                if (streamSource != null && currentMusic != null) {

                    headers = new HashMap<>();
                    // The request line and headers are joined with "|" only for the debug log.
                    String get = streamSource + "|", temp;
                    do {
                        temp = in.readLine();
                        if (temp == null) {
                            throw new IOException("Stream ended before the end of the headers");
                        }
                        get += temp + "|";
                        // Splits at the first colon, so "Range: bytes=100-" stores key "Range"
                        // with value " bytes=100-" (leading space kept). Lines with no colon, or
                        // starting with one, are skipped, and the loop stops at the blank line
                        // that ends the headers.
                        int p = temp.indexOf(":");
                        if (p > 0) {
                            headers.put(temp.substring(0, p), temp.substring(p + 1));
                        }
                    } while (!temp.equals(""));

                    // The lookup is case-sensitive, so only a header named exactly "Range" is
                    // found; otherwise null is passed.
                    currentMusic.setRange(headers.get("Range"));

                    GeneralLog.d("__ProxyServer__", "MediaPlayer request: " + get);
                } else {
                    nullRequest = true;
                    client.close();
                }
            } catch (IOException ioe) {
                // The request is dropped and the socket closed, so run() does nothing.
                nullRequest = true;
                GeneralLog.e(ioe);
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

        public void run() {
            //if there is a null request, we just return
            if(nullRequest){
                return;
            }

            //route the playback request
            //we use a callback so that this thread can be decoupled from the rest of the application
            //this should avoid the errors of trying to acess the socket by more than 1 thread
            Music newMusic = currentMusic;

            // A new CallBack per connection; mpListener is added first, so the player's socket
            // listener is registered before any file-saving listener.
            callBack = new CallBack(newMusic);

            callBack.addListener(mpListener);

            //first, test if the requested music exists (IMS)
            if(IMKFileManager.getInstance(getApplicationContext()).phonogramExists(newMusic.getPhonogramId())){
                //register a byte source
                IMKFileManager sm = IMKFileManager.getInstance(getApplicationContext());
                // The phonogram is on the device, so bytes come from a ReadTask: type 1, net type
                // 0, and streaming type 3 if it is in the cache, otherwise 2.
                IMKFileManager.ReadTask readTask = sm.new ReadTask (newMusic);
                newMusic.setType(1);
                callBack.registerSource(readTask);

                //set net type as unknown (IMS)
                newMusic.setNetType(0);

                //identifica se é música baixada ou em cache (IMS)
                if (IMKFileManager.getInstance(getApplicationContext()).inCache(newMusic.getPhonogramId())){
                    newMusic.setStreamingType(3);
                }else{
                    newMusic.setStreamingType(2);
                }

                sm.play(callBack);
            }
            else{
                //register a byte source
                IMKDownloadManager sm = IMKDownloadManager.getInstance();
                // The phonogram is not on the device, so bytes come from a DownloadTask: type 2,
                // net type from the current connection class, streaming type 1.
                IMKDownloadManager.DownloadTask downloadTask = sm.new DownloadTask(newMusic, 6);
                callBack.registerSource(downloadTask);
                newMusic.setType(2);
                //set net type (IMS)

                newMusic.setNetType(Utils.translateNetworkType(Utils.getNetworkClass(getApplicationContext())));

                newMusic.setStreamingType(1);
                //if the music can be cached

                if(newMusic.hasPermission()){
                    //register the listener to save bytes
                    IMKFileManager fileManager=IMKFileManager.getInstance(getApplicationContext());
                    // Added only when the music has permission, so the downloaded bytes are also
                    // passed to the file manager for saving.
                    IMKFileManager.FileListener fileListener=fileManager.new FileListener(newMusic);
                    callBack.addListener(fileListener);
                }


                try {
                    // On IMKException the error is reported to the activity listener and the client
                    // socket is closed.
                    sm.addTask(callBack);
                } catch (IMKException e) {
                    //notify the user of error
                    IMPlayer.Instance(getApplicationContext()).getActivityListener().onError(e);

                    GeneralLog.e(e);
                    closeClient();
                }

            }
        }

        /**
         * Listener to register the download progress and send them to mediaplayer.
         */
        private final IDownloadListener mpListener = new IDownloadListener() {
            // Writes the first read bytes of b to the player. A SocketException, such as the
            // player closing the connection, stops the callback's flow; other IOExceptions are
            // only logged.
            @Override
            public void OnDataAvailable(byte[] b, int read) {

                try {
                    client.getOutputStream().write(b, 0, read);
                }catch (SocketException se){
                    callBack.stopFlow();

                    GeneralLog.e(se);
                }catch (IOException e) {
                    GeneralLog.e(e);
                }
            }

            @Override
            public void SendMetadata(String filename, int startOffset, int endOffset) {

                // The filename argument is used as the Content-Type value; this header block has
                // to reach the socket before the first data bytes.
                try {
                    String MimeType = filename;
                    String msg = Utils.getHTTPHeader(MimeType, startOffset, endOffset);
                    byte[] b = msg.getBytes();
                    client.getOutputStream().write(b, 0, b.length);
                }catch (SocketException se){
                    callBack.stopFlow();

                    GeneralLog.e(se);
                } catch (IOException e) {
                    GeneralLog.e(e);
                }
            }

            @Override
            public void OnDownloadComplete(int size) {
                // Ends the response by closing the player's socket and dropping the reference.
                try {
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
                } catch (IOException ioError){
                    GeneralLog.e(ioError);
                }
            }

        };

    }

    /**
     * Este metodo inicia/reinicia o servico como um servico mais prioritario junto a
     * um notification.
     */
    public void startForeground(Notification not, String idNoti){
        // On Android 8 and later, a notification needs an existing channel, so a low-importance
        // channel with id idNoti and no badge is created before going foreground; for older
        // versions no channel is created.
        GeneralLog.d("__ProxyServer__", "startForeground");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Player service";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel chan = new NotificationChannel(idNoti, channelName, importance);
            chan.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager!=null) {
                notificationManager.createNotificationChannel(chan);
            }
        }

        startForeground(ProxyServer.NOTIFICATION_ID, not);
    }


    /**
     * An Activity nested here with a private constructor. Its onStart and onStop report to
     * ApplicationStateMonitor, and _nr_setTrace stores the Trace it is given.
     */
    @Instrumented
    public static class Teste extends Activity implements TraceFieldInterface {

        public Trace _nr_trace;

        private Teste() {
        }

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
