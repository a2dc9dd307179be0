/*
 * Holds a game-related social record: a name, a game id and a type string, plus one nested
 * ActivityRule that carries the reward settings. Both classes are plain mutable beans with no
 * logic. Every getter returns the field as last set, and nothing validates or copies the values.
 */
package com.alrarix.profile.model;

public class GameSocial {
    /**
     * Stays null until setActivityRule is called, so callers reading the rule must check for null
     * before using it.
     */
    private ActivityRule activityRule;
    private String name;
    private String gameId;
    private String type;

    /**
     * Reward rule for one activity: entity and type strings, coin and point amounts as ints, and
     * four flags. Ints that were never set read 0, and flags that were never set read false.
     */
    public static class ActivityRule{



        private String activityEntity;
        private String activityType;
        /**
         * Typed as an int, so its getter and setter pass a number rather than text.
         */
        private int description;
        private int coins;
        private int points;
        private boolean isPrivate;
        private boolean unique;
        private boolean endDate;
        private boolean active;

        public String getActivityEntity() {
            return activityEntity;
        }

        public String getActivityType() {
            return activityType;
        }

        public int getCoins() {
            return coins;
        }

        public int getDescription() {
            return description;
        }

        public int getPoints() {
            return points;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isEndDate() {
            return endDate;
        }

        /**
         * Named from the isPrivate field, which gives the doubled prefix; setIsPrivate is its
         * matching setter.
         */
        public boolean isIsPrivate() {
            return isPrivate;
        }

        public boolean isUnique() {
            return unique;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setActivityEntity(String activityEntity) {
            this.activityEntity = activityEntity;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setDescription(int description) {
            this.description = description;
        }

        public void setEndDate(boolean endDate) {
            this.endDate = endDate;
        }

        public void setIsPrivate(boolean aPrivate) {
            isPrivate = aPrivate;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setUnique(boolean unique) {
            this.unique = unique;
        }
    }

    public ActivityRule getActivityRule() {
        return activityRule;
    }

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setActivityRule(ActivityRule activityRule) {
        this.activityRule = activityRule;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
