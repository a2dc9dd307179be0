package com.alrarix.models;

import java.util.ArrayList;
import java.util.List;

public class  Priority {

    /**
     * Both lists start empty rather than null. The setters still accept null.
     */
    private List<Config> free = new ArrayList<>();
    private List<Config> unlimited = new ArrayList<>();
    public Priority() {
    }

    /**
     * @return List of {@link Config} object configured in free config
     * */
    public List<Config> getFree() {
        return free;
    }

    /**
     * @return List of {@link Config} object configured in unlimited config
     * */
    public List<Config> getUnlimited() {
        return unlimited;
    }

    public void setFree(List<Config> free) {
        this.free = free;
    }

    public void setUnlimited(List<Config> unlimited) {
        this.unlimited = unlimited;
    }

    public static class Config {
        private int priorityId;
        private int size;

        /**
         * Leaves priorityId and size at 0.
         */
        public Config() {
        }

        /**
         * Creates new object
         * @param priorityId id of the priority
         * @param size configured size
         * */
        public Config(int priorityId, int size) {
            this.priorityId = priorityId;
            this.size = size;
        }

        public int getPriorityId() {
            return priorityId;
        }

        public int getSize() {
            return size;
        }

        public void setPriorityId(int priorityId) {
            this.priorityId = priorityId;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
