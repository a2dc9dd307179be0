/*
 * Carries the outcome of one action as a mutable response object: every constructor except the
 * empty one sets action and result. Each overload also fills one group of optional fields:
 * advertising, a single player info, a list of queen infos, player status with player info and
 * controllers info, a token, or max level with level. Fields a constructor does not take stay null
 * until a setter assigns them, and state is set only through its setter.
 */
package com.draralor.imk.beans;

import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerQueenInfo;

import java.util.List;

/**
 * Gear response main class
 */
public class GearResponse {

    private String action;
    private String result;
    private String state;

    private String maxLevel;
    private String level;

    private String token;
    private PlayerInfo playerInfo;
    /**
     * Read and written through getInfoList and setInfoList, whose names differ from this field's
     * name.
     */
    private List <PlayerQueenInfo> playerInfoList;

    private String playerStatus;
    private ControllersInfo controllersInfo;
    private Advertising advertising;

    /**
     * Leaves every field null, so all values must be supplied through the setters.
     */
    public GearResponse() {
    }

    public GearResponse(String action, String result) {
        this.action = action;
        this.result = result;
    }

    /**
     * A call such as new GearResponse(a, r, null) matches the Advertising, PlayerInfo, List and
     * String overloads alike, so the compiler rejects it unless the null is cast to one of those
     * types.
     */
    public GearResponse(String action, String result, Advertising advertising) {
        this.action = action;
        this.result = result;
        this.advertising = advertising;
    }

    public GearResponse(String action, String result, PlayerInfo playerInfo) {
        this.action = action;
        this.result = result;
        this.playerInfo = playerInfo;
    }

    public GearResponse(String action, String result, List <PlayerQueenInfo> playerInfoList) {
        this.action = action;
        this.result = result;
        this.playerInfoList = playerInfoList;
    }

    public GearResponse(String action, String result, String playerStatus, PlayerInfo playerInfo,
                        ControllersInfo controllersInfo) {
        this.action = action;
        this.result = result;
        this.playerStatus = playerStatus;
        this.playerInfo = playerInfo;
        this.controllersInfo = controllersInfo;
    }

    /**
     * The third String is stored as the token; a call with four Strings picks the maxLevel and
     * level overload instead.
     */
    public GearResponse(String action, String result, String token) {
        this.action = action;
        this.result = result;
        this.token = token;
    }

    /**
     * Both levels are kept as Strings, so no numeric parsing or range check happens here.
     */
    public GearResponse(String action, String result, String maxLevel, String level) {
        this.action = action;
        this.result = result;
        this.maxLevel = maxLevel;
        this.level = level;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public String getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(String maxLevel) {
        this.maxLevel = maxLevel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    /**
     * Returns the same list reference the setter or constructor stored, so later changes to that
     * list by any holder show up in this response.
     */
    public List <PlayerQueenInfo> getInfoList() {
        return playerInfoList;
    }

    public void setInfoList(List <PlayerQueenInfo> playerInfoList) {
        this.playerInfoList = playerInfoList;
    }

    public String getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(String playerStatus) {
        this.playerStatus = playerStatus;
    }

    public ControllersInfo getControllersInfo() {
        return controllersInfo;
    }

    public void setControllersInfo(ControllersInfo controllersInfo) {
        this.controllersInfo = controllersInfo;
    }

    public Advertising getAdvertising() {
        return advertising;
    }

    public void setAdvertising(Advertising advertising) {
        this.advertising = advertising;
    }
}
