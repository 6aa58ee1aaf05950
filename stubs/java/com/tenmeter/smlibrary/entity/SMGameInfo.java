// Stands in for the sensor-game SDK (com.tenmeter.smlibrary, not served): a game's description.
package com.tenmeter.smlibrary.entity;

public class SMGameInfo {
    private int gid;
    private String gname;
    private String title;
    private String details;
    private String label;
    private int gameType;
    private String resourceUrl;
    private String background;
    private String urls;
    private int gameVersion;
    private int vertical;
    private int keyboard;

    public SMGameInfo(int gid, String gname) {
        this.gid = gid;
        this.gname = gname;
    }

    public int getGid() { return gid; }
    public String getGname() { return gname; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getGameType() { return gameType; }
    public void setGameType(int gameType) { this.gameType = gameType; }
    public String getResourceUrl() { return resourceUrl; }
    public void setResourceUrl(String resourceUrl) { this.resourceUrl = resourceUrl; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public String getUrls() { return urls; }
    public void setUrls(String urls) { this.urls = urls; }
    public int getGameVersion() { return gameVersion; }
    public void setGameVersion(int gameVersion) { this.gameVersion = gameVersion; }
    public int getVertical() { return vertical; }
    public void setVertical(int vertical) { this.vertical = vertical; }
    public int getKeyboard() { return keyboard; }
    public void setKeyboard(int keyboard) { this.keyboard = keyboard; }
}
