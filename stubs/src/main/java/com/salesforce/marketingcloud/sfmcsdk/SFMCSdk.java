// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud.sfmcsdk.SFMCSdk), which no
// registry serves. configure() builds the SDK with its identity and, when one is configured, its push
// module; requestSdk() hands the SDK over at once once configured and queues the request until then. No
// Marketing Cloud service can be reached: tracked events and identity go nowhere.
package com.salesforce.marketingcloud.sfmcsdk;

import android.content.Context;

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event;
import com.salesforce.marketingcloud.sfmcsdk.components.identity.Identity;
import com.salesforce.marketingcloud.sfmcsdk.components.logging.LogLevel;
import com.salesforce.marketingcloud.sfmcsdk.components.logging.LogListener;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyListener;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SFMCSdk {
    public static final Companion Companion = new Companion();

    private static SFMCSdk instance;
    private static final List<SFMCSdkReadyListener> pending = new ArrayList<>();
    private static LogLevel logLevel;
    private static LogListener logListener;

    public final Identity identity = new Identity();
    private final PushModuleInterface pushModule;

    private SFMCSdk(PushModuleInterface pushModule) {
        this.pushModule = pushModule;
    }

    public static void configure(Context context, SFMCSdkModuleConfig config,
                                 Function1<? super InitializationStatus, Unit> listener) {
        Companion.configure(context, config, listener);
    }

    public static void requestSdk(SFMCSdkReadyListener listener) {
        Companion.requestSdk(listener);
    }

    public static void track(Event... events) {
        Companion.track(events);
    }

    public static void setLogging(LogLevel level, LogListener listener) {
        Companion.setLogging(level, listener);
    }

    /** Hands the push module to the listener, if one was configured. */
    public void mp(PushModuleReadyListener listener) {
        if (pushModule != null) {
            ((ModuleReadyListener) listener).ready(pushModule);
        }
    }

    public JSONObject getSdkState() throws JSONException {
        JSONObject state = new JSONObject();
        state.put("identity", identity.toJson());
        if (pushModule != null) {
            state.put("PUSH", pushModule.getState());
        }
        return state;
    }

    public static final class Companion {
        private Companion() {
        }

        public void configure(Context context, SFMCSdkModuleConfig config,
                              Function1<? super InitializationStatus, Unit> listener) {
            List<SFMCSdkReadyListener> waiting;
            synchronized (SFMCSdk.class) {
                instance = new SFMCSdk(config.getPushModuleConfig() == null ? null
                        : new PushModuleInterface(config.getPushModuleConfig()));
                waiting = new ArrayList<>(pending);
                pending.clear();
            }
            if (listener != null) {
                // Status is always SUCCESS here and nothing is started, while the SDK can report a
                // failed initialisation to this listener.
                listener.invoke(new InitializationStatus(InitializationStatus.SUCCESS));
            }
            for (SFMCSdkReadyListener l : waiting) {
                l.ready(instance);
            }
        }

        public void requestSdk(SFMCSdkReadyListener listener) {
            SFMCSdk sdk;
            synchronized (SFMCSdk.class) {
                sdk = instance;
                if (sdk == null) {
                    pending.add(listener);
                    return;
                }
            }
            listener.ready(sdk);
        }

        public void track(Event... events) {
        }

        public void setLogging(LogLevel level, LogListener listener) {
            // Level and listener are only stored and never called, so nothing is logged through
            // them, whereas the SDK sends its log output at or above the level to the listener.
            logLevel = level;
            logListener = listener;
        }
    }
}
