/*
 * Builds a queue of phonogram suggestions for a radio. startRadio fetches the radio's list and
 * splits it: entries with full data go into phonogramQueue, with that data cached in
 * phonogramsInfo, and bare ids wait in phonogramNextQueue. nextSuggest walks phonogramQueue
 * through indexRadio. When few cached entries remain ahead, askMorePhonogram posts a batch of
 * waiting ids and appends what comes back. Until a start succeeds, totalMusicsOfRadio is -1, so
 * hasNextSuggest is false and nextSuggest returns only the error map.
 */
package com.draralor.imk.radio;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.models.IRadio;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.MLog;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class RadioPlayerFenroFen extends RadioPlayer {
    public static final String ERROR_NO_MORE_SUGGEST = "NO_MORE_SUGGEST";

    public static final int STATE_OFF = 0;
    public static final int STATE_STARTING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_ERROR = 3;

    /**
     * Position in phonogramQueue of the current suggestion; it is -1 before the first one.
     */
    private int indexRadio = -1;
    private String currentSuggest = "";
    /**
     * phonogramQueue holds ids whose data is cached, in play order. phonogramNextQueue holds ids
     * still waiting to be fetched.
     */
    private ArrayList<String> phonogramQueue, phonogramNextQueue;
    private HashMap<String, HashMap<String, String>> phonogramsInfo;
    /**
     * Counts every entry of the first response, cached or not, and bounds indexRadio in
     * hasNextSuggest.
     */
    private int totalMusicsOfRadio = -1;
    /**
     * cacheSize caps how many waiting ids one fetch asks for. A fetch starts once indexRadio
     * passes the queue size minus cacheThresholdSize.
     */
    private int cacheSize = 40;
    private int cacheThresholdSize = 20;
    /**
     * True while a fetch is in flight, so askMorePhonogram sends at most one at a time.
     */
    private boolean lockIsAskingMoreMusic = false;

    public RadioPlayerFenroFen(Context context, IRadio radio) {
        super(context, radio);
    }

    @Override
    public String getRadioName()
    {
        return radio.getRadioName();
    }

    @Override
    public void startRadio(ICallBack<Boolean> callback) {
        currentState = STATE_STARTING;
        RadioPlayerFenroFen self = this;
        final ICallBack onEnded = (ICallBack<ArrayList>) data -> {
            // A start succeeds only when the first element is a non-empty list whose first map has
            // no "response" key. Anything else, including the null from a failed request, sets
            // STATE_ERROR and reports false.
            boolean isOk = data != null
                    && data.size() > 0
                    && ((ArrayList) data.get(0)).size() > 0
                    && !((HashMap) ((ArrayList) data.get(0)).get(0)).containsKey("response");
            if (isOk) {
                self.phonogramQueue = new ArrayList<>();
                self.phonogramNextQueue = new ArrayList<>();
                self.phonogramsInfo = new HashMap<>();

                self.totalMusicsOfRadio = ((ArrayList) data.get(0)).size();

                String phonogramId;
                for (HashMap<String, String> rawPhonogramData : (ArrayList<HashMap<String, String>>) data.get(0)) {
                    phonogramId = rawPhonogramData.get("phonogramId");
                    if (rawPhonogramData.size() > 1) // then it has more than the id
                    {
                        self.phonogramQueue.add(phonogramId);
                        self.parseMusicResult(rawPhonogramData);
                    }
                    else
                    {
                        self.phonogramNextQueue.add(phonogramId);
                    }
                }

                self.currentState = STATE_RUNNING;
            }
            else
            {
                self.currentState = STATE_ERROR;
            }

            callback.onCallBack(isOk);
        };

        // Types other than 1, 2 and 3 leave url empty, and the task is still queued.
        String url = "";
        String countryCode = Store.getCountryCode(context);
        String radioId = radio.getRadioId() + "";
        switch (radio.getType())
        {
            case 2:
                url = Request_URLs.REQUEST_URL_RADIO_ARTIST(countryCode, radioId);
                break;
            case 1:
                url = Request_URLs.REQUEST_URL_RADIO_GENRE(countryCode, radioId);
                break;
            case 3:
                url = Request_URLs.REQUEST_URL_RADIO_MUSIC_ARTIST(countryCode, radioId);
                break;
            default:
                break;
        }

        DummyTask task = new DummyTask(context, url);
        task.setOnRequestSuccess(chunk -> onEnded.onCallBack(JSON.loadJSON(chunk)));
        task.setOnRequestFailed(errorType -> onEnded.onCallBack(null));
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public HashMap<String, String> nextSuggest() {
        HashMap<String, String> nextSuggest = new HashMap<>();

        MLog.d(this, "Next Sugest");

        if (!hasNextSuggest()) {
            nextSuggest.put("error", ERROR_NO_MORE_SUGGEST);

            MLog.d(this, ERROR_NO_MORE_SUGGEST);
        } else {
            // Past the first position, the cached data of the current phonogram is cleared before
            // moving on.
            if (indexRadio > 0) {
                phonogramsInfo.put(currentSuggest, null);

                MLog.d(this, "indexRadio > 0");
            }

            String phonogramId = "";
            // The next slot exists only when the queue holds at least indexRadio + 2 entries. For
            // example, at index 3 the size must be at least 5 to read index 4; otherwise the id
            // stays empty and the lookup yields null.
            if (phonogramQueue.size() >= (indexRadio + 2)) {
                phonogramId = phonogramQueue.get(indexRadio + 1);

                MLog.d(this, "phonogramQueue.size() >= (indexRadio + 2)");
            }

            nextSuggest = phonogramsInfo.get(phonogramId);
            // A null result leaves indexRadio unchanged, so the caller gets null and the next call
            // retries the same slot.
            if (nextSuggest != null) {
                currentSuggest = phonogramId;
                indexRadio++;
            }

            // With 25 queued and a threshold of 20, this asks for more from index 6 on. A queue
            // shorter than 20 asks on every call, and the lock keeps it to one request at a time.
            if (indexRadio > phonogramQueue.size() - cacheThresholdSize) {
                GeneralLog.i("fenroFenRadio", "Pedindo mais musicas");
                askMorePhonogram();
            }
        }

        return nextSuggest;
    }

    public void nextSuggest(ICallBack<HashMap<String, String>> callback) {
        callback.onCallBack(nextSuggest());
    }

    public String getCurrentSuggestId() {
        return currentSuggest;
    }

    public boolean isNextSuggest(String phonogramId) {
        if (currentState != STATE_RUNNING) return false;

        return currentSuggest.equals(phonogramId);
    }

    private synchronized void askMorePhonogram() {
        final ArrayList<String> phonogramAskList = nextAskSuggest();
        RadioPlayerFenroFen self = this;
        final ICallBack onEnded = (ICallBack<ArrayList>) data -> {
            // Runs on success and failure alike. The lock is released and the asked ids leave the
            // waiting queue either way, so a failed batch is not asked for again.
            self.lockIsAskingMoreMusic = false;

            self.phonogramNextQueue.removeAll(phonogramAskList);

            if (data == null || data.size() < 1) return;

            for (HashMap<String, String> phonogramData : (ArrayList<HashMap<String, String>>) data.get(0)) {
                self.phonogramQueue.add(phonogramData.get("phonogramId"));

                self.parseMusicResult(phonogramData);
            }
        };

        String url = Request_URLs.REQUEST_URL_RADIO_FETCH_INFO(Store.getCountryCode(context));

        // With nothing waiting and no fetch in flight, the radio is restarted; the base
        // restartRadio only logs.
        if (!lockIsAskingMoreMusic) {
            if (phonogramAskList.size() > 0) {
                lockIsAskingMoreMusic = true;
                DummyTask task = new DummyTask(context, url);
                task.setMethod(1);
                task.setPostParams(com.pelsarel.claromusica.latam.services.Util.arrayToPost("phonogramIds", phonogramAskList));
                task.setOnRequestSuccess(chunk -> onEnded.onCallBack(JSON.loadJSON(chunk)));
                task.setOnRequestFailed(errorType -> onEnded.onCallBack(null));
                RequestMusicManager.getInstance().addRequest(task);
            } else {
                restartRadio();
            }
        }
    }

    private void parseMusicResult(HashMap<String, String> rawPhonogramData) {
        String phonogramId = rawPhonogramData.get("phonogramId");
        phonogramsInfo.put(phonogramId, rawPhonogramData);
    }

    public boolean hasNextSuggest() {
        // For example, with 30 phonograms, the call at index 29 returns false.
        return (indexRadio + 1) < totalMusicsOfRadio;
    }

    private ArrayList<String> nextAskSuggest() {
        // Takes min(cacheSize, waiting) ids: 12 waiting gives 12, and 100 gives 40. The sublist is
        // copied, so the later removeAll on phonogramNextQueue leaves the returned list intact.
        int newCacheSize = cacheSize;
        newCacheSize = (newCacheSize <= phonogramNextQueue.size()) ? newCacheSize : phonogramNextQueue.size();

        return new ArrayList<>(phonogramNextQueue.subList(0, newCacheSize));
    }
}
