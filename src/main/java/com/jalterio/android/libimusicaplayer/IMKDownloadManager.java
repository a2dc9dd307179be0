/*
 * Keeps one shared, priority-ordered list of download tasks and lets at most two of them stream at
 * once. Each add or remove runs under the instance lock. It re-sorts the list through
 * DownloadTask.compareTo, treats the first two entries as the ones that should run, pauses any
 * other running task, and starts or resumes the chosen two. DownloadTask does the work: it issues
 * a ranged GET for a track and forwards the response in 25 KiB chunks through the SourceMusic send
 * methods. It turns HTTP statuses and exceptions into IMKException error codes. The remaining
 * synchronized methods read the list to report ids or wrap tasks in MusicInfoControl.
 */
package com.jalterio.android.libimusicaplayer;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

public class IMKDownloadManager {

    /**
     * Upper bound on the tasks the scheduler keeps active; it is also the initial capacity of the
     * sets that TaskList builds.
     */
    private static final int MAX_SIMULTANEOUS_DOWNLOADS = 2;
    /**
     * Priority values compared by DownloadTask.compareTo, where a larger number sorts earlier: 6
     * comes before 4, 4 before 2, and 2 before 1.
     */
    public static final int DOWNLOAD_PRIORITY_DOWNLOAD_FOR_OFFLINE = 2;
    public static final int DOWNLOAD_PRIORITY_PLAYING = 6;

    public static final int DOWNLOAD_PRIORITY_PRE_DOWNLOAD_NEXT_PLAY = 4;
    public static final int DOWNLOAD_PRIORITY_PRE_DOWNLOAD_DETAIL = 1;
    /**
     * Ordered by nextTask, so indexes 0 and 1 hold the tasks allowed to run; it is only touched
     * inside methods synchronized on this instance.
     */
    private TaskList taskList;

    /**
     * Created lazily by getInstance; because that static method is synchronized, only one instance
     * is built even when several threads call it at once.
     */
    private static IMKDownloadManager instance;

    private IMKDownloadManager() {
        taskList = new TaskList();
    }

    public static synchronized IMKDownloadManager getInstance() {
        if (instance == null) {
            instance = new IMKDownloadManager();
        }
        return instance;
    }

    /**
     * Must be called while holding this instance's lock, as addTask and removeTask do. Each
     * element's getSource() is cast to DownloadTask, so a CallBack whose source is any other type
     * makes the sort throw ClassCastException.
     */
    private void nextTask() {
        Collections.sort(taskList, (lhs, rhs) -> ((DownloadTask) lhs.getSource()).compareTo((DownloadTask) rhs.getSource()));

        Set<CallBack> topsTask = taskList.getTopsTask();

        Set<CallBack> runningTask = taskList.getRunningTask();

        // Only logs; scheduling goes on even when more than two tasks were found running.
        if (topsTask.size() > IMKDownloadManager.MAX_SIMULTANEOUS_DOWNLOADS || runningTask.size() > IMKDownloadManager.MAX_SIMULTANEOUS_DOWNLOADS) {
            GeneralLog.e("fenroFen_IMKDownload", "WTF: Diferents Sizes");
        }
        // What remains are running tasks that fell out of the top two. For example, a
        // download-for-offline task (priority 2) that is still running when a playing task (6) and
        // a next-play task (4) are added ends up here and is paused.
        runningTask.removeAll(topsTask);

        // Pause all other tasks.
        if (runningTask.size() > 0) {
            for (CallBack task : runningTask) {
                task.pauseFlow();
            }
        }

        // Top tasks that are already running are left alone; only stopped ones are started and
        // paused ones resumed.
        for (CallBack cb : topsTask) {
            if (cb.isStopped()) {
                cb.startFlow();
            } else if (cb.isPaused()) {
                cb.resumeFlow();
            }
        }
    }

    /**
     * Appends, then reschedules, so the new task starts at once if it sorts into the top two,
     * possibly pausing a lower one. Adding the same task twice leaves two entries.
     */
    public synchronized void addTask(CallBack task) throws IMKException {
        taskList.add(task);
        nextTask();
    }

    /**
     * Includes type 3 entries only; ids come in list order, which is the order left by the last
     * reschedule.
     */
    public synchronized List<Long> getDownloadingIds() {

        List<Long> ids = new ArrayList<>();

        for (CallBack task : taskList) {
            if (task.getMusicInfo().getType() == 3) {
                ids.add(task.getMusicInfo().getPhonogramId());
            }
        }

        return ids;
    }

    /**
     * Same as getDownloadingIds, but for type 4 entries.
     */
    public synchronized List<Long> getDownloadingNextIds() {

        List<Long> ids = new ArrayList<>();

        for (CallBack task : taskList) {
            if (task.getMusicInfo().getType() == 4) {
                ids.add(task.getMusicInfo().getPhonogramId());
            }
        }

        return ids;
    }

    /**
     * Scans the whole list, so if several tasks share the id, the wrapper is built for the last
     * one; returns null when no task matches.
     */
    public synchronized MusicInfoControl getMusicInfoControl(Long id) {
        MusicInfoControl musicInfoControl = null;
        for (CallBack task : taskList) {
            if (task.getMusicInfo().getPhonogramId().equals(id)) {
                musicInfoControl = new MusicInfoControl(task);
            }
        }
        return musicInfoControl;
    }

    /**
     * Returns a new list with one wrapper per task, so callers can iterate it without holding the
     * lock.
     */
    public synchronized List<MusicInfoControl> getMusicInfoControlList() {

        List<MusicInfoControl> musicList = new ArrayList<>();

        for (CallBack task : taskList) {
            musicList.add(new MusicInfoControl(task));
        }

        return musicList;
    }

    /**
     * Reschedules only if the task was in the list, so removing an unknown task changes nothing; a
     * removal can let a waiting task start.
     */
    public synchronized void removeTask(CallBack task) {
        if (taskList.contains(task)) {
            taskList.remove(task);
            nextTask();
        }
    }

    /**
     * Names for two of the priority constants, carrying the same int values.
     */
    public enum DOWNLOAD_PRIORITY {

        PRE_DOWNLOAD_NEXT_PLAY(DOWNLOAD_PRIORITY_PRE_DOWNLOAD_NEXT_PLAY),
        PRE_DOWNLOAD_DETAIL(DOWNLOAD_PRIORITY_PRE_DOWNLOAD_DETAIL);

        private int mPriority;

        DOWNLOAD_PRIORITY(int priority) {
            mPriority = priority;
        }

        public int getPriority() {
            return mPriority;
        }
    }

    /**
     * An inner class, so each list is tied to its manager; both query methods read the order left
     * by the last sort.
     */
    public class TaskList extends ArrayList<CallBack> {
        private static final long serialVersionUID = 1L;

        public TaskList() {
            super();
        }

        /**
         * Collects every task reporting isRunning, wherever it sits in the list.
         */
        public Set<CallBack> getRunningTask() {
            Set<CallBack> setTasks = new HashSet<>(IMKDownloadManager.MAX_SIMULTANEOUS_DOWNLOADS);
            for (CallBack task : this) {
                if (task.isRunning()) {
                    setTasks.add(task);
                }
            }
            return setTasks;
        }

        /**
         * Takes the first min(size, 2) entries: with one task, that one; with five, indexes 0 and
         * 1. Because the result is a set, two entries of the same task count once.
         */
        public Set<CallBack> getTopsTask() {
            Set<CallBack> topsSorted = new HashSet<>(IMKDownloadManager.MAX_SIMULTANEOUS_DOWNLOADS);

            if (isEmpty()) {
                return topsSorted;
            }

            topsSorted.addAll(subList(0, Math.min(size(), IMKDownloadManager.MAX_SIMULTANEOUS_DOWNLOADS)));

            return topsSorted;
        }
    }

    @Instrumented
    public class DownloadTask extends SourceMusic implements Comparable<DownloadTask> {

        /**
         * 25 KiB read size, which is 25600 bytes per chunk.
         */
        private static final int CHUNK_SIZE = 25 * 1024;
        private int priority;
        /**
         * Creation time in milliseconds, used as the tie-breaker between equal priorities.
         */
        private long mTimeStamp;
        public DownloadTask(Music phonogram, int priority) {
            super(phonogram);
            this.priority = priority;
            mTimeStamp = System.currentTimeMillis();
        }

        public int getPriority() {
            return priority;
        }

        public long getTimeStamp() {
            return mTimeStamp;
        }

        /**
         * Runs the whole request on the calling thread and reports the outcome only through the
         * send methods; no checked exception leaves it.
         */
        @Override
        public void run() {
            try {

                URL url = new URL(music.getStreamingURL());

                GeneralLog.d("fenroFenURL", url.toString());

                HttpURLConnection connection;

                // typeUrl 0 casts to HttpsURLConnection, so an http URL with that type fails the
                // cast and ends in the ERROR_UNKNOWN handler.
                if (music.typeUrl == 0) {
                    connection = (HttpsURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                } else {
                    connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
                }

                connection.setDoInput(true);
                connection.setDoOutput(false);
                connection.addRequestProperty("Connection", "Keep-Alive");
                // Asking for identity encoding keeps the body uncompressed, which lets the byte
                // count below be compared with Content-Length.
                connection.addRequestProperty("Accept-Encoding", "identity");
                // The Range value is sent exactly as the music object holds it; the actual start
                // is read back from Content-Range.
                connection.addRequestProperty("Range", music.rangeString);
                connection.addRequestProperty("Authentication", music.getTokenWap());
                connection.addRequestProperty("Version", "4.0");
                connection.addRequestProperty("deviceId", music.getDeviceId());
                connection.addRequestProperty("User-Agent", music.getUserAgent());
                if (music.getConfigs().useTokenForStreaming()) {
                    // A fresh random value on each request, sent only when the config enables
                    // token streaming.
                    connection.addRequestProperty("akvercdn", String.valueOf(Math.random()));
                }
                connection.setRequestMethod("GET");

                // These two times bracket getResponseCode, the call that sends the request and
                // reads the status.
                music.setStartDownloadTime(System.currentTimeMillis());
                int status = connection.getResponseCode();
                music.setFinishDownloadTime(System.currentTimeMillis());

                String strTransactionTime = connection.getHeaderField("Transaction-Time");
                long transactionTime;
                // A missing header makes parseLong(null) throw, so absent or non-numeric values
                // both become 0.
                try {
                    transactionTime = Long.parseLong(strTransactionTime);
                } catch (Exception e) {
                    transactionTime = 0;
                }
                music.setProcessDiffAPITime(transactionTime);

                if (status == HttpsURLConnection.HTTP_OK || status == HttpsURLConnection.HTTP_PARTIAL) {

                    BufferedInputStream bis = null;

                    InputStream stream = null;

                    // getContentLength gives -1 when the server sends no length.
                    int fileLength = connection.getContentLength();

                    String strContentRange = connection.getHeaderField("Content-Range");
                    int startByte = 0;
                    // Example: "bytes 1000-1999/5000". substring(5) drops "bytes", then trim and
                    // the split on '-' leave "1000". startByte is 1000, and the end passed to
                    // sendMetadata is 1000 plus the content length. Without the header, the range
                    // starts at 0.
                    if (strContentRange != null && !strContentRange.isEmpty()) {
                        String[] rangeArray = strContentRange.substring(5).trim().split("-");
                        startByte = Integer.parseInt(rangeArray[0]);
                    }

                    sendMetadata(connection.getContentType(), startByte, startByte + fileLength);

                    try {

                        stream = connection.getInputStream();
                        // download the file
                        bis = new BufferedInputStream(stream);
                        if (bis.available() >= 0) {
                            byte[] buf = new byte[CHUNK_SIZE];
                            int readed = 0;
                            int lastDownloadedChunk = 0;

                            readed = bis.read(buf, 0, CHUNK_SIZE);
                            while (readed > -1) {
                                lastDownloadedChunk += readed;
                                sendPartialContent(buf, readed);
                                // A fresh array for each chunk means a buffer already handed to
                                // sendPartialContent is never overwritten by the next read.
                                buf = new byte[CHUNK_SIZE];
                                readed = bis.read(buf, 0, CHUNK_SIZE);
                            }

                            // Success needs the byte total to equal Content-Length exactly; a
                            // short body, or a length of -1, is reported as
                            // ERROR_CONNECTION_MUSIC.
                            if (lastDownloadedChunk == fileLength) {
                                sendEndDownload(lastDownloadedChunk);
                            } else {
                                sendErrorMsg(IMKException.ERROR_CONNECTION_MUSIC, "lastDownloadedChunk != fileLength", music.getPhonogramId(), music.getType());
                            }
                        } else {
                            GeneralLog.e("fenroFen_IMKDownload", "BufferedInputStream is not available");
                            sendErrorMsg(IMKException.ERROR_CONNECTION_MUSIC, "BufferedInputStream is not available", music.getPhonogramId(), music.getType());
                        }

                    } catch (Exception e) {
                        // Any failure while reading, including one thrown by the send methods, is
                        // reported here as ERROR_CONNECTION_MUSIC instead of reaching the outer
                        // handlers.
                        GeneralLog.e(e);
                        sendErrorMsg(IMKException.ERROR_CONNECTION_MUSIC, "Error getting InputStream from downloaded song", music.getPhonogramId(), music.getType());
                    } finally {
                        // An IOException from close propagates to the outer IOException handler.
                        if (bis != null) {
                            bis.close();
                        }
                        if (stream != null) {
                            stream.close();
                        }
                    }
                } else if (status == HttpURLConnection.HTTP_FORBIDDEN) {

                    String errorDescription = "";
                    // Only the first line of the error body is read, and it is parsed as one JSON
                    // object.
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    String linha;
                    try {
                        linha = in.readLine();
                    } catch (IOException e) {
                        // On a read failure the reader and connection are closed here, and the
                        // exception is rethrown to the outer IOException handler, which reports
                        // ERROR_CONNECTION.
                        in.close();
                        connection.disconnect();
                        throw e;
                    }
                    JSONObject json = null;
                    String response = "";
                    try {
                        json = new JSONObject(linha);

                        // Takes "response", falling back to "error" when that key is missing or
                        // empty.
                        response = json.optString("response");
                        if (response.isEmpty()) {
                            response = json.optString("error");
                        }

                        if (json.has("description")) {
                            errorDescription = json.getString("description");
                        }
                    } catch (JSONException e) {
                        // Bad JSON leaves response empty, which ends in ERROR_FORBIDDEN_PORTAL
                        // below.
                        GeneralLog.e(e);
                        GeneralLog.e("fenroFen_IMKDownload", "SERVER SENDING WRONG JSON");
                    }

                    // Matching trims and ignores case, so " invalid_token" still counts; a
                    // PHONOGRAM_NOT_AVAILABLE answer is split further by its description.
                    if (response.trim().equalsIgnoreCase("INVALID_TOKEN")) {
                        sendErrorMsg(IMKException.ERROR_FORBIDDEN_INVALID_TOKEN, response, music.getPhonogramId(), music.getType());
                    } else if (response.trim().equalsIgnoreCase("PHONOGRAM_NOT_AVAILABLE")) {
                        if (errorDescription.trim().equalsIgnoreCase("USER_HAS_NO_PLAN")) {
                            sendErrorMsg(IMKException.ERROR_FORBIDDEN_USER_HAS_NO_PLAN, response, music.getPhonogramId(), music.getType());
                        } else {
                            sendErrorMsg(IMKException.ERROR_FORBIDDEN_PORTAL, response, music.getPhonogramId(), music.getType());
                        }
                    } else if (response.trim().equalsIgnoreCase("PHONOGRAM_HAS_BEEN_TAKEN_DOWN")) {
                        sendErrorMsg(IMKException.ERROR_PHONOGRAPH_TAKEDOWN, response, music.getPhonogramId(), music.getType());
                    } else {
                        sendErrorMsg(IMKException.ERROR_FORBIDDEN_PORTAL, response, music.getPhonogramId(), music.getType());
                    }

                    GeneralLog.e("fenroFen_IMKDownload", "ERROR_CONNECTION_PORTAL:" + response);

                    in.close();
                    connection.disconnect();

                } else {
                    // Every other status, 500 or not, is reported with this fixed message; the
                    // real status code appears only in the log.
                    String msg = "Internal Error 500";
                    sendErrorMsg(IMKException.ERROR_CONNECTION_PORTAL, msg, music.getPhonogramId(), music.getType());
                    GeneralLog.e("fenroFen_IMKDownload", "Error: " + status);
                }

            } catch (MalformedURLException e) {
                // An error is reported only when the music, its id and a type other than -1 are
                // all known; otherwise the failure is only logged.
                if (music != null) {
                    Long id = music.getPhonogramId();
                    int type = music.getType();
                    if (id != null && type != -1) {
                        sendErrorMsg(IMKException.ERROR_CONNECTION, e.getMessage(), id, type);
                    }
                }
                GeneralLog.w("fenroFen_IMKDownload", "ERROR_CONNECTION", e);
                GeneralLog.e(e);
            } catch (SSLHandshakeException e) {
                // SSLHandshakeException, like MalformedURLException, is an IOException subclass,
                // so its handler must come before the IOException one; it reports the same
                // ERROR_CONNECTION code.
                if (music != null) {
                    Long id = music.getPhonogramId();

                    int type = music.getType();
                    if (id != null && type != -1) {
                        sendErrorMsg(IMKException.ERROR_CONNECTION, e.getMessage(), id, type);
                    }
                }
                GeneralLog.w("fenroFen_IMKDownload", "ERROR_SSL_HANDSHAKE");
                GeneralLog.e(e);
            } catch (IOException e) {
                if (music != null) {
                    Long id = music.getPhonogramId();

                    int type = music.getType();
                    if (id != null && type != -1) {
                        sendErrorMsg(IMKException.ERROR_CONNECTION, e.getMessage(), id, type);
                    }
                }
                GeneralLog.w("fenroFen_IMKDownload", "ERROR_CONNECTION");
                GeneralLog.e(e);
            } catch (Exception e) {
                // Anything else ends up here as ERROR_UNKNOWN, such as a NumberFormatException
                // from parsing Content-Range or a failed cast.
                if (music != null) {
                    Long id = music.getPhonogramId();
                    int type = music.getType();
                    if (id != null && type != -1) {
                        sendErrorMsg(IMKException.ERROR_UNKNOWN, e.getMessage(), id, type);
                    }
                }
                GeneralLog.w("fenroFen_IMKDownload", "ERROR_UNKNOWN");
                GeneralLog.e(e);
            } finally {
                // Runs after every outcome and drops the task's references to its music and
                // handler.
                music = null;
                handler = null;
            }
        }

        @Override
        public int compareTo(@NonNull DownloadTask comparator) {
            if (this.equals(comparator)) {
                return 0;
            }

            if (this.priority < comparator.getPriority()) {
                return 1;
            }

            if (this.priority > comparator.getPriority()) {
                return -2;
            }

            if (this.mTimeStamp < comparator.getTimeStamp()) {
                return 2;
            }

            if (this.mTimeStamp > comparator.getTimeStamp()) {
                return -1;
            }

            return 0;
        }
    }
}
