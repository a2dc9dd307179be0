/*
 * Tracks app performance interactions in memory and reports them to New Relic as custom events of
 * type PerformanceEvents. A caller starts an Interaction, may add Attribute values, then ends or
 * cancels it; ending stamps the finish time and records the event, and when the agent does not
 * accept it the attribute map is stored through InteractionsDao so
 * sendSavedInteractionsFromBackground can replay it later. Separate wrappers pass straight through
 * to New Relic's own interaction tracing without touching the in-memory map.
 */
package com.alrarix.newrelic;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.newrelic.agent.android.NewRelic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class InteractionsManager {

    private final static String TAG = "InteractionsManager";

    private static InteractionsManager instance;

    /**
     * Written only when recording an ended interaction fails, and read back by
     * sendSavedInteractionsFromBackground.
     */
    private InteractionsDao interactionsDao;

    private InteractionsManager(Context context) {
        interactionsDao = new InteractionsDaoImp(context);
    }

    /**
     * Synchronized lazy singleton; only the context from the first call is used to create the DAO.
     */
    public static synchronized InteractionsManager getInstance(Context context) {
        if (instance == null) {
            GeneralLog.d(TAG, "Creating new instance");
            instance = new InteractionsManager(context);
        }
        return instance;
    }

    /**
     * Acts on New Relic's current trace interaction, not on any entry in mInteractions.
     */
    public static void renameCurrentInteraction(String name) {
        NewRelic.setInteractionName(name);
    }

    /**
     * Returns the agent's interaction id, which must be passed to endNewInteraction to close that
     * trace.
     */
    public String startNewInteraction(String interactionName) {
        String interactionId = NewRelic.startInteraction(interactionName);
        return interactionId;
    }

    public void endNewInteraction(String interactionId) {
        NewRelic.endInteraction(interactionId);
    }

    /**
     * Open interactions keyed by Interaction.id; each value is the attribute map that becomes the
     * event payload and holds at least startTime while its key is present.
     */
    private Map<String, Map> mInteractions = new HashMap<>();

    /**
     * Constants grouped in a source-retained annotation type; its fields are implicitly public
     * static final Strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaySourceType {
        String ONLINE = "1";
        String PRELOAD = "2";
        String DOWNLOAD = "3";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerType {
        String OLD_PLAYER = "OldPlayer";
        String NEW_PLAYER = "NewPlayer";
    }

    /**
     * Each constant carries the event name sent to New Relic and stored in the database, plus a
     * separate id used as the mInteractions key.
     */
    public enum Interaction {
        StartUp("StartUp", "StartUpInteraction"),
        SplashScreen("SplashScreen", "SplashScreenInteraction"),
        PlayEvent("PlayEvent", "PlayEventInteraction"),
        ForwardPlay("ForwardPlay", "ForwardPlayInteraction"),
        BackwardPlay("BackwardPlay", "BackwardPlayInteraction"),
        PlaylistDetail("PlaylistDetail", "PlaylistDetailInteraction"),
        RadioScreen("RadioScreen", "RadioScreenInteraction"),
        RadioPlay("RadioPlay", "RadioPlayInteraction"),
        SearchEvent("SearchEvent", "SearchEventInteraction");

        /**
         * Read directly as target.name from the outer class; this private field, not Enum.name(),
         * supplies the reported name.
         */
        private final String name;
        private final String id;

        Interaction(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }

    /**
     * Each constant gives the key written into an interaction's attribute map, which can differ
     * from the constant itself: PlayerFormat is stored under "securityLevel".
     */
    public enum Attribute {
        PlaySource("source"),
        PlayerType("playerType"),
        StartUpCache("usedGetAppTopsCache"),
        NextFlow("nextFlow"),
        HeaderEnrichment("headerEnrichment"),
        UsedCache("usedCache"),
        Success("success"),
        Format("format"),
        PermissionRequired("permissionRequired"),
        IsRewind("isRewind"),
        IsNotificationGranted("isNotificationGranted"),
        PlayerFormat("securityLevel"),
        WidevineVersion("widevineVersion"),
        StartupType("startupType"),
        DuranTime("duranTime");

        private final String name;

        Attribute(String name) {
            this.name = name;
        }

        public final String getName() {
            return this.name;
        }
    }

    /**
     * Starting an interaction that is already open keeps its original startTime and attributes and
     * only logs; failures inside the try are logged rather than thrown.
     */
    public void startInteraction(Interaction target) {
        try {
            GeneralLog.d(TAG, "Starting interaction: " + target.name);
            if (!mInteractions.containsKey(target.id)) {
                GeneralLog.d(TAG, "Creating new interaction");
                Map<String, Object> map = new HashMap<>();
                map.put("startTime", System.currentTimeMillis());
                mInteractions.put(target.id, map);
            } else {
                logInteractionAlreadyStarted(target);
            }
        } catch (Exception e) {
            logInteractionException(target);
            GeneralLog.e(e);
        }
    }

    /**
     * Unlike startInteraction, an open entry is replaced, so attributes already added are lost and
     * startTime is reset to now.
     */
    public void startOrReplaceInteraction(Interaction target) {
        try {
            GeneralLog.d(TAG, "Start or replace interaction " + target.name);
            Map<String, Object> map = new HashMap<>();
            map.put("startTime", System.currentTimeMillis());
            mInteractions.put(target.id, map);
        } catch (Exception e) {
            logInteractionException(target);
            GeneralLog.e(e);
        }
    }

    /**
     * Needs a prior start; the value replaces any earlier value for the same attribute, and with
     * no open entry the call only logs.
     */
    public void addInteractionAttribute(Interaction target, Attribute attribute, Object value) {
        try {
            GeneralLog.d(TAG, "Attempt to modify interaction: " + target.name);
            if (mInteractions.containsKey(target.id)) {
                GeneralLog.d(TAG, "Adding '" + attribute.getName() + "' with value = " + value);
                Map<String, Object> map = mInteractions.get(target.id);
                map.put(attribute.getName(), value);
                mInteractions.put(target.id, map);
            } else {
                logUnexistingInteraction(target);
            }
        } catch (Exception e) {
            logInteractionException(target);
            GeneralLog.e(e);
        }
    }

    public void endInteraction(Interaction interaction) {
        try {
            GeneralLog.d(TAG, "Attempt to end interaction: " + interaction.name);
            if (mInteractions.containsKey(interaction.id)) {
                GeneralLog.d(TAG, "Ending interaction: " + interaction.name);
                Map<String, Object> map = mInteractions.get(interaction.id);
                // Times are epoch milliseconds: started at 1000 and ended at 1500, the payload
                // holds startTime 1000 and finishTime 1500 next to any added attributes.
                map.put("finishTime", System.currentTimeMillis());
                map.put("background", false);
                // A false return from the agent is taken to mean the app is in background; the
                // same map, now flagged background=true, is persisted for a later retry.
                boolean sent = NewRelic.recordCustomEvent("PerformanceEvents", interaction.name, map);
                if (!sent) {
                    GeneralLog.d(TAG, String.format("App in background, saving %s interaction in db", interaction.name));
                    map.put("background", true);
                    interactionsDao.insert(interaction.name, map);
                } else {
                    GeneralLog.d(TAG, String.format("%s interaction sent", interaction.name));
                }
                // The entry is removed whether the event was sent or stored, so the interaction
                // must be started again before it can be ended again.
                mInteractions.remove(interaction.id);
            } else {
                logUnexistingInteraction(interaction);
            }
        } catch (Exception e) {
            logInteractionException(interaction);
            GeneralLog.e(e);
        }
    }

    /**
     * Drops the open entry without reporting or storing anything; unlike the other entry methods
     * it has no try block.
     */
    public void cancelInteraction(Interaction interaction) {
        GeneralLog.d(TAG, "Attempt to cancel interaction " + interaction.name);
        if (mInteractions.containsKey(interaction.id)) {
            GeneralLog.d(TAG, "Interaction " + interaction.name + " removed");
            mInteractions.remove(interaction.id);
        } else {
            logUnexistingInteraction(interaction);
        }
    }

    /**
     * Send-only path that bypasses mInteractions and the database; an event the agent rejects is
     * neither stored nor logged.
     */
    public void sendCustomEvent(String eventName, String interactionName, Map<String, Object> attributes) {
        GeneralLog.d(TAG, "Attempt to send custom eventType: " + eventName);
        boolean sent = NewRelic.recordCustomEvent(eventName, interactionName, attributes);
        if (sent) {
            GeneralLog.d(TAG, String.format("%s interaction sent", eventName));
        }
    }

    /**
     * Replays stored interactions as PerformanceEvents with their saved attributes, including
     * background=true; only rows the agent accepts are deleted, so rejected ones stay for the next
     * call.
     */
    public void sendSavedInteractionsFromBackground() {
        GeneralLog.d(TAG, "Sending interactions stored in db");
        for (InteractionEntity interaction : interactionsDao.getAll()) {
            boolean sent = NewRelic.recordCustomEvent("PerformanceEvents", interaction.getName(), interaction.getValues());
            if (sent) {
                GeneralLog.d(TAG, String.format("Interaction %s sent, deleting from db", interaction.getName()));
                interactionsDao.delete(interaction.getId());
            }
        }
    }

    /**
     * The attribute has to be added before endInteraction removes the entry; with no open
     * interaction both steps only log.
     */
    public void endInteractionWithAttribute(Interaction target, Attribute attribute, Object value) {

        addInteractionAttribute(target, attribute, value);
        endInteraction(target);
    }

    private static void logInteractionAlreadyStarted(Interaction interaction) {
        GeneralLog.d(TAG, "Interaction " + interaction.name + " already started");
    }

    private static void logInteractionException(Interaction interaction) {
        GeneralLog.d(TAG, "An Exception raised while handling interaction " + interaction.name);
    }

    private static void logUnexistingInteraction(Interaction interaction) {
        GeneralLog.d(TAG, "Interaction " + interaction.name + " does not exist");
    }
}
