// Stands in for the sensor-game SDK (com.tenmeter.smlibrary, not served): a category (tag) of games.
package com.tenmeter.smlibrary.entity;

import java.util.List;

public class SMGameListParent {
    private final int tagId;
    private final String tagName;
    private final List<SMGameInfo> gameList;

    public SMGameListParent(int tagId, String tagName, List<SMGameInfo> gameList) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.gameList = gameList;
    }

    public int getTagId() { return tagId; }
    public String getTagName() { return tagName; }
    public List<SMGameInfo> getGameList() { return gameList; }
}
