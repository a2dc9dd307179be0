/*
 * Holds an event as three ints, read from id_type, id and is_starter.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class Event {

    /**
     * Leaves all three fields at 0 until reflection or the setters fill them.
     */
    public Event() {

    }

    public Event(int id_type, int id, int is_starter) {
        this.idType = id_type;
        this.id = id;
        this.isStarter = is_starter;
    }

    /**
     * isStarter is kept as an int rather than a boolean, so callers compare it against numbers
     * themselves.
     */
    @SerializedName("id_type")
    private int idType;

    private int id;

    @SerializedName("is_starter")
    private int isStarter;

    public int getId() {
        return id;
    }

    public int getIdType() {
        return idType;
    }

    public int getIsStarter() {
        return isStarter;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setIsStarter(int isStarter) {
        this.isStarter = isStarter;
    }


    /**
     * Output looks like Event{idType=1, id=42, isStarter=0}.
     */
    @Override
    public String toString() {
        return "Event{" +
                "idType=" + idType +
                ", id=" + id +
                ", isStarter=" + isStarter +
                '}';
    }
}
