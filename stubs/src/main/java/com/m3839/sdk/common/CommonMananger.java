package com.m3839.sdk.common;

import android.content.Context;

/**
 * Stand-in for the maker's common module: the SDK-wide state that the login code shares.
 */
public class CommonMananger {
    private static final CommonMananger INSTANCE = new CommonMananger();

    private Context context;
    private String gameId;
    private int orientation;
    private int election;
    private boolean initOk;
    private String gameName;
    private String gameIcon;
    private String networkBadContent;
    private String networkBadTips;
    private int antiStatus;

    public static CommonMananger getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getElection() {
        return election;
    }

    public void setElection(int election) {
        this.election = election;
    }

    public boolean isInitOk() {
        return initOk;
    }

    public void setInitOk(boolean initOk) {
        this.initOk = initOk;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getNetworkBadContent() {
        return networkBadContent;
    }

    public void setNetworkBadContent(String networkBadContent) {
        this.networkBadContent = networkBadContent;
    }

    public String getNetworkBadTips() {
        return networkBadTips;
    }

    public void setNetworkBadTips(String networkBadTips) {
        this.networkBadTips = networkBadTips;
    }

    public void setAntiStatus(int antiStatus) {
        this.antiStatus = antiStatus;
    }
}
