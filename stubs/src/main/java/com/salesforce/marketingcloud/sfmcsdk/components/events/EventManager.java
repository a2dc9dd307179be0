// Stand-in for the Salesforce Marketing Cloud SDK (EventManager), which no registry serves: builds custom
// events.
package com.salesforce.marketingcloud.sfmcsdk.components.events;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EventManager {
    public static Event customEvent(String name) {
        return new Event(name, Collections.<String, Object>emptyMap());
    }

    public static Event customEvent(String name, Map<String, ?> attributes) {
        return new Event(name, new HashMap<String, Object>(attributes));
    }
}
