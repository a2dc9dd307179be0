package com.alrarix.newrelic;

import java.util.Map;

/**
 * A row of the interactions table: an interaction that could not be sent yet, with its name and
 * its attributes.
 */
public class InteractionEntity {

    private int id;
    private String name;
    private Map<String, Object> values;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }
}
