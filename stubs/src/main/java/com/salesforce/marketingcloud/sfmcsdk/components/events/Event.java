// Stand-in for the Salesforce Marketing Cloud SDK (Event), which no registry serves.
package com.salesforce.marketingcloud.sfmcsdk.components.events;

import java.util.Map;

public class Event {
    private final String name;
    private final Map<String, Object> attributes;

    Event(String name, Map<String, Object> attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
